/*
 * Shows a row of function buttons that split the screen width equally, each with an image picked
 * by its name and its on/off state. isNum holds a toggled selection: setting the current value
 * again resets it to 0. Item ids are list positions.
 */
package com.alrelix.iotandroid.adpter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.domain.DeviceFunBean;
import com.alrelix.iotandroid.utils.ScreenUtils;

import java.util.List;

public class AddDeviceFunBtnAdapter extends BaseQuickAdapter<DeviceFunBean, BaseViewHolder> {
    public int isNum = 0;

    public int getIsNum() {
        return isNum;
    }

    public void setIsNum(int isNum) {
        // Toggle rule: if isNum is 3, setIsNum(3) gives 0 and setIsNum(5) gives 5.
        if (isNum == this.isNum) {
            this.isNum = 0;
        } else {
            this.isNum = isNum;
        }
    }

    public AddDeviceFunBtnAdapter(int layoutResId, List<DeviceFunBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceFunBean item) {
        int pxWidth = ScreenUtils.getPxWidth(mContext);
        ViewGroup.LayoutParams layoutParams = helper.getView(R.id.iv_show_stata).getLayoutParams();
        // Worked example: with a 1080 px screen and 4 items, each cell is 270 px wide; any
        // remainder from the integer division is dropped.
        layoutParams.width = pxWidth / getData().size();
        helper.getView(R.id.iv_show_stata).setLayoutParams(layoutParams);
        helper.addOnClickListener(R.id.iv_show_stata);
        helper.addOnLongClickListener(R.id.iv_show_stata);
        // A Java switch on a String throws NullPointerException when the name is null, and an
        // unknown name leaves the image the recycled view already had.
        switch (item.getName()) {
            case "Call":
                helper.setImageResource(R.id.iv_show_stata, item.isState() ? R.mipmap.ic_converse_p : R.drawable.btn_iv_converse);
                break;
            case "Listen":
                helper.setImageResource(R.id.iv_show_stata, item.isState() ? R.mipmap.ic_volume_p : R.drawable.btn_iv_sound);

                break;
            case "Remote":
                helper.setImageResource(R.id.iv_show_stata, item.isState() ? R.mipmap.ic_rocker_p : R.drawable.btn_iv_rocker);

                break;
            case "Light":
                helper.setImageResource(R.id.iv_show_stata, item.isState() ? R.mipmap.ic_light_p : R.drawable.btn_iv_light);
                break;
            case "AlarmLight":
                helper.setImageResource(R.id.iv_show_stata, item.isState() ? R.mipmap.ic_alarm_light_p : R.drawable.btn_iv_alarm_light);
                break;
            case "Video":
                helper.setImageResource(R.id.iv_show_stata, item.isState() ? R.mipmap.ic_videotape_p : R.drawable.btn_iv_videotape);
                break;
            case "Screenshot":
                // Screenshot uses the same drawable for both states, so its state makes no visible
                // difference.
                helper.setImageResource(R.id.iv_show_stata, item.isState() ? R.drawable.btn_iv_screenshot : R.drawable.btn_iv_screenshot);

                break;
            default:
                break;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it only stays tied to an item while the list order does not
        // change.
        return position;
    }
}
