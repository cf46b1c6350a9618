/*
 * Adds reactions to a player view model on top of the base fragment. It shows toasts when a song
 * is queued or when a playlist add returns data. It calls a hook when a song action yields a Song.
 * When the action fails with a RecoverableSecurityException, it shows a system prompt whose
 * outcome reaches a retry handler or SongActionHandler through request code 10. It also adds a
 * song and opens the now-playing screen, after an interstitial ad closes when the host is a
 * BaseActivity.
 */
package app.ui.basefragment;

import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.app.RemoteAction;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;
import android.os.Parcelable;

import androidx.annotation.CallSuper;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import app.ads.InterstitialAdManager;
import app.base.activity.BaseActivity;
import app.core.settings.AppSettings;
import app.model.Song;
import app.result.Resource;
import app.base.HostContextProvider;
import app.util.toast.ToastDuration;
import app.util.toast.ToastUtil;

import com.selvirel.player.R;
import com.selvirel.player.uidisplay.BasePlayerViewModel;
import com.selvirel.player.uidisplay.uinowplaying.NowPlayingActivity;

import kotlin.Triple;

public abstract class BasePlayerFragment<Binding extends ViewBinding> extends BaseFragment<Binding> {
    /**
     * Subclasses supply the view model whose LiveData setupObservers watches.
     */
    public abstract BasePlayerViewModel getPlayerViewModel();

    @Override
    @CallSuper
    @RequiresApi(Build.VERSION_CODES.Q)
    public void setupObservers() {
        // Observers are tied to the view's lifecycle, so a recreated view adds no second set.
        this.getPlayerViewModel().songAddedToQueue.observe(getViewLifecycleOwner(), song -> ToastUtil.Companion.showTextRes(getContext(), R.string.one_song_added_to_queue, ToastDuration.SHORT));

        this.getPlayerViewModel().playlistAddResult.observe(getViewLifecycleOwner(), results -> {
            // Only a result that carries data triggers the success toast. A result without data
            // shows nothing.
            if (((Resource) results).data != null) {
                ToastUtil.Companion.showText(getContext(), getString(R.string.add_to_playlist_success), ToastDuration.SHORT);
            }
        });

        this.getPlayerViewModel().songActionResult.observe(getViewLifecycleOwner(), result -> {
            Resource resource = (Resource) result;
            // Ordinal 1 hands a non-null Song to onSongReady, ordinal 2 is checked for a
            // recoverable error, and all other ordinals are ignored.
            int ordinal = resource.status.ordinal();
            if (ordinal != 1) {
                if (ordinal == 2) {
                    Throwable ex = resource.error;
                    // Only RecoverableSecurityException errors are acted on here. Other errors
                    // produce no response in this observer.
                    if(ex instanceof RecoverableSecurityException) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            BasePlayerFragment<Binding> fragment = BasePlayerFragment.this;
                            // The exception's user action holds a PendingIntent, and its
                            // IntentSender starts the system prompt that asks the user for access.
                            RemoteAction remoteAction =(((RecoverableSecurityException)ex).getUserAction ());
                            PendingIntent pendingIntent =remoteAction.getActionIntent();
                            IntentSender intentSender =pendingIntent.getIntentSender();
                            SongRetryHandler retryHandler =new SongRetryHandler(fragment, resource);
                            SongActionHandler songActionHandler =new SongActionHandler(fragment, resource);
                            try {
                                // Request code 10 is the key BaseFragment.onActivityResult
                                // matches. RESULT_OK leads to SongRetryHandler, and any other
                                // result to SongActionHandler.
                                fragment.startIntentSenderForResult(intentSender, 10, null, 0, 0, 0, null);
                            } catch (IntentSender.SendIntentException e) {
                                // rethrow never returns normally. The throw keyword only lets the
                                // compiler see that this branch ends.
                                throw rethrow(e);
                            }
                            // The Triple has the shape BaseFragment.getActivityResultHandlers
                            // expects: request code, success handler, failure handler.
                            fragment.getActivityResultHandlers().add(new Triple(10, retryHandler, songActionHandler));
                        }
                    }
                }
            } else {
                Song song = (Song) resource.data;
                if (song != null) {
                    onSongReady(song);
                }
            }
        });
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Hook for the Song delivered by a song action result with ordinal 1.
     */
    public void onSongReady(Song song) {
    }
    /**
     * Hook reached through SongActionHandler when the access prompt ends without RESULT_OK.
     */
    public void onSongSelected(Song song) {
    }
    public final void addSongAndOpenPlayer(final Song item) {

        // The listener holds the actual work so that it can run either after the ad closes or
        // straight away.
        InterstitialAdManager.AdCloseListener listener = new InterstitialAdManager.AdCloseListener() {
            @Override
            public void onClose() {
                getPlayerViewModel().addSong(item);
                AppSettings.instance.update(1);
                HostContextProvider provider = BasePlayerFragment.this;
                Context context = provider.getHostContext();
                Intent nowPlayingIntent = new Intent(context, NowPlayingActivity.class);
                // EXTRA_SONG is put with a null value. The song itself was handed to the view
                // model above.
                nowPlayingIntent.putExtra("EXTRA_SONG", (Parcelable) null);
                provider.startActivity(nowPlayingIntent);
            }
        };

        FragmentActivity activity = getActivity();
        BaseActivity baseActivity = (BaseActivity)( !(activity instanceof BaseActivity) ? null : activity);
        if(baseActivity != null) {
            baseActivity.showInterstitialAd(listener);
        } else {
            // Without a BaseActivity host no ad is shown, so the work runs at once.
            listener.onClose();
        }
    }
    @Override
    public void releaseViews() {
    }
    @Override
    public void onDestroyView() {
        // super.onDestroyView already calls releaseViews, so it runs twice for each view teardown,
        // and overrides must handle repeated calls.
        super.onDestroyView();
        this.releaseViews();
    }
}
