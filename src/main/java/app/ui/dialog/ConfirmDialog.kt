/*
 * Sets the title, message and two buttons on itself, then shows the dialog. Each call replaces the
 * previous buttons and listeners.
 */
package app.ui.dialog

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/**
 * A question with two answers: okText runs action, cancel (or back) runs cancelListener.
 */
class ConfirmDialog(context: Context) : AlertDialog(context) {

    fun showDialog(
        action: () -> Unit,
        cancelListener: (() -> Unit)? = null,
        title: String,
        body: String,
        cancel: String,
        okText: String
    ) {
        setTitle(title)
        setMessage(body)
        setButton(DialogInterface.BUTTON_POSITIVE, okText) { _, _ -> action() }
        // The negative button calls cancel rather than dismiss, which fires the cancel listener
        // below. The positive button only dismisses, so cancelListener never runs after action.
        setButton(DialogInterface.BUTTON_NEGATIVE, cancel) { dialog, _ -> dialog.cancel() }
        setOnCancelListener { cancelListener?.invoke() }
        show()
    }
}
