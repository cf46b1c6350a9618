/*
 * Builds its content in onCreate, then takes over the OK button so the dialog can stay open while
 * the name is invalid.
 */
package app.ui.dialog.playlist

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.selvirel.player.R

/** Asks a new playlist's name; OK with an empty name is refused, else onNameEntered gets it. */
class NewPlaylistDialog(context: Context) : AlertDialog(context) {
    @JvmField var onNameEntered: ((String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_new_playlist, null)
        val edit = view.findViewById<EditText>(R.id.edtPlaylistName)!!
        setTitle(R.string.np_new_playlist)
        setView(view)
        // An empty handler, only so the button is created; the real handler is set after
        // super.onCreate.
        setButton(BUTTON_POSITIVE, context.getString(R.string.np_ok)) { _, _ -> }
        setButton(BUTTON_NEGATIVE, context.getString(R.string.common_cancel)) { dialog, _ -> dialog.cancel() }
        super.onCreate(savedInstanceState)
        // The buttons exist only once super.onCreate has run. This listener replaces the default
        // one that would dismiss, so only a valid name closes the dialog. Example: "  " is
        // refused, and " Rock " is passed on as "Rock".
        getButton(BUTTON_POSITIVE).setOnClickListener {
            val name = edit.text.toString().trim()
            if (name.isEmpty()) {
                edit.error = context.getString(R.string.np_name_empty)
            } else {
                onNameEntered?.invoke(name)
                dismiss()
            }
        }
    }
}
