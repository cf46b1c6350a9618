/*
 * Runs the download service under Robolectric against a local MusicServer and checks the files,
 * database rows and EventBus events it produces. setUp starts the server on a free port and
 * registers the test on the default EventBus. onDownload collects the song of each DownloadEvent
 * into done, and download() polls done until there is one entry per requested song. The tests then
 * check the file sizes, the folder contents and the count of completed rows. tearDown must
 * unregister, because the default bus is shared by the whole process and would keep this instance
 * as a subscriber.
 */
package app.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.core.media.info.MediaInfo;
import app.data.event.DownloadEvent;
import app.download.model.DownloadStatus;
import app.model.Song;
import app.music.dao.MusicDatabase;
import app.music.dao.entity.DownloadingSong;
import app.player.core.base.data.PlayerRepository;
import app.player.core.modules.search.service.SearchService;
import com.selvirel.player.modules.service.downloadmanager.service.DownloadService;
import common.util.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.musicserver.MusicServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    /**
     * The list can be filled from the thread that posts the event while download() reads its size
     * on the test thread, so it is a concurrent list.
     */
    private final List<DownloadingSong> done = new CopyOnWriteArrayList<>();
    private MusicServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; getPort() then gives the real one for building
        // URLs.
        server = new MusicServer().start(0);
        // Registering before any download starts means no early event is missed.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe
    public void onDownload(DownloadEvent event) {
        done.add((DownloadingSong) event.song);
    }

    /** Starts DownloadService as the screens do, and waits until each song has ended. */
    private void download(List<Song> songs) throws InterruptedException {
        ArrayList<MediaInfo> infos = new ArrayList<>();
        for (Song song : songs) infos.add(ViewUtils.toMediaInfo(song));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class);
        intent.putExtra("extra_action", 1);
        intent.putParcelableArrayListExtra("extra_media_info", infos);
        // create() followed by startCommand(0, 1) hands the intent to the service's start
        // handling, with flags 0 and start id 1.
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
        // Waits at most 200 × 50 ms, about 10 s, and returns early once every song has an event. A
        // timeout does not fail here; the callers' count assertions report it.
        for (int i = 0; i < 200 && done.size() < songs.size(); i++) Thread.sleep(50);
    }

    @Test
    public void twoSongsGiveTwoFilesTwoFinishedRowsAndTwoEvents() throws Exception {
        List<Song> songs = new SearchService("http://127.0.0.1:" + server.getPort()).search("Lena Brooks");
        download(songs);
        assertEquals(2, done.size());
        // The expected length is 44 bytes plus 8000 per unit of duration, so a row with duration 3
        // must have a file of 24044 bytes.
        for (DownloadingSong row : done) assertEquals(44 + 8000 * row.duration, new File(row.url).length());
        File folder = ViewUtils.prepareDownload(RuntimeEnvironment.getApplication(), false, 0);
        // Exactly two files in the download folder means each song went to its own file and no
        // other file was left there.
        assertEquals(2, folder.listFiles().length);
        PlayerRepository repo = new PlayerRepository(MusicDatabase.getInstance(RuntimeEnvironment.getApplication()).musicDao());
        // runBlocking lets the test call the suspend countDownloads from Java and wait for its
        // result.
        assertEquals(2, (int) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> repo.countDownloads(DownloadStatus.COMPLETED, DownloadStatus.COMPLETED, c)));
    }

    @Test
    public void aSongThatCannotBeFetchedFails() throws Exception {
        Song song = new Song();
        song.id = "gone";
        // The test relies on this path not being servable, so the download has to fail.
        song.url = "http://127.0.0.1:" + server.getPort() + "/audio/gone.wav";
        download(List.of(song));
        assertEquals(1, done.size());
        // A failed download still posts an event, which is why done reaches 1 and download() stops
        // waiting early.
        assertEquals(DownloadStatus.FAILED, done.get(0).status);
    }
}
