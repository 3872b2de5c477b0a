/*
 * Binds a list of strings to rows, one string per row, with no tap handling of its own.
 */
package com.alrelix.iotandroid.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrelix.iotandroid.R;

import java.util.List;

/**
 * The voice commands a function understands, one per row.
 */
public class IotFunInfoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public IotFunInfoAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The row layout must have a TextView with id tv_name.
        helper.setText(R.id.tv_name, item);
    }
}
