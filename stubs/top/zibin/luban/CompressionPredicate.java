// Stand-in for Luban 1.1.x (top.zibin.luban), not served: only the members this app calls.
package top.zibin.luban;

/**
 * Decides per path whether the image is compressed (true) or passed on unchanged (false).
 */
public interface CompressionPredicate {

    boolean apply(String path);
}
