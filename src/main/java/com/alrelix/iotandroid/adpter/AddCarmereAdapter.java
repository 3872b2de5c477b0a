package com.alrelix.iotandroid.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.response.AddCamereList;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;

import java.util.List;

/**
 * The ways of binding a camera to the current device, one name per row. The row layout is shared
 * with Ys7DeviceListAdapter; its check box is not used here.
 */
public class AddCarmereAdapter extends BaseQuickAdapter<AddCamereList.DataBean, BaseViewHolder> {
    /**
     * The device the camera is being bound to.
     */
    private DeviceListResponse.ItemsBean itemsBean;

    public AddCarmereAdapter(int layoutResId, List<AddCamereList.DataBean> data) {
        super(layoutResId, data);
    }

    public DeviceListResponse.ItemsBean getItemsBean() {
        return itemsBean;
    }

    public void setItemsBean(DeviceListResponse.ItemsBean itemsBean) {
        this.itemsBean = itemsBean;
    }

    @Override
    protected void convert(BaseViewHolder helper, AddCamereList.DataBean item) {
        helper.setText(R.id.tv_camere, item.getName());
        helper.setGone(R.id.cb, false);
    }
}
