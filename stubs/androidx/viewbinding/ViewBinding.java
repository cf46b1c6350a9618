// Stand-in for androidx.databinding:viewbinding's ViewBinding (served only from Google's repository,
// which this build can't reach): the one interface that generated bindings implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
