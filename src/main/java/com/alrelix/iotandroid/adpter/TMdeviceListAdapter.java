/*
 * Fills each OAuth device row with just the item's name, written into the view with id tv_time;
 * nothing else in the layout is touched by this adapter.
 */
package com.alrelix.iotandroid.adpter;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.response.Oauth.OauthDeviceListResopense;

import java.lang.ref.WeakReference;
import java.util.List;

public class TMdeviceListAdapter extends BaseQuickAdapter<OauthDeviceListResopense.ItemsBean, BaseViewHolder> {


    WeakReference<Activity> weak;

    public TMdeviceListAdapter(int layoutResId, @Nullable List<OauthDeviceListResopense.ItemsBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(final BaseViewHolder helper, final OauthDeviceListResopense.ItemsBean item) {
        // Concatenation is not used here, so the name is passed straight to setText.
        helper.setText(R.id.tv_time, item.getName());

    }
}
