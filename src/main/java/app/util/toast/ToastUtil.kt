/*
 * Every toast helper ends in show, which does nothing for a null context. The resource variants
 * resolve the string through the same context first, so a null context never reaches getString.
 */
package app.util.toast

import android.content.Context
import android.widget.Toast

enum class ToastDuration(val length: Int) { SHORT(Toast.LENGTH_SHORT), LONG(Toast.LENGTH_LONG) }

class ToastUtil {
    companion object {
        /** Does nothing without a context. */
        fun show(context: Context?, text: String?, duration: ToastDuration) {
            if (context != null) Toast.makeText(context, text, duration.length).show()
        }

        fun showText(context: Context?, text: String?, duration: ToastDuration) = show(context, text, duration)

        fun showTextRes(context: Context?, resId: Int, duration: ToastDuration) =
            show(context, context?.getString(resId), duration)

        fun show(context: Context?, resId: Int, duration: ToastDuration) = showTextRes(context, resId, duration)
    }
}
