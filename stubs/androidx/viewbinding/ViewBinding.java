// Stand-in for androidx.viewbinding:viewbinding (not served): only the members this app calls.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * A binding object that holds the views of one inflated layout.
 */
public interface ViewBinding {
    /**
     * The outermost view of the layout this binding was made from.
     */
    @NonNull
    View getRoot();
}
