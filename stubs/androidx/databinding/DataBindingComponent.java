// Stand-in for androidx.databinding:databinding-runtime (not served): only the members this app calls.
package androidx.databinding;

/**
 * Holder of binding adapters handed to every binding. This app declares no binding adapters, so it
 * has no members.
 */
public interface DataBindingComponent {
}
