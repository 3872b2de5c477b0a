// Stand-in for androidx.room:room-rxjava2 2.3.0 (not served): only the members this app calls.
package androidx.room;

/**
 * Signals that a query whose Rx type must carry a value (Single) found no row.
 */
public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
