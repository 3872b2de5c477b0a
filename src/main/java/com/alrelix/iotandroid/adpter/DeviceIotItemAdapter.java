/*
 * Lists RcTypeBean types, one row each, showing only the type's title in tv_name.
 */
package com.alrelix.iotandroid.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.view.activity.third.RcTypeBean;

import java.util.List;

public class DeviceIotItemAdapter  extends BaseQuickAdapter<RcTypeBean.TypesBean, BaseViewHolder> {


    public DeviceIotItemAdapter(int layoutResId, List<RcTypeBean.TypesBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RcTypeBean.TypesBean item) {
        helper.setText(R.id.tv_name,item.getTitle());

    }

    /**
     * Returns the text of a string resource id, looked up through the mContext field of the base
     * adapter.
     */
    public String getResString(int id){
        return mContext.getString(id);
    }


}
