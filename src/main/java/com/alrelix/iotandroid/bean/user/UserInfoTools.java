/*
 * Stores the token from a refresh-token response in shared preferences under the key "token",
 * using the helper's put call.
 */
package com.alrelix.iotandroid.bean.user;

import android.content.Context;

import com.zhpan.idea.net.token.RefreshTokenResponse;
import com.zhpan.idea.utils.SharedPreferencesHelper;

public class UserInfoTools {
    public static void updateToken(Context context, RefreshTokenResponse res) {
        SharedPreferencesHelper.put(context, "token", res.getToken());
    }
}
