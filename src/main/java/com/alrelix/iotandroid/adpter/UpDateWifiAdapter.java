/*
 * Binds each update record to a list row, showing its version and its details text.
 */
package com.alrelix.iotandroid.adpter;

import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.response.UpDateAppResponse;

import java.util.List;

public class UpDateWifiAdapter extends BaseQuickAdapter<UpDateAppResponse, BaseViewHolder> {
    public UpDateWifiAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, UpDateAppResponse item) {
        helper.setText(R.id.tv_name, item.getVersion() + "");
        // Html.fromHtml parses the details as HTML, and appending "" turns the result into a plain
        // String, so tags are stripped and no styling is kept.
        helper.setText(R.id.tv_show_info, Html.fromHtml(item.getDetails()) + "");
    }
}
