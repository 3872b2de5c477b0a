/*
 * Lists the controls of the current device for settings. On every bind it reads the stored device
 * from MMKV, and for an item with no scs value on a device whose scmMode is 101 it shows the name
 * as a title next to the item's icon. Every other case shows only the name text, with the title
 * and icon hidden.
 */
package com.alrelix.iotandroid.adpter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.bean.response.UserForControlResponse;
import com.tencent.mmkv.MMKV;

import java.util.List;

public class AddDeviceSettingBtnAdapter extends BaseQuickAdapter<UserForControlResponse, BaseViewHolder> {
    public int mHeight;
    public int mWidht;
    public int btnHeight;
    public int playHeight;
    public int productId;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public boolean isModeTwo() {
        return isModeTwo;
    }

    public void setModeTwo(boolean modeTwo) {
        isModeTwo = modeTwo;
    }

    public boolean isModeTwo = false;

    public void setmHeight(int mHeight) {
        this.mHeight = mHeight;
    }

    public void setmWidht(int mWidht) {
        this.mWidht = mWidht;
    }

    public void setBtnHeight(int btnHeight) {
        this.btnHeight = btnHeight;
    }

    public void setPlayHeight(int playHeight) {
        this.playHeight = playHeight;
    }

    public int getmHeight() {
        return mHeight;
    }

    public int getmWidht() {
        return mWidht;
    }

    public int getBtnHeight() {
        return btnHeight;
    }

    public int getPlayHeight() {
        return playHeight;
    }

    public AddDeviceSettingBtnAdapter(int layoutResId, List<UserForControlResponse> data, int productId) {
        super(layoutResId, data);
        this.productId = productId;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserForControlResponse item) {
        // The device is decoded again on each bind, and in multi-process mode, so edits written by
        // another process show up on the next rebind. A device must be stored under nowDeviceItem
        // before the list binds, because its details are read right away.
        DeviceListResponse.ItemsBean nowDeviceItem = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).
                decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);

        if (item.getScs() == null) {
            // getScmMode returns a boxed value, so the null check comes first; comparing a null
            // with 101 would throw during unboxing.
            if (nowDeviceItem.getDetails().getScmMode() != null && nowDeviceItem.getDetails().getScmMode() == 101) {
                helper.setText(R.id.tv_title, item.getControlName());
                helper.setGone(R.id.tv_name, false);
                helper.setGone(R.id.iv_img_now, true);
                ImageView view = helper.getView(R.id.iv_img_now);
                // Nothing is loaded when the icon or its file is missing, so the image view keeps
                // whatever picture it held before.
                if (item.getIcon() != null) {
                    if (item.getIcon().getOssFile() != null) {
                        Glide.with(mContext).load(item.getIcon().getOssFile().getRequestUrl()).into(view);
                    }
                }
            } else {
                // Clearing the title and hiding the icon undoes the 101 layout on a recycled row.
                helper.setText(R.id.tv_name, item.getControlName());
                helper.setGone(R.id.tv_name, true);
                helper.setText(R.id.tv_title, "");
                helper.setGone(R.id.iv_img_now, false);
            }
        } else {
            helper.setText(R.id.tv_name, item.getControlName());
            helper.setGone(R.id.tv_name, true);
            helper.setText(R.id.tv_title, "");
            helper.setGone(R.id.iv_img_now, false);

        }


    }
}
