package app.base;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * An invisible popup, 0 wide and as tall as the screen, that resizes with the soft keyboard: the
 * part of the screen below its visible frame is the keyboard's height, which each listener hears
 * when it changes. BaseActivity shows it on resume (OverlayPositionTask) and dismisses it on pause.
 */
public class OverlayPopup extends PopupWindow {
    public interface Listener {
        void onLayoutChanged(int keyboardHeight);
    }

    public final ArrayList<Listener> listeners = new ArrayList<>();
    public final View popupView;
    public final Activity activity;
    /** The view the popup is shown over, set on each resume. */
    public View parentView;
    private int keyboardHeight;

    public OverlayPopup(Activity activity) {
        super(activity);
        this.activity = activity;
        popupView = new View(activity);
        setContentView(popupView);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /** Measures the keyboard and tells the listeners when its height has changed. */
    public void measureKeyboard() {
        Rect frame = new Rect();
        popupView.getWindowVisibleDisplayFrame(frame);
        int height = Math.max(0, activity.getResources().getDisplayMetrics().heightPixels - frame.bottom);
        if (height == keyboardHeight) return;
        keyboardHeight = height;
        for (Listener listener : new ArrayList<>(listeners)) listener.onLayoutChanged(height);
    }
}
