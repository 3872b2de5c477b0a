/*
 * Activity on BaseActivity that returns layout 0 and does nothing on create.
 */
package com.alrelix.iotandroid.view.activity;

public class ChangeAliyunActivityDialog extends BaseActivity {


    @Override
    public int getLayout() {
        return 0;
    }

    @Override
    public void doInOnCreate() {


    }
}
