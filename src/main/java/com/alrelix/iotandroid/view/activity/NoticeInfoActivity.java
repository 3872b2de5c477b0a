/*
 * Activity whose setup does nothing and whose layout id is 0.
 */
package com.alrelix.iotandroid.view.activity;

public class NoticeInfoActivity extends BaseActivity {
    @Override
    public void doInOnCreate() {

    }

    @Override
    public int getLayout() {
        return 0;
    }
}
