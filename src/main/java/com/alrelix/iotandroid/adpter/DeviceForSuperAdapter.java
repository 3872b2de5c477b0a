/*
 * Fills one row per ForSuperResponse item: the name comes from the item's details, the Wi-Fi state
 * and time labels are hidden, and the icon is picked from the product id.
 */
package com.alrelix.iotandroid.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.response.ForSuperResponse;

import java.util.List;

public class DeviceForSuperAdapter extends BaseQuickAdapter<ForSuperResponse.ItemsBean,BaseViewHolder> {

    public DeviceForSuperAdapter(int layoutResId, List<ForSuperResponse.ItemsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ForSuperResponse.ItemsBean item) {
        // getDetails() is dereferenced without a check, so every item must carry non-null details
        // or binding throws a NullPointerException.
        helper.setText(R.id.tv_name,item.getDetails().getDefaultName());
        // A false second argument makes the view GONE in this adapter library, so both labels
        // disappear from every row of this list.
        helper.setGone(R.id.tv_wifi_state,false);
        helper.setGone(R.id.tv_time,false);
        //按类型设置图标
        switch (item.getProductId()){
            case 4:
                helper.setImageResource(R.id.iv_img,R.drawable.iv_type_wifi_relay);
                break;
            case 3:
                helper.setImageResource(R.id.iv_img,R.drawable.iv_type_telecontrol);
                break;
            case 107:
                helper.setImageResource(R.id.iv_img,R.drawable.iv_type_ble_relay);
                break;
            case 101:
                helper.setImageResource(R.id.iv_img,R.drawable.iv_type_switch);
                break;
            case 7:
                helper.setImageResource(R.id.iv_img,R.drawable.iv_type_indoor_camera);
                break;
            case 104:
                helper.setImageResource(R.id.iv_img,R.drawable.iv_type_iot_camera);
                break;
            case 103:
                helper.setImageResource(R.id.iv_img,R.drawable.iv_type_outdoor_camera);
                break;
            // Product ids without their own case share the switch icon with 101, so iv_img is
            // replaced on every bind and a recycled row never keeps an earlier item's image.
            default:
                helper.setImageResource(R.id.iv_img,R.drawable.iv_type_switch);
        }
    }
}
