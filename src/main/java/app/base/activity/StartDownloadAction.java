/*
 * Action that starts a download of the owner's media item. It updates the app settings, converts
 * the item to a MediaInfo, sends it to DownloadService with the download action, and then shows a
 * start toast on the host.
 */
package app.base.activity;

import android.content.Context;
import android.content.Intent;

import app.core.settings.AppSettings;
import common.util.ViewUtils;
import app.core.media.info.MediaInfo;

import com.selvirel.player.R;
import com.selvirel.player.modules.service.downloadmanager.service.DownloadService;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Objects;

public final class StartDownloadAction extends Lambda implements Function0 {
   public final DownloadContext owner;

   public StartDownloadAction(DownloadContext owner) {
      super(0);
      this.owner = owner;
   }

   @Override
   public Object invoke() {
      Objects.requireNonNull(AppSettings.Companion);
      // The settings update runs before the host check, so it happens even when no download is
      // started.
      AppSettings.instance.update(1);
      DownloadContext downloadContext = this.owner;
      Context context = downloadContext.host;
      ArrayList list = CollectionsKt.arrayListOf(new MediaInfo[]{ViewUtils.toMediaInfo(downloadContext.mediaItem)});
      // With no host there is no Context to build the Intent from, so no service is started and no
      // toast is shown.
      if (context != null) {
         Intent intent = new Intent(context, DownloadService.class);
         intent.putExtra("extra_action", DownloadService.ACTION_DOWNLOAD);
         // The single MediaInfo is sent as a one-element parcelable ArrayList under the
         // extra_media_info key.
         intent.putParcelableArrayListExtra("extra_media_info", list);
         context.startService(intent);
         this.owner.host.showToast(R.string.toast_start_download);
      }
      return Unit.INSTANCE;
   }
}
