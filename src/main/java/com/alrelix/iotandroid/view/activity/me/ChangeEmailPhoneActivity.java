/*
 * Screen showing the activity_change_navigation layout; on create it reads the integer extra
 * "type", which defaults to 0.
 */
package com.alrelix.iotandroid.view.activity.me;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.view.activity.BaseActivity;

public class ChangeEmailPhoneActivity extends BaseActivity {


    @Override
    public void doInOnCreate() {
        int type = getIntent().getIntExtra("type", 0);

    }

    @Override
    public int getLayout() {
        return R.layout.activity_change_navigation;
    }
}
