package com.alrelix.iotandroid.view.activity;

import android.content.Intent;
import android.provider.Settings;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * Screens that ask for runtime permissions. startRequest asks for a set of permissions under a
 * request code, and the outcome comes back once, in requestResult, as the granted and the denied
 * ones of that set. hint explains what the permissions are for; it is shown when a permission is
 * denied for good (the system no longer asks).
 */
public abstract class BasePermissionActivity extends BaseActivity {

    /**
     * Result of startRequest: deniedList is empty when every permission was granted.
     */
    public abstract void requestResult(List<String> grantedList, List<String> deniedList, int requestCode);

    public void startRequest(final int requestCode, final String hint, final String... permissions) {
        XXPermissions.with(this)
                .permission(permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> granted, boolean all) {
                        // With some permissions denied, onDenied follows and reports both lists.
                        if (all) {
                            requestResult(granted, new ArrayList<>(), requestCode);
                        }
                    }

                    @Override
                    public void onDenied(List<String> denied, boolean never) {
                        List<String> granted = new ArrayList<>();
                        for (String permission : permissions) {
                            if (!denied.contains(permission)) {
                                granted.add(permission);
                            }
                        }
                        if (never) {
                            ToastUtils.show(mContext, hint);
                        }
                        requestResult(granted, denied, requestCode);
                    }
                });
    }

    /**
     * Location services are off: says so and opens the system location settings (request code 2).
     */
    public void setLocationService() {
        ToastUtils.show(mContext, getResources().getString(R.string.wifi_info_gps));
        Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(locationIntent, 2);
    }
}
