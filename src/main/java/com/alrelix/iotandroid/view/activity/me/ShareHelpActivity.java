package com.alrelix.iotandroid.view.activity.me;

import android.widget.TextView;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.view.activity.WebViewActivity;
import com.tencent.mmkv.MMKV;

/**
 * The help page about sharing a device, opened from the "share" row of MyFragment. It is the same
 * page SuperAddActivity's help button shows: WebViewActivity loads the page named under
 * "WebViewHelp", here "sharedevice", in the app's help language folder.
 */
public class ShareHelpActivity extends WebViewActivity {

    @Override
    public void doInOnCreate() {
        // Written before WebViewActivity reads it, and it stays in the store afterwards, as with the
        // other callers of WebViewActivity.
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("WebViewHelp", "sharedevice");
        super.doInOnCreate();
        // The page's own title replaces this one once it is received.
        ((TextView) findViewById(R.id.tv_title_name)).setText(R.string.share_help_title);
    }
}
