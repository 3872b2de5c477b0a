/*
 * Loads the oauth.json asset into an RcTypeBean once and caches it in a static field for later
 * calls. The first call reads the asset line by line and parses it with Gson. If reading fails,
 * the IOException goes to the optional callback and an empty bean is kept.
 */
package com.alrelix.iotandroid.view.activity.third;

import android.content.Context;

import com.google.gson.Gson;
import com.sahooz.library.ExceptionCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RcTypeUtils {
    private  static RcTypeBean rcTypeList;

    public static RcTypeBean getAll(Context ctx, ExceptionCallback callback) {
        if (rcTypeList != null) {
            return rcTypeList;
        }
        // Set before reading, so a failed read still leaves a non-null empty bean cached, and
        // later calls return it without retrying. If Gson returns null, the cache becomes null and
        // the next call reads the asset again.
        rcTypeList = new RcTypeBean();

        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(ctx.getResources().getAssets().open("oauth.json")));
            String line;
            StringBuilder result = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                // Lines are joined without separators. This is harmless for JSON because line
                // breaks there are only whitespace between tokens.
                result.append(line);
            }
            reader.close();
            Gson gson = new Gson();
            rcTypeList = gson.fromJson(result.toString(), RcTypeBean.class);
        } catch (IOException e) {
            if(callback!=null){
                callback.onIOException(e);
            }
            e.printStackTrace();
        }
        return rcTypeList;
    }
}
