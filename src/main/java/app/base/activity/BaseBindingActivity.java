/*
 * Base activity that inflates a view binding before the parent setup runs, makes the status bar
 * transparent, and paints a themed background image and scrim from the stored app theme. onCreate
 * registers with the default EventBus, applies the theme, then calls init, setupViews and
 * setupData in that order. A theme-change event only sets a flag, and the next onResume reapplies
 * the theme. downloadSong picks one of three paths for a single song: a confirm dialog leading to
 * a reward video, a rewarded ad whose close starts the download, or an immediate download through
 * DownloadService.
 */
package app.base.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import app.ads.max.AdCloseListener;
import app.data.event.ThemeChangedEvent;
import app.core.media.info.MediaInfo;
import app.model.Song;
import app.core.settings.AppSettings;
import app.core.settings.AppTheme;
import app.ui.dialog.ConfirmDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import common.util.ViewUtils;

import com.selvirel.player.MpApplication;
import com.selvirel.player.R;
import com.selvirel.player.modules.service.downloadmanager.service.DownloadService;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.io.File;
import java.util.ArrayList;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseBindingActivity<Binding extends ViewBinding> extends BaseActivity {
    /**
     * Value that shouldSkipSetup reports to the parent class; true unless a subclass changes it.
     */
    public boolean themeEnabled = true;

    //主题变更后，待 onResume 时重新应用
    public boolean themeChanged;

    /**
     * Theme last read from AppSettings by applyTheme; it is null until onCreate has called
     * applyTheme.
     */
    public AppTheme mTheme;

    /**
     * Created in onCreate before super.onCreate, so it already exists if the parent's onCreate
     * calls inflateContentView.
     */
    public Binding mViewBinding;

    /**
     * Hook run by applyTheme right after mTheme is set and before the background and scrim are
     * updated; empty by default.
     */
    public void onThemeApplied(AppTheme appTheme) {
    }

    /**
     * Subclasses return their binding built from the given inflater; it is called once per
     * onCreate, before super.onCreate.
     */
    public abstract Binding inflateBinding(LayoutInflater layoutInflater);

    @Override
    public boolean shouldSkipSetup() {
        return themeEnabled;
    }

    @Override
    public void inflateContentView() {
        setContentView(mViewBinding.getRoot());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = getLayoutInflater();
        // Inflate first, because inflateContentView dereferences the binding and would fail on
        // null.
        mViewBinding = inflateBinding(layoutInflater);

        super.onCreate(savedInstanceState);

        //透明状态栏与导航栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Translucent status must be cleared for the transparent status bar color set below to
        // take effect, along with the system bar background flag.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        Window window = getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        // Registration is undone in onDestroy, which ties event delivery to this activity's
        // lifetime.
        EventBus.getDefault().register(this);
        // The theme is applied before init and view setup, so subclass setup already sees mTheme
        // set and onThemeApplied run.
        applyTheme();
        init();
        setupViews();
        setupData();
    }

    public final Binding getBinding() {
        return mViewBinding;
    }

    /**
     * May return null, in which case applyTheme skips the background image.
     */
    public abstract AppCompatImageView getBackgroundImage();

    /**
     * May return null, in which case applyTheme skips setting the scrim alpha.
     */
    public abstract AppCompatImageView getScrimView();

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapply only if an event arrived since the last apply, then reset the flag so later
        // resumes do nothing.
        if (themeChanged) {
            applyTheme();
            themeChanged = false;
        }
    }


    /**
     * Delivered on the main thread; it only flags the change and leaves the work to onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onChangeTheme(ThemeChangedEvent event) {
        themeChanged = true;
    }

    /**
     * 单曲下载
     */
    public final void downloadSong(final Song song) {
        MpApplication app = MpApplication.instance;
        // Dialog path: when the application reports that a reward is required, the user must
        // confirm before the reward video is shown.
        if (app != null && app.isRewardRequired()) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            // Confirm action for the dialog; it shows the reward video and hands it a
            // StartDownloadAction built for this activity and song.
            final class WatchRewardAction extends Lambda implements Function0 {
                @Override
                public Object invoke() {
                    MpApplication application = MpApplication.instance;
                    if (application != null) {
                        application.showRewardVideo(BaseBindingActivity.this, new StartDownloadAction(new DownloadContext(BaseBindingActivity.this, song)));
                    }
                    return Unit.INSTANCE;
                }

                WatchRewardAction() {
                    super(0);
                }
            }
            // The confirm action is the first argument and the second is null; the body joins two
            // strings with a question mark and a blank line.
            dialog.showDialog(
                    new WatchRewardAction(),
                    null,
                    getResources().getString(R.string.title_dialog_common_notification),
                    getString(R.string.body_dialog_reward2) + "?\n\n"
                            + getString(R.string.body_dialog_reward3),
                    getResources().getString(R.string.common_cancel),
                    getString(R.string.common_watch_now));
        } else if (isRewardedAdReady()) {
            // Rewarded-ad path: the download starts only once the ad closes.
            showRewardedAd(new AdCloseListener() {
                @Override
                public void onClose() {
                    // Same steps as the direct path below, except that prepareDownload is not
                    // called here.
                    AppSettings.instance.update(1);
                    Context context = BaseBindingActivity.this;
                    // The service reads a parcelable list under extra_media_info, so even one song
                    // is wrapped in a one-element list.
                    ArrayList<MediaInfo> mediaInfos = CollectionsKt.arrayListOf(new MediaInfo[]{ViewUtils.toMediaInfo(song)});
                    if (context != null) {
                        Intent intent = new Intent(context, DownloadService.class);
                        intent.putExtra("extra_action", DownloadService.ACTION_DOWNLOAD);
                        intent.putParcelableArrayListExtra("extra_media_info", mediaInfos);
                        context.startService(intent);
                    }
                    showToast(R.string.toast_start_download);
                }
            });
        } else {
            // Direct path, used when no reward is required and no rewarded ad is ready; the
            // download starts at once.
            ViewUtils.prepareDownload(this, false, 1);
            AppSettings.instance.update(1);
            ArrayList<MediaInfo> mediaInfos = CollectionsKt.arrayListOf(new MediaInfo[]{ViewUtils.toMediaInfo(song)});
            Intent intent = new Intent(this, DownloadService.class);
            intent.putExtra("extra_action", DownloadService.ACTION_DOWNLOAD);
            intent.putParcelableArrayListExtra("extra_media_info", mediaInfos);
            startService(intent);
            showToast(R.string.toast_start_download);
        }
    }

    /**
     * Reads the theme from settings on every call, so it picks up any change saved since the last
     * call.
     */
    public final void applyTheme() {
        AppTheme theme = AppSettings.instance.getAppTheme();
        mTheme = theme;
        onThemeApplied(theme);

        AppCompatImageView imageView = getBackgroundImage();
        if (imageView != null) {
            // Background source order is a bundled drawable named by imageName, then the file at
            // imagePath, then the default theme_0 drawable.
            Integer id = ViewUtils.getDrawableId(this, mTheme.imageName);
            if (id == null) {
                if (new File(mTheme.imagePath).exists()) {
                    RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(mTheme.imagePath);

                    // A blur radius of zero or less loads the image unblurred; a radius of 25
                    // applies BlurTransformation(25, 3), where 3 is the sampling factor.
                    if (mTheme.blurRadius > 0) {
                        int radius = mTheme.blurRadius;
                        requestBuilder.apply(RequestOptions.bitmapTransform(new BlurTransformation(radius, 3)));
                    }

                    requestBuilder.into(imageView);
                } else {
                    RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(R.drawable.theme_0);

                    if (mTheme.blurRadius > 0) {
                        int radius = mTheme.blurRadius;
                        requestBuilder.apply(RequestOptions.bitmapTransform(new BlurTransformation(radius, 3)));
                    }

                    requestBuilder.into(imageView);
                    // Only this fallback branch forces light mode; the other branches leave the
                    // night mode setting unchanged.
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                }
            } else {
                RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(id);

                if (mTheme.blurRadius > 0) {
                    int radius = mTheme.blurRadius;
                    requestBuilder.apply(RequestOptions.bitmapTransform(new BlurTransformation(radius, 3)));
                }

                requestBuilder.into(imageView);
            }
        }

        ImageView scrimView = getScrimView();

        if (scrimView != null) {
            // Scrim opacity comes straight from the theme's alpha, so 0.4 leaves the view 40%
            // opaque.
            float alpha = mTheme.alpha;
            scrimView.setAlpha(alpha);
        }
    }
}
