/*
 * Lists devices by name with a checkbox on every row, and checks only the row whose position
 * equals selectPosition.
 */
package com.alrelix.iotandroid.adpter;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.response.Ys7DeviceListResoponse;

import java.util.List;

public class Ys7DeviceListAdapter extends BaseQuickAdapter<Ys7DeviceListResoponse.DataBean, BaseViewHolder> {

    /**
     * Starts at 0, so the first row is checked until another position is set.
     */
    private int selectPosition;

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Only stores the position; rows change only when the caller refreshes the adapter.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public Ys7DeviceListAdapter(int layoutResId) {
        super(layoutResId);
    }

    public Ys7DeviceListAdapter(int layoutResId, List<Ys7DeviceListResoponse.DataBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, Ys7DeviceListResoponse.DataBean item) {
        helper.setText(R.id.tv_camere,item.getDeviceName());
        helper.setGone(R.id.cb,true);
        CheckBox cb= (CheckBox) helper.getView(R.id.cb);
        // Each bind sets the box both ways, so a recycled row never keeps a stale check.
        if (helper.getPosition()==selectPosition){
            cb.setChecked(true);
        }else {
            cb.setChecked(false);
        }
    }
}
