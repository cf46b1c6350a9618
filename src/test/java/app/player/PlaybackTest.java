/*
 * Runs MusicService, PlayerServiceManager and the player view models together under Robolectric.
 * The host shadows stand in for the media session and the audio output, and ExoPlayer's package is
 * instrumented as well. start() clears the now-playing table and the current song, so each test
 * begins with no queue. Tests add local WAV songs through the repository before connect(), which
 * binds new services and a new manager and waits until they are connected. waitFor() then advances
 * device time until playing() sees the expected state and song id. stop() destroys the services
 * from the most recent connect().
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.app.RemoteAction;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import app.core.settings.AppSettings;
import app.data.event.AlarmStateEvent;
import app.data.event.StopAndReleaseEvent;
import app.model.Song;
import app.music.dao.MusicDatabase;
import app.music.dao.entity.NowPlaying;
import app.player.core.base.data.PlayerRepository;
import app.player.core.modules.playback.service.connection.PlayerServiceManager;
import app.result.Resource;
import app.result.ResourceStatus;

import com.selvirel.player.modules.service.exoplayer.media.MusicService;
import com.selvirel.player.uidisplay.BasePlayerViewModel;
import com.selvirel.player.uidisplay.uinowplaying.NowPlayingActivityViewModel;

import host.AudioTrackHost;
import host.MediaSessionHost;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;

import stubs.musicserver.MusicServer;

/** MusicService, PlayerServiceManager and BasePlayerViewModel together, with the host's session service and audio output. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaSessionHost.class, MediaSessionHost.RealController.class, AudioTrackHost.class},
        instrumentedPackages = "com.google.android.exoplayer2.")
public class PlaybackTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PlayerRepository repo = new PlayerRepository(MusicDatabase.getInstance(app).musicDao());
    // Set by connect(); every test calls connect(), which stop() depends on.
    private List<ServiceController<? extends Service>> services;
    private PlayerServiceManager manager;

    @Before
    public void start() throws Exception {
        // Clears the queue left by an earlier test, since a restored queue would change which
        // songs play.
        run((scope, c) -> repo.clearNowPlaying(c));
        AppSettings.instance.setCurrentSong(null);
    }

    @After
    public void stop() {
        services.forEach(ServiceController::destroy);
    }

    // Runs a suspend repository call to completion on the calling thread. The continuation handed
    // to the lambda is passed straight into the suspend function.
    private static <T> T run(Function2<CoroutineScope, Continuation<? super T>, Object> call) throws Exception {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, call);
    }

    /** A new service, bound by a new manager. */
    private void connect() throws Exception {
        // The controllers are kept so that stop(), or a test that restarts the service, can
        // destroy them.
        services = MediaSessionHost.bindBrowserServices(app);
        manager = new PlayerServiceManager(app, new ComponentName(app, MusicService.class));
        waitFor(() -> manager.isConnected().getValue());
    }

    /** Lets device time pass, in steps, until done. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Advances device time by up to 1000 steps of 20 ms, 20 s in all. The 5 ms real sleep
        // gives background threads time to act, and the final assert makes a timeout fail with the
        // condition still false.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    private boolean playing(String id, int state) {
        PlaybackStateCompat s = manager.getPlaybackState().getValue();
        Song song = manager.getCurrentSong().getValue();
        // Both the playback state and the current song id must match; a null state or a null song
        // counts as not yet there.
        return s != null && s.getState() == state && song != null && song.id.equals(id);
    }

    /** A song of 20 s of silence in a local WAV file (8 kHz, mono, 16 bit). */
    private Song localSong(String id) throws Exception {
        File file = new File(app.getCacheDir(), id + ".wav");
        // 8000 × 2 × 20 = 320000 bytes of sample data.
        int bytes = 8000 * 2 * 20;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            // WAV size fields are little-endian while DataOutputStream writes big-endian, hence
            // reverseBytes. The 36 counts what follows this field before the samples: 8 bytes of
            // "WAVEfmt ", the 20-byte array, 4 bytes of "data" and 4 bytes of size.
            out.writeInt(Integer.reverseBytes(36 + bytes));
            out.writeBytes("WAVEfmt ");
            out.write(new byte[] {16, 0, 0, 0, 1, 0, 1, 0, 0x40, 0x1f, 0, 0, (byte) 0x80, 0x3e, 0, 0, 2, 0, 16, 0});
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(bytes));
            // All-zero samples are what makes the song silent.
            out.write(new byte[bytes]);
        }
        Song song = new Song();
        song.id = id;
        // The song's url is a plain file path, not a URI.
        song.url = file.getPath();
        return song;
    }

    private void queue(String... ids) throws Exception {
        Song[] songs = new Song[ids.length];
        for (int i = 0; i < ids.length; i++) songs[i] = localSong(ids[i]);
        // The songs go into the now-playing queue in the order of the ids given.
        run((scope, c) -> repo.addNowPlaying(Arrays.asList(songs), c));
    }

    @Test
    public void songAddedIsQueuedAndPlays() throws Exception {
        MusicServer server = new MusicServer().start(0);
        connect();
        BasePlayerViewModel model = new BasePlayerViewModel(repo, manager);
        Song song = new Song();
        song.id = "s01";
        song.url = "http://127.0.0.1:" + server.getPort() + "/audio/s01.wav";
        // Adding a song should queue it, start playing it, store it as the current song and report
        // it through songAddedToQueue; the lines below check each of these.
        model.addSong(song);
        waitFor(() -> playing("s01", PlaybackStateCompat.STATE_PLAYING));
        assertEquals("s01", model.songAddedToQueue.getValue().id);
        List<? extends NowPlaying> rows = PlaybackTest.<List<? extends NowPlaying>>run((scope, c) -> repo.getNowPlaying(c));
        assertEquals("s01", rows.get(0).id);
        assertEquals("s01", AppSettings.instance.getCurrentSong().id);
        long position = manager.getPosition().getValue();
        // The position must grow by more than 500 ms from the one just read, which shows playback
        // is really moving.
        waitFor(() -> manager.getPosition().getValue() > position + 500);
        // The duration checked here is the one the manager reports for the song served by the test
        // server, not for a local file.
        assertEquals(214000L, (long) manager.getDuration().getValue());
        server.stop();
    }

    @Test
    public void controlsChangeTheReportedState() throws Exception {
        queue("a", "b", "c");
        connect();
        MediaControllerCompat.TransportControls controls = manager.getController();
        // Starts from the middle of the queue a, b, c, so that both skip directions have a
        // neighbour.
        controls.playFromMediaId("b", null);
        // Waiting for more than 1000 ms of position proves b really played before it is paused.
        waitFor(() -> playing("b", PlaybackStateCompat.STATE_PLAYING) && manager.getPosition().getValue() > 1000);
        controls.pause();
        waitFor(() -> playing("b", PlaybackStateCompat.STATE_PAUSED));
        controls.skipToNext();
        // Skipping while paused moves to c but leaves the player paused.
        waitFor(() -> playing("c", PlaybackStateCompat.STATE_PAUSED));
        controls.skipToPrevious();
        waitFor(() -> playing("b", PlaybackStateCompat.STATE_PAUSED));
        controls.seekTo(5000);
        // The position must be exactly 5000 because the player is paused and no time is added
        // after the seek.
        waitFor(() -> manager.getPosition().getValue() == 5000);
    }

    @Test
    public void queueComesBackInNewService() throws Exception {
        queue("a", "b", "c");
        connect();
        manager.getController().playFromMediaId("b", null);
        waitFor(() -> playing("b", PlaybackStateCompat.STATE_PLAYING));
        // Destroys the services while b is playing; the new connect() must bring b back paused,
        // with c still after it in the queue.
        services.forEach(ServiceController::destroy);
        connect();
        waitFor(() -> playing("b", PlaybackStateCompat.STATE_PAUSED));
        manager.getController().skipToNext();
        waitFor(() -> playing("c", PlaybackStateCompat.STATE_PAUSED));
    }

    @Test
    public void stopsWhenSleepTimerEndsAndOnStopAndRelease() throws Exception {
        queue("a");
        connect();
        manager.getController().play();
        waitFor(() -> playing("a", PlaybackStateCompat.STATE_PLAYING));
        // Sets the alarm time one second ahead. The event starts the sleep timer, and when it runs
        // out the player pauses and the alarm time is reset to 0.
        AppSettings.instance.setAlarmTime(System.currentTimeMillis() + 1000);
        EventBus.getDefault().post(new AlarmStateEvent(true));
        waitFor(() -> playing("a", PlaybackStateCompat.STATE_PAUSED));
        assertEquals(0L, AppSettings.instance.getAlarmTime());
        manager.getController().play();
        waitFor(() -> playing("a", PlaybackStateCompat.STATE_PLAYING));
        EventBus.getDefault().post(new StopAndReleaseEvent());
        // StopAndReleaseEvent takes the player to STATE_NONE and clears the current song in the
        // settings.
        waitFor(() -> manager.getPlaybackState().getValue().getState() == PlaybackStateCompat.STATE_NONE);
        assertNull(AppSettings.instance.getCurrentSong());
    }

    @Test
    public void queueEditsReachThePlayerWhileTheSongPlayingGoesOn() throws Exception {
        queue("a", "b", "c");
        connect();
        NowPlayingActivityViewModel model = new NowPlayingActivityViewModel(repo, manager);
        manager.getController().playFromMediaId("a", null);
        // Waiting for more than 5 s of position makes the later check that the song did not
        // restart from 0 meaningful.
        waitFor(() -> playing("a", PlaybackStateCompat.STATE_PLAYING) && manager.getPosition().getValue() > 5000);
        List<? extends NowPlaying> rows = PlaybackTest.<List<? extends NowPlaying>>run((scope, c) -> repo.getNowPlaying(c));
        // Row 1 of a, b, c is b; after it is removed and d is added as next, the queue should play
        // a, d, c.
        run((scope, c) -> model.removeSong(rows.get(1), c));
        Song d = localSong("d");
        // join waits for the playNext job, so the edit is done before the position is read.
        run((scope, c) -> model.playNext(d).join(c));
        long position = manager.getPosition().getValue(), at = SystemClock.uptimeMillis();
        waitFor(() -> playing("a", PlaybackStateCompat.STATE_PLAYING) && manager.getPosition().getValue() > position + 1000);
        // For example, if the position was 5200 and the song restarted from 0, reaching 6200 would
        // take more than 5200 ms of device time.
        assertTrue(SystemClock.uptimeMillis() - at < position);   // went on from its position, not from 0
        manager.getController().skipToNext();
        waitFor(() -> playing("d", PlaybackStateCompat.STATE_PLAYING));
        manager.getController().skipToNext();
        waitFor(() -> playing("c", PlaybackStateCompat.STATE_PLAYING));
    }

    @Test
    public void songActionReportsRecoverableSecurityException() throws Exception {
        connect();
        // The action needs a PendingIntent, and FLAG_IMMUTABLE sets its mutability explicitly.
        PendingIntent ask = PendingIntent.getActivity(app, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        RecoverableSecurityException denied = new RecoverableSecurityException(new SecurityException("not owner"), "Allow?",
                new RemoteAction(Icon.createWithResource(app, android.R.drawable.ic_delete), "Allow", "Allow", ask));
        // Registers a provider for the "media" authority whose delete() always throws the prepared
        // exception, so the deletion reaches it and is refused.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override public int delete(Uri uri, String where, String[] args) { throw denied; }
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        BasePlayerViewModel model = new BasePlayerViewModel(repo, manager);
        Song song = localSong("d");
        model.deleteSong(song);
        waitFor(() -> model.songActionResult.getValue() != null);
        Resource<Song> result = model.songActionResult.getValue();
        assertEquals(ResourceStatus.STATE_ERROR, result.status);
        // The error must be the same exception object the provider threw, and the data must be the
        // song the action was for.
        assertEquals(denied, result.error);
        assertEquals(song, result.data);
        // The file is still there because the delete was refused.
        assertTrue(new File(song.url).exists());
    }
}
