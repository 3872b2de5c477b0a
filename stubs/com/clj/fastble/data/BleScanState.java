// Stand-in for FastBle 2.4 as modified for this app (com.clj.fastble), not served: no Bluetooth here; only the members this app calls.
package com.clj.fastble.data;

public enum BleScanState {
    STATE_IDLE,
    STATE_SCANNING
}
