// Stand-in for AndroidAutoSize (me.jessyan.autosize), not served: only the members this app calls.
package me.jessyan.autosize;

import android.content.res.Resources;

public final class AutoSizeCompat {

    private AutoSizeCompat() {
    }

    /**
     * Would re-apply the global design size to these resources. This stand-in adapts no screen
     * density anywhere (the library's automatic per-activity adaptation is not part of it), so
     * there is nothing to re-apply and the resources are left as they are.
     */
    public static void autoConvertDensityOfGlobal(Resources resources) {
    }
}
