/*
 * Tests the now-playing rules through NowPlayingActivityViewModel, backed by a fresh in-memory
 * database and a real PlayerServiceManager, with the media services bound through
 * MediaSessionHost. It also tests two screen flows through NowPlayingActivity. Each test starts
 * with the queue a, b, c and song a as the current song. tearDown resets the current song and the
 * alarm time, because AppSettings.instance carries over between tests.
 */
package app.nowplaying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.room.Room;

import app.core.media.info.MediaInfo;
import app.core.settings.AppSettings;
import app.model.Song;
import app.music.dao.MusicDatabase;
import app.music.dao.entity.NowPlaying;
import app.music.dao.entity.Playlist;
import app.player.core.base.data.PlayerRepository;
import app.player.core.modules.playback.service.connection.PlayerServiceManager;
import app.ui.binding.ActivityNowplayingBinding;
import app.ui.nowplaying.OptionMenuClickListener;

import com.selvirel.player.modules.service.downloadmanager.service.DownloadService;
import com.selvirel.player.modules.service.exoplayer.media.MusicService;
import com.selvirel.player.uidisplay.uinowplaying.NowPlayingActivity;
import com.selvirel.player.uidisplay.uinowplaying.NowPlayingActivityViewModel;

import host.MediaSessionHost;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The now-playing screen's rules through its view model, and the sleep timer through the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaSessionHost.class, MediaSessionHost.RealController.class})
public class NowPlayingViewModelTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MusicDatabase db = Room.inMemoryDatabaseBuilder(app, MusicDatabase.class).build();
    private final PlayerRepository repo = new PlayerRepository(db.musicDao());
    private NowPlayingActivityViewModel model;
    // Controllers for the services bound in setUp; tearDown destroys them.
    private List<ServiceController<? extends Service>> services;

    private static <T> T run(Function2<CoroutineScope, Continuation<? super T>, Object> call) throws Exception {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, call);
    }

    // Waits for the view model's job, then idles the main looper so the LiveData values it posted
    // are set before the asserts read them.
    private static void join(Job job) throws Exception {
        run((s, c) -> job.join(c));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Song song(String id) {
        Song song = new Song();
        song.id = id;
        song.title = "Song " + id;
        return song;
    }

    // The queue's song ids, in the order the repository returns them.
    private List<String> queue() throws Exception {
        List<? extends NowPlaying> rows = run((s, c) -> repo.getNowPlaying(c));
        return rows.stream().map(r -> r.id).collect(Collectors.toList());
    }

    @Before
    public void setUp() throws Exception {
        services = MediaSessionHost.bindBrowserServices(app);
        model = new NowPlayingActivityViewModel(repo, new PlayerServiceManager(app, new ComponentName(app, MusicService.class)));
        run((s, c) -> repo.addNowPlaying(Arrays.asList(song("a"), song("b"), song("c")), c));
        // Makes a the song playing, which is what playNext and the favorite light work from.
        AppSettings.instance.setCurrentSong(song("a"));
    }

    @After
    public void tearDown() {
        services.forEach(ServiceController::destroy);
        AppSettings.instance.setCurrentSong(null);
        AppSettings.instance.setAlarmTime(0);
        db.close();
    }

    @Test
    public void toggleFavoriteOfTheSongPlayingLightsThenClearsFavorite() throws Exception {
        join(model.toggleFavorite(song("a")));
        join(model.refresh()); // a refresh the player's connection started may post after the toggle
        assertTrue(model.favoriteLiveData.getValue());
        join(model.toggleFavorite(song("a")));
        join(model.refresh());
        assertFalse(model.favoriteLiveData.getValue());
    }

    @Test
    public void playNextPutsTheSongAfterTheSongPlaying() throws Exception {
        // d goes right after a, the song playing, giving a, d, b, c; songsUpdatedLiveData carries
        // all 4 songs.
        join(model.playNext(song("d")));
        assertEquals(Arrays.asList("a", "d", "b", "c"), queue());
        assertEquals(4, model.songsUpdatedLiveData.getValue().data.size());
    }

    @Test
    public void addToPlaylistMakesThePlaylistNamedAndRefusesABlankName() throws Exception {
        // A whitespace-only name starts no job, so the call returns null.
        assertNull(model.addToPlaylist(song("a"), "  "));
        join(model.addToPlaylist(song("a"), "Road"));
        List<? extends Playlist> playlists = run((s, c) -> repo.getPlaylists(c));
        assertEquals(1, playlists.size());
        assertEquals("Road", playlists.get(0).name);
        assertTrue(run((s, c) -> repo.isInPlaylist(song("a"), playlists.get(0).id, c)));
        // playlistAddResult carries the song that was added.
        assertEquals("a", model.playlistAddResult.getValue().data.id);
    }

    @Test
    public void removeAndMoveChangeTheQueueUntilItIsLocked() throws Exception {
        List<? extends NowPlaying> rows = run((s, c) -> repo.getNowPlaying(c));
        // Removing the row at index 1 (b) leaves a, c; moveSongs(1, 0) then moves the song at
        // index 1 to the front, giving c, a.
        run((s, c) -> model.removeSong(rows.get(1), c));
        assertEquals(Arrays.asList("a", "c"), queue());
        run((s, c) -> model.moveSongs(1, 0, c));
        assertEquals(Arrays.asList("c", "a"), queue());

        // Locking also sets autoPlayLiveData to true, and after it neither remove nor move changes
        // the queue.
        model.setQueueLocked(true);
        assertTrue(model.autoPlayLiveData.getValue());
        // rows.get(0) is the row for a, which is still in the queue, so the unchanged order shows
        // the effect of the lock and not of a missing row.
        run((s, c) -> model.removeSong(rows.get(0), c));
        run((s, c) -> model.moveSongs(1, 0, c));
        assertEquals(Arrays.asList("c", "a"), queue());
    }

    @Test
    public void downloadOfASelectionSendsOnlyItsOnlineSongs() {
        NowPlayingActivity activity = Robolectric.buildActivity(NowPlayingActivity.class).setup().get();
        Song online = song("on");
        online.url = "http://127.0.0.1/on";
        Song local = song("off");
        local.url = "/music/off.wav";
        // Given an http song and a local file path, only the online song is sent.
        new OptionMenuClickListener(activity).downloadSongs(Arrays.asList(online, local));
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(app).getNextStartedService();
        while (!download.getComponent().getClassName().equals(DownloadService.class.getName())) download = shadowOf(app).getNextStartedService();
        // The songs travel as a MediaInfo list under extra_media_info.
        List<MediaInfo> infos = download.getParcelableArrayListExtra("extra_media_info");
        assertEquals(1, infos.size());
        assertEquals("on", infos.get(0).id);
    }

    @Test
    public void sleepTimerSetInItsDialogLightsBothAlarmIcons() {
        NowPlayingActivity activity = Robolectric.buildActivity(NowPlayingActivity.class).setup().get();
        ActivityNowplayingBinding binding = (ActivityNowplayingBinding) activity.getBinding();
        binding.ivAlarm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView items = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicks the first entry of the sleep-timer list.
        items.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The first entry sets the alarm about 15 minutes ahead, so left is at most 900,000 ms and
        // more than 840,000 ms, which allows for time spent in the test.
        long left = AppSettings.instance.getAlarmTime() - System.currentTimeMillis();
        assertTrue(left > 14 * 60_000 && left <= 15 * 60_000);
        assertTrue(binding.ivAlarm.isSelected());
        // Both the screen's alarm icon and the one in the playlist view's binding must end up
        // selected.
        assertTrue(binding.viewPlaylist.getMViewBinding().ivAlarm.isSelected());
    }
}
