/*
 * Shows a grid of icons, loading each icon's request URL into iv_show with Glide. Item ids are
 * list positions.
 */
package com.alrelix.iotandroid.adpter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.response.UserForControlResponse;

import java.util.List;

public class AddDeviceIconAdapter extends BaseQuickAdapter<UserForControlResponse.IconBean, BaseViewHolder> {
    public int isNum = 0;

    public AddDeviceIconAdapter(int layoutResId) {
        super(layoutResId);
    }

    public AddDeviceIconAdapter(int layoutResId, List<UserForControlResponse.IconBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, UserForControlResponse.IconBean item) {
        ImageView view = helper.getView(R.id.iv_show);
        // An icon without an OSS file clears any image left from a recycled view.
        if (item.getOssFile() != null) {
            // Glide is bound to the row view's context, so loads follow that context's lifecycle.
            Glide.with(helper.getConvertView().getContext()).load(item.getOssFile().getRequestUrl()).into(view);
        } else {
            Glide.with(helper.getConvertView().getContext()).load((String) null).into(view);
        }
    }

    @Override
    public long getItemId(int position) {
        // Position works as an id only while items keep their order.
        return position;
    }
}
