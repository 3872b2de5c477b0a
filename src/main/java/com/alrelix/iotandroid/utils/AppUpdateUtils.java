/*
 * Sends the user to an app store listing or a download for an app update. launchAppDetail opens a
 * market details intent for a package. toAppStore walks a fixed two-entry store list, and on the
 * second entry it either shows a notice on Google builds or downloads the response's file through
 * the hosting BaseActivity, falling back to a web page.
 */
package com.alrelix.iotandroid.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.response.UpDateAppResponse;
import com.alrelix.iotandroid.view.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AppUpdateUtils {

    public static void launchAppDetail(Context mContext, String appPkg, String marketPkg) {
        try {
            // An empty package name starts nothing; an empty marketPkg leaves the intent
            // unrestricted, so any market handler may answer.
            if (TextUtils.isEmpty(appPkg)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg))
                intent.setPackage(marketPkg);
            // NEW_TASK lets a non-Activity Context start the intent. If no market app exists,
            // startActivity throws ActivityNotFoundException, which the catch logs and swallows.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void toAppStore(Context mContext, UpDateAppResponse response) { //app更新跳转

        List<String> marketList = new ArrayList<String>();
        marketList.add("com.android.vending");
        marketList.add("com.huawei.appmarket");//华为

        for (int i = 0; i < marketList.size(); i++) {
            // Checks the entry for this pass. Because isAvilible returns false, Google builds
            // show this toast on every pass.
            if (!AppUpdateUtils.isAvilible(mContext, marketList.get(i))) {
                if (mContext.getResources().getBoolean(R.bool.isGoogle))
                    ToastUtils.show(mContext, "Wait for developers to upload applications");
            }
            // Acts only on the second pass, so Google builds show three toasts in all. Otherwise
            // mContext must be a BaseActivity, or the cast throws ClassCastException.
            if (i == 1) {

                if (mContext.getResources().getBoolean(R.bool.isGoogle))
                    ToastUtils.show(mContext, "Wait for developers to upload applications");
                else if (response.getOssFile()!=null) {
                ((BaseActivity)mContext).downInfo(response.getOssFile().getRequestUrl());
                } else {
                    Uri uri = Uri.parse("https://api.iot-vendor.example/help/download/");
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }

            }

        }
    }


    /**
     * 应用市场检测未启用，始终返回 false
     */
    public static boolean isAvilible(Context context, String packageName) {
        return false;
    }

}
