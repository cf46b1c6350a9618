/*
 * Logs the frame of whoever called log, at debug level under the tag Logger; frame 0 is log
 * itself.
 */
package app.util;

import android.util.Log;

public final class Logger {
    /** Logs the calling method. */
    public static void log() {
        Log.d("Logger", new Throwable().getStackTrace()[1].toString());
    }
}
