/*
 * Checks ListViewModel and the list screens against the app database and the repository provided
 * by Koin. Tests add rows through suspend DAO or repository calls wrapped in run(). load() clears
 * model.items, asks for a source and playlist id, and polls until a list arrives. until() idles
 * the main looper and sleeps 20 ms, up to 200 times. Screen tests lay out the RecyclerView by hand
 * so that its rows exist, and setUp blocks binding to MusicService.
 */
package app.ui.list;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.download.model.DownloadStatus;
import app.model.Song;
import app.music.dao.MusicDatabase;
import app.music.dao.MusicDao;
import app.music.dao.entity.DownloadingSong;
import app.music.dao.entity.HistorySong;
import app.music.dao.entity.PlaylistWithSongs;
import app.player.core.base.data.PlayerRepository;
import com.selvirel.player.R;
import com.selvirel.player.modules.service.exoplayer.media.MusicService;
import com.selvirel.player.uidisplay.uidevicelist.DeviceSongListActivity;
import com.selvirel.player.uidisplay.uihistory.HistoryActivity;
import com.selvirel.player.uidisplay.uinowplaying.NowPlayingActivity;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import host.AppHost;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import stubs.musicserver.MusicServer;

/** Each list reads its own source; a tap queues the song and opens now playing; a device song can be deleted. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MusicDao dao;
    private PlayerRepository repository;

    @Before
    public void setUp() {
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MusicService.class));
        dao = MusicDatabase.getInstance(app).musicDao();
        repository = KoinJavaComponent.get(PlayerRepository.class);
    }

    private static Song song(String id, String title) {
        Song s = new Song();
        s.id = id;
        s.title = title;
        return s;
    }

    /**
     * Blocks until the suspend call finishes and returns its result to Java.
     */
    private static <T> T run(kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super T>, Object> block) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> load(ListViewModel model, int source, int playlistId) throws InterruptedException {
        // Clearing first means the list from a previous load can't be taken as this one's.
        model.items.setValue(null);
        model.load(source, playlistId);
        until(() -> model.items.getValue() != null);
        // The cast is unchecked, so the caller's element type must match the source: Song for
        // history, PlaylistWithSongs for playlists.
        return (List<T>) model.items.getValue();
    }

    private static List<String> titles(List<? extends Song> songs) {
        return songs.stream().map(s -> s.title).collect(Collectors.toList());
    }

    @Test
    public void eachListReadsItsSource() throws Exception {
        ListViewModel model = KoinJavaComponent.get(ListViewModel.class);
        run((scope, c) -> dao.insertHistorySong(new HistorySong(song("a", "Older"), 1), c));
        // b, with 2, is expected before a, with 1, so the history list puts this value's higher
        // entry first.
        run((scope, c) -> dao.insertHistorySong(new HistorySong(song("b", "Newer"), 2), c));
        assertEquals(List.of("Newer", "Older"), titles(load(model, ListSource.HISTORY, 0)));

        // createPlaylist returns a Long id; it is narrowed to an int because load() takes the
        // playlist id as an int.
        int id = ((Long) run((scope, c) -> repository.createPlaylist("Road Trip", c))).intValue();
        run((scope, c) -> repository.addToPlaylist(song("a", "Older"), id, c));
        run((scope, c) -> repository.addToPlaylist(song("b", "Newer"), id, c));
        List<PlaylistWithSongs> playlists = load(model, ListSource.PLAYLISTS, 0);
        assertEquals("Road Trip", playlists.get(0).playlist.name);
        assertEquals(2, load(model, ListSource.PLAYLIST_SONGS, id).size());

        for (DownloadStatus status : DownloadStatus.values()) {
            DownloadingSong d = new DownloadingSong();
            // One row per status; the ordinal keeps the ids apart, and the title is the status
            // name so the assertion can read which rows were listed.
            d.downloadId = status.ordinal();
            d.title = status.name();
            d.status = status;
            run((scope, c) -> dao.insertDownloading(d, c));
        }
        // Only these three statuses are listed, in this order; rows with any other status, such as
        // FAILED, are left out.
        assertEquals(List.of("PENDING", "DOWNLOADING", "COMPLETED"), titles(load(model, ListSource.DOWNLOADS, 0)));

        MusicServer server = new MusicServer().start(0);
        System.setProperty("music.server.url", "http://127.0.0.1:" + server.getPort() + "/");
        List<Song> top = load(model, ListSource.TOP, 0);
        assertFalse(top.isEmpty());
        assertTrue(top.get(0).isOnline);
        server.stop();
        // With the server stopped the load still posts a value, an empty list rather than null,
        // which ends the wait in load().
        assertTrue(load(model, ListSource.TOP, 0).isEmpty());   // server down: the empty state
    }

    private static RecyclerView list(android.app.Activity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.rvList);
        // Measuring with spec 0 (unspecified) and laying out at 1080 × 1920 makes the RecyclerView
        // create its rows; without this getChildCount() stays 0.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void deviceSongsDeleteAndPlay() throws Exception {
        AppHost.MediaStoreHost.start();
        DeviceSongListActivity activity = Robolectric.buildActivity(DeviceSongListActivity.class).setup().get();
        // BooleanSupplier can't throw checked exceptions, so the InterruptedException is caught
        // and treated as "not yet".
        until(() -> { try { return list(activity).getChildCount() == 2; } catch (InterruptedException e) { return false; } });

        File first = new File(AppHost.MediaStoreHost.folder(), "Evening Tide.wav");
        // The row's more button opens a confirmation dialog, and its positive button deletes the
        // song.
        list(activity).getChildAt(0).findViewById(R.id.ivMore).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> { try { return list(activity).getChildCount() == 1; } catch (InterruptedException e) { return false; } });
        // Deleting removes the file from disk, not just the row from the list.
        assertFalse(first.exists());

        list(activity).getChildAt(0).performClick();
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(NowPlayingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Tapping the remaining song queues it, so the now-playing queue ends with exactly one
        // row.
        until(() -> { try { return ((List<?>) run((scope, c) -> repository.getNowPlaying(c))).size() == 1; } catch (InterruptedException e) { return false; } });
    }

    @Test
    public void aRecreatedListViewSubscribesAndObservesOnce() {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        FragmentManager fragments = activity.getSupportFragmentManager();
        SongListFragment list = (SongListFragment) fragments.findFragmentById(R.id.flContainer);
        // Detaching and reattaching recreates the fragment's view.
        fragments.beginTransaction().detach(list).commitNow();
        fragments.beginTransaction().attach(list).commitNow();
        int toasts = ShadowToast.shownToastCount();
        list.getPlayerViewModel().songAddedToQueue.setValue(song("a", "Added"));
        // One posted value must give exactly one toast; a second observer added when the view was
        // recreated would show two.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void emptyHistoryShowsEmptyState() throws Exception {
        // Deletes every history row the DAO returns, so rows left by other tests can't hide the
        // empty state.
        for (Object h : (List<?>) run((scope, c) -> dao.getHistorySongs(-1, c))) run((scope, c) -> dao.deleteHistorySong((HistorySong) h, c));
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        TextView empty = activity.findViewById(R.id.tvEmpty);
        until(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.empty_progress), empty.getText().toString());
    }
}
