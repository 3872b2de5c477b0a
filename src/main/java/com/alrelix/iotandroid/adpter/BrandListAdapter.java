/*
 * Shows a brand version list: a dot marks the current entry, and each row shows the name with the
 * version and note on two lines.
 */
package com.alrelix.iotandroid.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.response.GateBrandResponse;

import java.util.List;

public class BrandListAdapter extends BaseQuickAdapter<GateBrandResponse.ItemsBean, BaseViewHolder> {


    public BrandListAdapter(int layoutResId, List<GateBrandResponse.ItemsBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, GateBrandResponse.ItemsBean item) {
        // setGone shows the dot for the current item and removes it from the layout for the
        // others.
        helper.setGone(R.id.tv_state, item.isCurrent());
        helper.setText(R.id.tv_state, "●");
        helper.setText(R.id.tv_wifi_state, "" + item.getName());
        // A null version or note is shown as the text "null".
        helper.setText(R.id.tv_name, item.getVersion() + "\n" + item.getNote());
        helper.setGone(R.id.tv_wifi_state, true);
        helper.setGone(R.id.tv_time, false);

    }
}
