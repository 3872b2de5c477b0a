/*
 * Shows one row per gate list entry with only the user name; the state, Wi-Fi state and time views
 * of the row layout are removed.
 */
package com.alrelix.iotandroid.adpter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.response.GateListResopense;

import java.util.List;

public class GateListAdapter extends BaseQuickAdapter<GateListResopense.ItemsBean, BaseViewHolder> {

    public GateListAdapter(int layoutResId, @Nullable List<GateListResopense.ItemsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GateListResopense.ItemsBean item) {
        helper.setGone(R.id.tv_state, false);
        // String concatenation turns a null user name into the text null instead of failing.
        helper.setText(R.id.tv_name, item.getUserName() + "");
        helper.setGone(R.id.tv_wifi_state, false);
        helper.setGone(R.id.tv_time, false);
    }
}
