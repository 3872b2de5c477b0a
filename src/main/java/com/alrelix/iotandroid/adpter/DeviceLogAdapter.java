/*
 * Binds device control log entries to rows, each field shown as a localized label followed by its
 * value. convert fills in the time, user id, nickname and details. It then reads the currently
 * selected device from the shared MMKV store to decide how the passage and button fields are
 * filled. Last, it maps the numeric connection type and control state to fixed text labels,
 * resolving every label through getResString and the adapter's context.
 */
package com.alrelix.iotandroid.adpter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.animation.BaseAnimation;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.bean.response.DeviceLogResponse;
import com.alrelix.iotandroid.utils.TimeUtils;
import com.tencent.mmkv.MMKV;

import java.util.List;

public class DeviceLogAdapter extends BaseQuickAdapter<DeviceLogResponse.ItemsBean, BaseViewHolder> {

    public DeviceLogAdapter(int layoutResId, @Nullable List<DeviceLogResponse.ItemsBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceLogResponse.ItemsBean item) {
        // Each line joins label text with the raw value, and item.getUser() must be non-null for
        // the nickname.
        helper.setText(R.id.tv_time, getResString(R.string.apshare_addtime) + TimeUtils.dateToStampNow(item.getAddTime()))
                .setText(R.id.tv_userId, getResString(R.string.log_userid) + item.getUserId())
                .setText(R.id.tv_userName, getResString(R.string.log_usernike) + item.getUser().getNickname())
                .setText(R.id.tv_userDetails, getResString(R.string.log_detail) + item.getDetails());
        // The details line shows only when its text is non-empty; both null and "" remove it.
        helper.setGone(R.id.tv_userDetails, !TextUtils.isEmpty(item.getDetails()));
        // The selected device is decoded from MMKV on every bind, so it must have been stored
        // under nowDeviceItem before the list binds.
        DeviceListResponse.ItemsBean nowDeviceRespon = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        // scmMode is checked for null before it is unboxed and compared to 101. In mode 101 the
        // passage line shows controlNum and the button line shows requestType. Otherwise the
        // passage line is removed and the button line shows controlNum.
        if (nowDeviceRespon.getDetails().getScmMode() != null && nowDeviceRespon.getDetails().getScmMode() == 101) {
            helper.setText(R.id.tv_userPassage, getResString(R.string.log_passage) + item.getControlNum())
                    .setText(R.id.tv_userBtn, getResString(R.string.log_btn) + item.getRequestType());
        } else {
            helper.setGone(R.id.tv_userPassage, false)
                    .setText(R.id.tv_userBtn, getResString(R.string.log_btn) + item.getControlNum());

        }
        // Connection type 1 is labelled WIFI, 2 is labelled BLE, and any other value gets the
        // fallback label.
        switch (item.getType()) {
            case 1:
                helper.setText(R.id.tv_userModel, getResString(R.string.log_control_method) + "WIFI");
                break;
            case 2:
                helper.setText(R.id.tv_userModel, getResString(R.string.log_control_method) + "BLE");
                break;
            default:
                helper.setText(R.id.tv_userModel, getResString(R.string.log_control_method) + "OHTER");
        }
        // Control states 10 to 13, 2 and 3 each get their own label, 4, 14 and 15 share the COPY
        // label, and any other code gets the fallback label.
        switch (item.getControlState()) {
            case 10:
                helper.setText(R.id.tv_userType, getResString(R.string.log_control_type) + "CLICK_RETURN");
                break;
            case 11:
                helper.setText(R.id.tv_userType, getResString(R.string.log_control_type) + "CLICK");
                break;
            case 12:
                helper.setText(R.id.tv_userType, getResString(R.string.log_control_type) + "LONG_S");
                break;
            case 13:
                helper.setText(R.id.tv_userType, getResString(R.string.log_control_type) + "LONG_E");
                break;
            case 4:
            case 14:
            case 15:
                helper.setText(R.id.tv_userType, getResString(R.string.log_control_type) + "COPY");
                break;
            case 3:
                helper.setText(R.id.tv_userType, getResString(R.string.log_control_type) + "SEED_CODE");
                break;
            case 2:
                helper.setText(R.id.tv_userType, getResString(R.string.log_control_type) + "SET");
                break;
            default:
                helper.setText(R.id.tv_userType, getResString(R.string.log_control_type) + "OHTER");
        }
    }

    public String getResString(int stringId) {
        return mContext.getString(stringId);
    }

    public void openLoadAnimation(BaseAnimation[] animations) {

    }
}
