package app.nowplaying;

import app.model.Song;
import app.music.dao.MusicDatabase;
import app.player.core.base.data.PlayerRepository;
import app.player.core.modules.search.service.SearchService;

import host.AppHost;
import host.AudioTrackHost;
import host.MediaSessionHost;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (AppHost) with a queue: the app's own SearchService and PlayerRepository put the music
 * server's songs for -Dqueue.search (default "Harbor") in the queue, and a song on the device
 * titled -Dqueue.local if set, then the host runs its script.
 * Run: mvn test -Dtest=NowPlayingStart -Dhost.script=FILE -Dhost.activity=.uidisplay.uinowplaying.NowPlayingActivity
 */
@RunWith(AppHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = {"app.", "com.selvirel.", "com.google.android.exoplayer2."},
        shadows = {MediaSessionHost.class, MediaSessionHost.RealController.class, AudioTrackHost.class})
public class NowPlayingStart {
    @Test
    public void run() throws Exception {
        Assume.assumeNotNull(System.getProperty("host.script"));
        PlayerRepository repo = new PlayerRepository(MusicDatabase.getInstance(RuntimeEnvironment.getApplication()).musicDao());
        List<Song> songs = new ArrayList<>(new SearchService().search(System.getProperty("queue.search", "Harbor")));
        if (System.getProperty("queue.local") != null) {
            Song local = new Song();
            local.id = local.title = System.getProperty("queue.local");
            local.url = "/sdcard/Music/" + local.id + ".mp3";
            songs.add(local);
        }
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repo.addNowPlaying(songs, c));
        new AppHost().run();
    }
}
