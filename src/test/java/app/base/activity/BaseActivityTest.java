/*
 * Tests BaseActivity behaviour through two activities. ThemedActivity checks which model the
 * theme's Glide request loads into its background. GrantPermissionActivity checks the loading
 * dialog and how activity results are routed by request code.
 */
package app.base.activity;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import app.core.settings.AppSettings;
import app.core.settings.AppTheme;

import com.selvirel.player.R;
import com.selvirel.player.uidisplay.uigrantpermission.GrantPermissionActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    /**
     * Its single view is made in inflateBinding and serves as both the binding root and
     * getBackgroundImage, so the theme's image load lands on the view the test inspects.
     */
    public static class ThemedActivity extends BaseBindingActivity<ViewBinding> {
        AppCompatImageView background;

        @Override public ViewBinding inflateBinding(LayoutInflater inflater) {
            background = new AppCompatImageView(this);
            return () -> background;
        }
        @Override public int getLayoutResId() { return 0; }
        @Override public AppCompatImageView getBackgroundImage() { return background; }
        @Override public AppCompatImageView getScrimView() { return null; }

        /** The model of the Glide request that loads into the background. */
        String loaded(AppTheme theme) {
            AppSettings.instance.setAppTheme(theme);
            applyTheme();
            // Glide keeps its request on the view under this tag id; the test reads the request's
            // text, which names its model as model=<value>, with a trailing comma.
            return String.valueOf(background.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
        }
    }

    @Test
    public void backgroundIsTheBundledImageElseTheFileElseTheme0() throws Exception {
        ThemedActivity a = Robolectric.setupActivity(ThemedActivity.class);
        File file = File.createTempFile("theme", ".jpg");
        // A theme name matching a bundled drawable wins even though the file exists. With the name
        // none, the existing file is loaded, and a missing path falls back to theme_0. The
        // trailing comma in each check stops model=<path> from also matching model=<path>-gone.
        assertTrue(a.loaded(new AppTheme("shape_thumbnail", file.getPath(), 0, 0.2f, false)).contains("model=" + R.drawable.shape_thumbnail + ","));
        assertTrue(a.loaded(new AppTheme("none", file.getPath(), 0, 0.2f, false)).contains("model=" + file.getPath() + ","));
        assertTrue(a.loaded(new AppTheme("none", file.getPath() + "-gone", 0, 0.2f, false)).contains("model=" + R.drawable.theme_0 + ","));
    }

    @Test
    public void loadingDialogShowsOnceAndHides() {
        GrantPermissionActivity a = Robolectric.setupActivity(GrantPermissionActivity.class);
        a.showLoading(BaseActivity.ProgressMode.ONLY_PROGRESS);
        // A second showLoading while the dialog is up adds no new dialog.
        a.showLoading(BaseActivity.ProgressMode.ONLY_PROGRESS);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        a.dismissLoading(BaseActivity.ProgressMode.ONLY_PROGRESS);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void resultReachesOnlyTheCallbackOfItsRequestCode() {
        GrantPermissionActivity a = Robolectric.setupActivity(GrantPermissionActivity.class);
        List<String> calls = new ArrayList<>();
        for (int code : new int[]{5, 6}) {
            // The callbacks' first argument is the request code, so the output reads "ok 6" and
            // "failed 5" rather than the result codes.
            a.startActivityForResultWithCallback(new Intent(), code,
                    (c, data) -> { calls.add("ok " + c); return Unit.INSTANCE; },
                    c -> { calls.add("failed " + c); return Unit.INSTANCE; });
        }
        a.onActivityResult(6, Activity.RESULT_OK, null);
        // The repeated result for code 6 produces no second "ok 6", so each request's callback
        // fires only once.
        a.onActivityResult(6, Activity.RESULT_OK, null);
        // RESULT_CANCELED reaches the failure callback registered for code 5.
        a.onActivityResult(5, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("ok 6", "failed 5"), calls);
    }
}
