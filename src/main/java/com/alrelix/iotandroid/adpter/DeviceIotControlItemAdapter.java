/*
 * Shows one control of an RcTypeBean type per row, writing only its name into tv_name.
 */
package com.alrelix.iotandroid.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.view.activity.third.RcTypeBean;

import java.util.List;

public class DeviceIotControlItemAdapter extends BaseQuickAdapter<RcTypeBean.TypesBean.ControlsBean,BaseViewHolder> {


    public DeviceIotControlItemAdapter(int layoutResId, List<RcTypeBean.TypesBean.ControlsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RcTypeBean.TypesBean.ControlsBean item) {
        helper.setText(R.id.tv_name,item.getName());

    }

    /**
     * Returns the text of a string resource id, looked up through the context held by the base
     * adapter.
     */
    public String getResString(int id){
        return mContext.getString(id);
    }


}
