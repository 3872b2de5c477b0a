/*
 * Shows time entries with four key values and an hour text per row, and reports taps on the copy
 * view as child clicks for the hosting screen.
 */
package com.alrelix.iotandroid.adpter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.domain.IDoorTimeInfo;

import java.util.List;

public class IDoorInfoAdapter extends BaseQuickAdapter<IDoorTimeInfo, BaseViewHolder> {
    public IDoorInfoAdapter(int layoutResId, @Nullable List<IDoorTimeInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IDoorTimeInfo item) {
        helper.setText(R.id.tv_pass1, item.getKey1())
                .setText(R.id.tv_pass2, item.getKey2())
                .setText(R.id.tv_pass3, item.getKey3())
                .setText(R.id.tv_pass4, item.getKey4())
                .setText(R.id.tv_time, item.getHH());
        // Copy taps reach the screen's item child click listener, which receives the row position
        // to find the entry.
        helper.addOnClickListener(R.id.tv_copy);
    }
}
