/*
 * Builds the storage permission dialog from string resources and hands the caller's action to
 * ConfirmDialog.
 */
package app.base;

import android.app.Activity;

import app.ui.dialog.ConfirmDialog;

import com.selvirel.player.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** The dialog shown when storage permission is denied: its OK runs the action (open settings). */
public final class PermissionDialogHelper {
    public final Activity activity;

    public PermissionDialogHelper(Activity activity) {
        this.activity = activity;
    }

    public void showSettingsDialog(Function0<Unit> action) {
        // Once the activity is finishing, no dialog is built.
        if (activity.isFinishing()) return;
        // The strings are the title, the body, then the cancel label and the open-settings label.
        new ConfirmDialog(activity).showDialog(action, null,
                activity.getString(R.string.permission_title),
                activity.getString(R.string.permission_settings_body),
                activity.getString(R.string.common_cancel),
                activity.getString(R.string.open_settings));
    }
}
