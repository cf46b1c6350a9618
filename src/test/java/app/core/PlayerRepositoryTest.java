/*
 * Exercises PlayerRepository against an in-memory Room database. It covers history order and
 * limit, now-playing order, playlist membership and favorites, and download counts by status. Each
 * suspend call runs from Java through runBlocking, with the lambda's Continuation passed as the
 * call's last argument.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import app.download.model.DownloadStatus;
import app.model.Song;
import app.music.dao.MusicDatabase;
import app.music.dao.entity.DownloadingSong;
import app.music.dao.entity.NowPlaying;
import app.music.dao.entity.PlaylistWithSongs;
import app.player.core.base.data.PlayerRepository;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerRepositoryTest {
    /**
     * The database lives in memory and is closed after each test; since JUnit builds a new
     * instance per test, each test also gets a new database.
     */
    private final MusicDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), MusicDatabase.class).build();
    private final PlayerRepository repo = new PlayerRepository(db.musicDao());

    /** Runs one suspend call of the repository. */
    private static <T> T run(Function2<CoroutineScope, Continuation<? super T>, Object> call) throws Exception {
        // Blocks the test thread until the suspend call completes, then returns its result.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, call);
    }

    private static Song song(String id) {
        Song song = new Song();
        song.id = id;
        song.title = "Song " + id;
        return song;
    }

    private static List<String> ids(List<? extends Song> songs) {
        return songs.stream().map(s -> s.id).collect(Collectors.toList());
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void historyComesBackNewestFirstUpToLimit() throws Exception {
        for (String id : new String[]{"a", "b", "c"}) {
            run((s, c) -> repo.addHistory(song(id), c));
            // Keeps the adds at least 2 ms apart, so the three entries are not made within the
            // same millisecond, which the newest-first check relies on.
            Thread.sleep(2);
        }
        // With three entries added and a limit of 2, only the newest two come back: c, then b.
        assertEquals(Arrays.asList("c", "b"), ids(run((s, c) -> repo.getHistory(2, c))));
    }

    @Test
    public void timestampUpdateReordersNowPlaying() throws Exception {
        run((s, c) -> repo.addNowPlaying(Arrays.asList(song("a"), song("b"), song("c")), c));
        List<? extends NowPlaying> queue = run((s, c) -> repo.getNowPlaying(c));
        assertEquals(Arrays.asList("a", "b", "c"), ids(queue));
        // The fetched rows are passed back in the order c, a, b, and reading the queue again must
        // give that order.
        run((s, c) -> repo.reorderNowPlaying(Arrays.asList(queue.get(2), queue.get(0), queue.get(1)), c));
        assertEquals(Arrays.asList("c", "a", "b"), ids(run((s, c) -> repo.getNowPlaying(c))));
    }

    @Test
    public void songAddedToPlaylistIsFoundThenGoneAfterDelete() throws Exception {
        // The cast fixes T as Long, so createPlaylist's new id can be narrowed with intValue.
        int id = run((Function2<CoroutineScope, Continuation<? super Long>, Object>) (s, c) -> repo.createPlaylist("Mix", c)).intValue();
        assertTrue(run((s, c) -> repo.addToPlaylist(song("a"), id, c)));
        // Adding a song that is already in the playlist returns false.
        assertFalse(run((s, c) -> repo.addToPlaylist(song("a"), id, c)));
        assertTrue(run((s, c) -> repo.isInPlaylist(song("a"), id, c)));
        run((s, c) -> repo.removeFromPlaylist(song("a"), id, c));
        assertFalse(run((s, c) -> repo.isInPlaylist(song("a"), id, c)));
    }

    @Test
    public void playlistComesBackWithItsSongs() throws Exception {
        int id = run((Function2<CoroutineScope, Continuation<? super Long>, Object>) (s, c) -> repo.createPlaylist("Mix", c)).intValue();
        run((s, c) -> repo.addToPlaylist(song("a"), id, c));
        run((s, c) -> repo.addToPlaylist(song("b"), id, c));
        PlaylistWithSongs playlist = run((s, c) -> repo.getPlaylist(id, c));
        assertEquals("Mix", playlist.playlist.name);
        // The ids are sorted because the check is about membership, not order.
        assertEquals(Arrays.asList("a", "b"), ids(playlist.songs).stream().sorted().collect(Collectors.toList()));
        assertTrue(run((s, c) -> repo.toggleFavorite(song("a"), c)));
        // After toggleFavorite returns true, song a is the only song in the playlist under
        // FAVORITE_ID.
        PlaylistWithSongs favorites = run((s, c) -> repo.getPlaylist(PlayerRepository.FAVORITE_ID, c));
        assertEquals(Arrays.asList("a"), ids(favorites.songs));
    }

    @Test
    public void downloadsCountedAndListedByStatus() throws Exception {
        DownloadStatus[] statuses = {DownloadStatus.PENDING, DownloadStatus.DOWNLOADING, DownloadStatus.COMPLETED};
        for (int i = 0; i < statuses.length; i++) {
            DownloadingSong item = new DownloadingSong();
            item.downloadId = i + 1;
            item.id = "s" + i;
            item.status = statuses[i];
            item.timeDownload = i;
            run((s, c) -> repo.saveDownload(item, c));
        }
        // countDownloads takes two statuses. PENDING plus DOWNLOADING gives 2, while COMPLETED
        // passed twice gives 1, so a repeated status is not counted twice.
        assertEquals(2, (int) run((s, c) -> repo.countDownloads(DownloadStatus.PENDING, DownloadStatus.DOWNLOADING, c)));
        assertEquals(1, (int) run((s, c) -> repo.countDownloads(DownloadStatus.COMPLETED, DownloadStatus.COMPLETED, c)));
        // Lists every download not in COMPLETED, s0 then s1.
        assertEquals(Arrays.asList("s0", "s1"), ids(run((s, c) -> repo.getDownloadsNotIn(DownloadStatus.COMPLETED, c))));
    }
}
