/*
 * Holds at most one back callback; a later setOnBackPress replaces the earlier one.
 */
package com.selvirel.player.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

/** An EditText that tells [setOnBackPress]'s action when back is pressed while it has the keyboard. */
class BackPressEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {
    private var onBackPress: (() -> Unit)? = null

    fun setOnBackPress(action: () -> Unit) {
        onBackPress = action
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        // Only ACTION_UP runs the action, so one press runs it once even though down and up both
        // arrive. The event is not consumed here but passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) onBackPress?.invoke()
        return super.onKeyPreIme(keyCode, event)
    }
}
