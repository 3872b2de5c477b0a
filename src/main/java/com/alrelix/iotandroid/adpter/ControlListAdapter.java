/*
 * Binds each control entry of an AliControlsBean to one list row, writing its serial, code, type,
 * key and channel as labelled text, then choosing which of those labels stay visible.
 */
package com.alrelix.iotandroid.adpter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;

import java.util.List;

public class ControlListAdapter extends BaseQuickAdapter<AliControlsBean.ControlListBean.VsBean,BaseViewHolder> {
    public ControlListAdapter(int layoutResId, List<AliControlsBean.ControlListBean.VsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AliControlsBean.ControlListBean.VsBean item) {
        // Both flags are worked out before binding; in this adapter library a true second argument
        // to setGone keeps a view VISIBLE and false makes it GONE.
        boolean isSn = item.getSn()!=0;
        boolean isBtn = !TextUtils.isEmpty(item.getBtn());
        helper
                .setText(R.id.tv_name,"SN:"+item.getSn())
                .setText(R.id.tv_wifi_state,"Code:"+item.getV())
                .setText(R.id.tv_type,"Type:"+item.getsM())
                .setText(R.id.tv_key,"KEY:"+item.getBtn())
                .setText(R.id.tv_passageway,"RI:"+item.getRI())
        ;
        // Text is set first even on views hidden here, so a row with sn 0 and a null btn still
        // holds "SN:0" and "KEY:null" but shows neither, while tv_wifi_state is shown on every
        // row.
        helper
                .setGone(R.id.tv_wifi_state,true)
                .setGone(R.id.tv_key,isBtn)
                .setGone(R.id.tv_name,isSn)
        ;

    }
}
