/*
 * An activity whose layout id is 0 and whose creation hook does no work.
 */
package com.alrelix.iotandroid.view.fragment.smarthome;

import com.alrelix.iotandroid.view.activity.BaseActivity;

public class AirBrandActivity extends BaseActivity {



    @Override
    public int getLayout() {
        return 0;
    }

    @Override
    public void doInOnCreate() {
    }
}
