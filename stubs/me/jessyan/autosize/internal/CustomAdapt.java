// Stand-in for AndroidAutoSize (me.jessyan.autosize), not served: only the members this app calls.
package me.jessyan.autosize.internal;

/**
 * Implemented by a screen that sets its own design size instead of the global one.
 */
public interface CustomAdapt {

    /**
     * true: getSizeInDp is the design width; false: the design height.
     */
    boolean isBaseOnWidth();

    float getSizeInDp();
}
