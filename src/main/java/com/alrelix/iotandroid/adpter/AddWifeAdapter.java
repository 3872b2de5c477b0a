/*
 * Shows a list of devices, each with its default name and a type image chosen from its product id.
 * Several ids share one drawable, four high ids share a question image, and any unlisted id falls
 * back to the switch image. The info line stays empty for every id except one.
 */
package com.alrelix.iotandroid.adpter;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;

import java.lang.ref.WeakReference;
import java.util.List;

public class AddWifeAdapter extends BaseQuickAdapter<DeviceListResponse.ItemsBean, BaseViewHolder> {
    WeakReference<Activity> weak;

    public AddWifeAdapter(int layoutResId, List<DeviceListResponse.ItemsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceListResponse.ItemsBean item) {
        helper.setText(R.id.tv_name, item.getDetails().getDefaultName());
        // Cleared on every bind so that a recycled row that earlier showed the id 101 label drops
        // it.
        helper.setText(R.id.tv_name_info, "");
        // The id sits two levels down in the item, so an item without details or product cannot be
        // bound.
        switch (item.getDetails().getProduct().getId()) {
            case 1:
                helper.setImageResource(R.id.iv_img, R.drawable.iv_type_switch);
                break;
            case 3:
                helper.setImageResource(R.id.iv_img, R.drawable.iv_type_telecontrol);
                break;
            case 4:
                helper.setImageResource(R.id.iv_img, R.drawable.iv_type_wifi_relay);
                break;
            case 5:
                helper.setImageResource(R.id.iv_img, R.drawable.iv_type_outdoor_camera);
                break;
            case 6:
                helper.setImageResource(R.id.iv_img, R.drawable.iv_type_iot_camera);
                break;
            case 7:
                helper.setImageResource(R.id.iv_img, R.drawable.iv_type_indoor_camera);
                break;
            case 9:
                helper.setImageResource(R.id.iv_img, R.drawable.iv_type_ble_relay);
                break;
            case 101:
                // Only id 101 writes tv_name_info, and every other id leaves that text empty.
                helper.setText(R.id.tv_name_info,R.string.wifi_module);
                // Ids 101, 102 and 106 reuse the telecontrol image that id 3 uses, and 103 and 105
                // reuse the outdoor camera image from id 5.
                helper.setImageResource(R.id.iv_img, R.drawable.iv_type_telecontrol);
                break;
            case 102:
                helper.setImageResource(R.id.iv_img, R.drawable.iv_type_telecontrol);

                break;
            case 103:
                helper.setImageResource(R.id.iv_img, R.drawable.iv_type_outdoor_camera);

                break;
            case 104:
                helper.setImageResource(R.id.iv_img, R.drawable.iv_type_iot_camera);
                break;
            case 105:
                helper.setImageResource(R.id.iv_img, R.drawable.iv_type_outdoor_camera);
                break;
            case 106:
                helper.setImageResource(R.id.iv_img, R.drawable.iv_type_telecontrol);
                break;
            // These four ids fall through to one shared case and all get the question image.
            case 99997:
            case 99998:
            case 99999:
            case 100000:
                helper.setImageResource(R.id.iv_img, R.drawable.iv_type_indoor_question);
                break;
            default:
                // Any id not listed, including 2 and 8, gets the same switch image as id 1.
                helper.setImageResource(R.id.iv_img, R.drawable.iv_type_switch);
                    break;
        }
    }

}
