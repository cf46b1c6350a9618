/*
 * Lets shared code get a Context and start activities whether its screen is an activity or a
 * fragment.
 */
package app.base;

import android.content.Context;
import android.content.Intent;

/** A screen (activity or fragment) that can hand out its context and start activities. */
public interface HostContextProvider {
    Context getHostContext();

    void startActivity(Intent intent);

    /** The name Kotlin callers use. */
    default Context hostContext() {
        // Because this has a default, implementors only write getHostContext.
        return getHostContext();
    }
}
