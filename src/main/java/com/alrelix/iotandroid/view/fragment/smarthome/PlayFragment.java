/*
 * A BaseFragment subclass whose hooks return layout id 0 and do no view or data setup.
 */
package com.alrelix.iotandroid.view.fragment.smarthome;

import com.alrelix.iotandroid.view.fragment.BaseFragment;

public class PlayFragment extends BaseFragment {

    @Override
    protected int setLayoutResourceID() {
        return 0;
    }

    @Override
    protected void setUpView() {

    }

    @Override
    protected void setUpData() {

    }
}
