/*
 * Ad-close callback for a multi-song download. On close it updates AppSettings with 1, maps each
 * song to a MediaInfo, and sends the list to DownloadService with the download action. It then
 * shows a toast and runs the optional onComplete callback. The activity, songs and callback are
 * fixed at construction.
 */
package app.base.activity;

import android.content.Context;
import android.content.Intent;

import app.ads.max.AdCloseListener;
import app.core.media.info.MediaInfo;
import app.model.Song;
import app.core.settings.AppSettings;
import common.util.ViewUtils;

import com.selvirel.player.R;
import com.selvirel.player.modules.service.downloadmanager.service.DownloadService;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Starts the download when an ad closes. It does the same steps as StartSongsDownloadAction, so keep
 * the two in sync.
 */
public final class DownloadCloseListener implements AdCloseListener {
    public final BaseBindingActivity activity;

    public final List songs;

    public final Function0 onComplete;

    public DownloadCloseListener(BaseBindingActivity activity, List songs, Function0 onComplete) {
        this.activity = activity;
        this.songs = songs;
        this.onComplete = onComplete;
    }

    @Override
    public void onClose() {
        AppSettings.instance.update(1);
        Context context = this.activity;
        Iterable songs = this.songs;
        // Presizes the list from the song count, or from 10 when songs is not a Collection.
        Collection mediaInfoList = new ArrayList(CollectionsKt.collectionSizeOrDefault(songs, 10));
        Iterator iterator = songs.iterator();

        while (iterator.hasNext()) {
            Object item = iterator.next();
            // Each element is cast to Song, so elements of any other type fail here.
            Song song = (Song) item;
            mediaInfoList.add(ViewUtils.toMediaInfo(song));
        }

        ArrayList<MediaInfo> mediaInfos = new ArrayList(mediaInfoList);
        if (context != null) {
            Intent intent = new Intent(context, DownloadService.class);
            intent.putExtra("extra_action", DownloadService.ACTION_DOWNLOAD);
            intent.putParcelableArrayListExtra("extra_media_info", mediaInfos);
            context.startService(intent);
        }
        this.activity.showToast(R.string.toast_start_download);
        // onComplete may be null; when present it runs only after the service start and the toast.
        Function0 onComplete = this.onComplete;
        if (onComplete != null) {
            onComplete.invoke();
        }

    }
}
