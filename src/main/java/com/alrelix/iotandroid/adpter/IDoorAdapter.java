/*
 * Shows a list of time entries, putting each entry's zone in the state view and its hour text in
 * the time view.
 */
package com.alrelix.iotandroid.adpter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.domain.IDoorTimeInfo;

import java.util.List;

public class IDoorAdapter extends BaseQuickAdapter<IDoorTimeInfo, BaseViewHolder> {
    public IDoorAdapter(int layoutResId, @Nullable List<IDoorTimeInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IDoorTimeInfo item) {
        // Both view ids must exist in the row layout given to the constructor.
        helper.setText(R.id.tv_state, item.getZone())

                .setText(R.id.tv_time, item.getHH());

    }
}
