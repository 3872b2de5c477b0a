/*
 * Fills one message-list row per item: the row shows a day header, a time string from TimeUtils,
 * the message text in a MyFanceView, and a type label and icon chosen by message type. Share
 * messages may also show an authorization state. The day header is shown only where the date
 * changes from the row above, so the list reads as groups by day.
 */
package com.alrelix.iotandroid.adpter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.animation.BaseAnimation;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.response.MsgResponse;
import com.alrelix.iotandroid.utils.TimeUtils;
import com.alrelix.iotandroid.view.widget.MyFanceView;

import java.util.List;

public class MsgAdapter extends BaseQuickAdapter<MsgResponse.ItemsBean, BaseViewHolder> {


    public MsgAdapter(int layoutResId, @Nullable List<MsgResponse.ItemsBean> data) {
        super(layoutResId, data);

    }

    public void openLoadAnimation(BaseAnimation[]  baseAnimations) {

    }

    @Override
    protected void convert(final BaseViewHolder helper, final MsgResponse.ItemsBean item) {

        String tiemStamp = "";
        try {
            // If the conversion throws, the error is dropped and the time view shows an empty
            // string.
            tiemStamp = TimeUtils.dateToStampNowTime(item.getAddTime());
        } catch (Exception e) {
        }
        helper.setText(R.id.tv_day, item.getCurrentDate());
        helper.setText(R.id.tv_time, tiemStamp);
        final MyFanceView tvContent = (MyFanceView) helper.getView(R.id.tv_content);
        tvContent.setText(item.getMessage());
        // The content view is asked to lay out again after its text changes, because its size may
        // change with the new text.
        tvContent.requestLayout();
        // Rows are reused, so the state view is hidden first; only the share case below shows it
        // again, and only when authState is 0, 1 or 2.
        helper.setGone(R.id.tv_state, false);
        // Types 0 and 2 get the same label and icon, type 5 gets its own label, and any other type
        // falls through to the generic label.
        switch (item.getMessageType()) {

            case 0:
                helper.setText(R.id.tv_type, getResString(R.string.view_msg_control));
                helper.setImageResource(R.id.iv_msg, R.mipmap.ic_msg_show);
                break;
            case 1://1：设备分享
                helper.setText(R.id.tv_type, getResString(R.string.view_msg_device_sharing));
                helper.setImageResource(R.id.iv_msg, R.mipmap.ic_msg_share);
                if (item.getAuthState() == 1) {
                    helper.setText(R.id.tv_state, getResString(R.string.view_msg_agreed));
                    helper.setGone(R.id.tv_state, true);
                } else if (item.getAuthState() == 0) {
                    helper.setText(R.id.tv_state, getResString(R.string.view_msg_state));
                    helper.setGone(R.id.tv_state, true);

                } else if (item.getAuthState() == 2) {
                    helper.setText(R.id.tv_state, getResString(R.string.view_msg_noagreed));
                    helper.setGone(R.id.tv_state, true);
                }
                break;
            case 2://2：控制信号
                helper.setText(R.id.tv_type, getResString(R.string.view_msg_control));
                helper.setImageResource(R.id.iv_msg, R.mipmap.ic_msg_show);
                break;

            case 5://5:移动侦测
                helper.setText(R.id.tv_type, getResString(R.string.view_msg_mobile_detection));
                helper.setImageResource(R.id.iv_msg, R.mipmap.ic_msg_show);
                break;
            default:
                helper.setText(R.id.tv_type, getResString(R.string.view_msg_message));
                helper.setImageResource(R.id.iv_msg, R.mipmap.ic_msg_show);
                break;
        }
        // Header rule: for dates A, A, B the header shows at position 0, is hidden at 1 and shows
        // at 2. Each call compares with getData() at position minus one.
        if (helper.getAdapterPosition() != 0) {
            if (item.getCurrentDate().equals(getData().get(helper.getAdapterPosition() - 1).getCurrentDate())) {
                helper.setGone(R.id.tv_day, false);
            } else {
                helper.setGone(R.id.tv_day, true);
            }

        } else {
            helper.setGone(R.id.tv_day, true);
        }
    }

    /**
     * 获取string资源
     */
    public String getResString(int strId) {
        // Uses the adapter's context.
        return mContext.getString(strId);
    }
}
