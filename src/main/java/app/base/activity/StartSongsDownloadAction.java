/*
 * Converts the songs of a RewardDownloadAction to MediaInfo and sends them to DownloadService in
 * one intent, then shows a toast and calls onComplete. It runs with no arguments as a Kotlin
 * Function0, so it can be passed wherever a callback is expected.
 */
package app.base.activity;

import android.content.Context;
import android.content.Intent;

import app.core.media.info.MediaInfo;
import app.model.Song;
import app.core.settings.AppSettings;
import common.util.ViewUtils;

import com.selvirel.player.R;
import com.selvirel.player.modules.service.downloadmanager.service.DownloadService;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Runs after the reward video. It starts one download for every song in params.songs, then calls
 * the optional onComplete.
 */
public final class StartSongsDownloadAction extends Lambda implements Function0 {
    public final RewardDownloadAction params;

    @Override
    public Object invoke() {
        // Counts one action per run, not per song, so five songs still add 1.
        AppSettings.instance.update(1);
        RewardDownloadAction action = this.params;
        Context context = action.activity;
        Iterable songs = action.songs;
        // Uses the list size when songs is a Collection, otherwise an initial capacity of 10.
        Collection mediaInfoList = new ArrayList(CollectionsKt.collectionSizeOrDefault(songs, 10));
        Iterator iterator = songs.iterator();

        while (iterator.hasNext()) {
            Object item = iterator.next();
            // Every element must be a Song, or the cast throws ClassCastException.
            Song song = (Song) item;
            // toMediaInfo turns each song into the parcelable form that the intent carries.
            mediaInfoList.add(ViewUtils.toMediaInfo(song));
        }

        // Copied into an ArrayList<MediaInfo> because putParcelableArrayListExtra takes an
        // ArrayList of Parcelable.
        ArrayList<MediaInfo> mediaInfos = new ArrayList(mediaInfoList);
        // An empty song list still starts the service with an empty list and still shows the
        // toast.
        if (context != null) {
            Intent intent = new Intent(context, DownloadService.class);
            intent.putExtra("extra_action", DownloadService.ACTION_DOWNLOAD);
            intent.putParcelableArrayListExtra("extra_media_info", mediaInfos);
            // startService returns before any download runs, so the toast below only means that
            // the request was sent.
            context.startService(intent);
        }
        this.params.activity.showToast(R.string.toast_start_download);
        Function0 onComplete = this.params.onComplete;
        // onComplete may be null. It runs after the service has been started.
        if (onComplete != null) {
            onComplete.invoke();
        }

        // Returns Unit as the Function0 result, so callers get no value.
        return Unit.INSTANCE;
    }

    public StartSongsDownloadAction(RewardDownloadAction action) {
        // An arity of 0 matches the no-argument invoke of Function0.
        super(0);
        this.params = action;
    }
}
