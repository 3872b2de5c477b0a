package com.alrelix.iotandroid.adpter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.response.ProductResponse;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.view.activity.add.GetDeviceListActivity;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The products that can be added, each with its name and an icon picked by product id. A tap on a
 * row of the screen's own entries (keypad, 5G help, unbinding, ids 99997 to 100000 and
 * DELECT_DEVICE) goes to the activity's openWebView with the id; a tap on a real product opens the
 * scanner for the device's QR code.
 */
public class AddDeviceAdapter extends BaseQuickAdapter<ProductResponse, BaseViewHolder> {
    private final WeakReference<GetDeviceListActivity> weak;

    public AddDeviceAdapter(int layoutResId, List<ProductResponse> data, GetDeviceListActivity activity) {
        super(layoutResId, data);
        this.weak = new WeakReference<>(activity);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductResponse item) {
        final int id = (int) item.getId();
        helper.setText(R.id.tv_name, item.getProductName());
        helper.setText(R.id.tv_name_info, "");
        // Same icons as AddWifeAdapter: several ids share one, and unknown ids fall back to the
        // switch icon.
        switch (id) {
            case 1:
                helper.setImageResource(R.id.iv_img, R.drawable.iv_type_switch);
                break;
            case 3:
            case 102:
            case 106:
                helper.setImageResource(R.id.iv_img, R.drawable.iv_type_telecontrol);
                break;
            case 4:
                helper.setImageResource(R.id.iv_img, R.drawable.iv_type_wifi_relay);
                break;
            case 5:
            case 103:
            case 105:
                helper.setImageResource(R.id.iv_img, R.drawable.iv_type_outdoor_camera);
                break;
            case 6:
            case 104:
                helper.setImageResource(R.id.iv_img, R.drawable.iv_type_iot_camera);
                break;
            case 7:
                helper.setImageResource(R.id.iv_img, R.drawable.iv_type_indoor_camera);
                break;
            case 9:
                helper.setImageResource(R.id.iv_img, R.drawable.iv_type_ble_relay);
                break;
            case 101:
                helper.setText(R.id.tv_name_info, R.string.wifi_module);
                helper.setImageResource(R.id.iv_img, R.drawable.iv_type_telecontrol);
                break;
            case 99997:
            case 99998:
            case 99999:
            case 100000:
                helper.setImageResource(R.id.iv_img, R.drawable.iv_type_indoor_question);
                break;
            default:
                if (id == AddDeviceUtils.DELECT_DEVICE) {
                    helper.setImageResource(R.id.iv_img, R.drawable.iv_type_indoor_question);
                } else {
                    helper.setImageResource(R.id.iv_img, R.drawable.iv_type_switch);
                }
                break;
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetDeviceListActivity activity = weak.get();
                if (activity == null) {
                    return;
                }
                if ((id >= AddDeviceUtils.MYKEPPADAY && id <= 100000) || id == AddDeviceUtils.DELECT_DEVICE) {
                    activity.openWebView(id);
                } else {
                    activity.openScan();
                }
            }
        });
    }
}
