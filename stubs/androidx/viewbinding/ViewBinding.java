// Stand-in for androidx.viewbinding:viewbinding (not served here), written from this project's callers.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A class that holds the views of one layout; getRoot() is the layout's outermost view. */
public interface ViewBinding {
    @NonNull
    View getRoot();
}
