// Stand-in for XXPermissions (com.hjq.permissions), not served: only the members this app calls.
package com.hjq.permissions;

import androidx.annotation.NonNull;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * @param permissions the granted ones
     * @param all         whether every requested permission is granted
     */
    void onGranted(@NonNull List<String> permissions, boolean all);

    /**
     * @param permissions the denied ones
     * @param never       whether they can no longer be asked for, so only the settings page can
     *                    grant them
     */
    default void onDenied(@NonNull List<String> permissions, boolean never) {
    }
}
