/*
 * Builds one control button per item in a grid and sizes each one from the space left after the
 * play area and button bar are taken off the stored height. A mode flag picks the view: either the
 * iv_show image switch, whose selected state follows the item state, or the BtnCicle circle, which
 * can show a remote icon. In both modes a touch listener turns the shared topRed image red on
 * press and gray on release or cancel, and posts an UpEvent for the item on EventBus when the
 * finger lifts. Callers set the four dimension fields before binding, because convert reads them
 * on every bind.
 */
package com.alrelix.iotandroid.adpter;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aliyun.alink.linksdk.tools.ThreadTools;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.domain.event.UpEvent;
import com.alrelix.iotandroid.bean.response.UserForControlResponse;
import com.alrelix.iotandroid.view.widget.BtnCicle;
import com.zhpan.idea.utils.LogUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddDeviceBtnAdapter extends BaseQuickAdapter<UserForControlResponse, BaseViewHolder> {
    /**
     * mHeight, mWidht, playHeight and btnHeight are read by convert on every bind; if any is left
     * unset, it counts as 0 in the size calculation.
     */
    public int mHeight;
    public int mWidht;
    public int btnHeight;
    public int playHeight;
    public int productId;
    /**
     * One image view shared by every row and passed in through the constructor, so a press on any
     * button changes this single indicator.
     */
    public ImageView topRed;

    public int getIsMode() {
        return isMode;
    }

    public void setIsMode(int isMode) {
        this.isMode = isMode;
    }

    public int isMode;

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

    /**
     * When true, rows show the iv_show switch image; when false, they show the BtnCicle circle.
     */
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

    public AddDeviceBtnAdapter(int layoutResId, List<UserForControlResponse> data, int productId ,ImageView topRed) {
        super(layoutResId, data);
        this.productId = productId;
        this.topRed = topRed;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserForControlResponse item) {

        helper.setText(R.id.tv_name, item.getControlName());
        ViewGroup.LayoutParams layoutParams = helper.getView(R.id.iv_show).getLayoutParams();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        helper.getView(R.id.iv_show).measure(widthSpec, heightSpec);
        // Worked example: mHeight 1800, playHeight 600 and btnHeight 200 give ableHeight 1000;
        // with mWidht 1080 the smaller value b is 1000, and i = 1000 / 3.5 = 285 after truncation.
        int ableHeight = getmHeight() - getPlayHeight() - getBtnHeight();
        int ableWidth = getmWidht();
        int b = ableHeight > ableWidth ? ableWidth : ableHeight;
        int i = (int) ((double) b / 3.5);
        BtnCicle btn = helper.getView(R.id.cicle_info);
        btn.setId((int) item.getId());
        // The label is filled in, but text color 0 is fully transparent, so it does not show.
        btn.setText("Btn" + item.getControlNum());
        btn.setTextColor(0);
        // The scale depends on the total number of items, not on this row, so all rows share one
        // size. Continuing the example with i = 285: one item gives 342, two or three give 256,
        // four give 285, and five or more give 228.
        switch (getData().size()) {
            case 1:
                layoutParams.width = layoutParams.height = (int) (1.2 * i);
                break;
            case 2:
                layoutParams.width = layoutParams.height = (int) (0.9 * i);
                break;
            case 3:
                layoutParams.width = layoutParams.height = (int) (0.9 * i);
                break;

            case 4:
                layoutParams.width = layoutParams.height = (int) (1 * i);
                break;
            default:
                layoutParams.width = layoutParams.height = (int) (0.8 * i);
                break;
        }
        // Both views get the same LayoutParams object, so the image and the circle are always the
        // same square size.
        helper.getView(R.id.iv_show).setLayoutParams(layoutParams);
        helper.getView(R.id.cicle_info).setLayoutParams(layoutParams);


        if (isModeTwo) {
            helper.setImageResource(R.id.iv_show, R.drawable.btn_cus_switch_bg);

            // Only state 2 marks the switch selected; every other state clears it, so a recycled
            // row does not keep an old selection.
            if (item.getState() == 2) {
                helper.getView(R.id.iv_show).setSelected(true);
            } else {
                helper.getView(R.id.iv_show).setSelected(false);
            }
            // Returning false leaves the event unconsumed, so the click and long-click listeners
            // registered below still fire after this listener updates the indicator.
            helper.getView(R.id.iv_show).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    LogUtils.e("MotionEvent:" + event.getAction());
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            LogUtils.e("ACTION_UP_ok");
                            topRed.setImageResource(R.drawable.bg_gray_center_sp_top);
                            EventBus.getDefault().post(UpEvent.getInstance(item));
                            break;
                        case MotionEvent.ACTION_DOWN:
                            LogUtils.e("ACTION_DOWN");
                            topRed.setImageResource(R.drawable.bg_red_center_sp_top);
                            break;

                        case MotionEvent.ACTION_CANCEL:
                            LogUtils.e("ACTION_CANCEL");
                            topRed.setImageResource(R.drawable.bg_gray_center_sp_top);
                            break;
                    }
                    return false;
                }
            });

            helper.addOnClickListener(R.id.iv_show);
            helper.addOnLongClickListener(R.id.iv_show);
            btn.setPointNum(0);
            // setVisible(false) makes the circle INVISIBLE, so it still takes up layout space,
            // while setGone(true) shows the image.
            helper.setVisible(R.id.cicle_info, false);
            helper.setGone(R.id.iv_show, true);
        } else {
            // The image flag is reset first so that a recycled circle whose item has no icon shows
            // no picture; the block below turns it back on only when an icon file exists.
            ThreadTools.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    btn.setShowImg(false);
                }
            });
            if (item.getIcon() != null) {
                if (item.getIcon().getOssFile() != null) {
                    ThreadTools.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            btn.setIconUrl(item.getIcon().getOssFile().getRequestUrl());
                            btn.setShowImg(true);

                        }
                    });
                }
            }

            helper.setVisible(R.id.iv_show, false);
            helper.setGone(R.id.cicle_info, true);
            // Unlike the switch mode, a cancel here also posts an ActionEvent carrying
            // "isCancelTouch", so subscribers can tell an aborted press apart from a release.
            btn.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            topRed.setImageResource(R.drawable.bg_red_center_sp_top);
                            break;
                        case MotionEvent.ACTION_UP:
                            LogUtils.e("btn ACTION_UP");
                            topRed.setImageResource(R.drawable.bg_gray_center_sp_top);
                            EventBus.getDefault().post(UpEvent.getInstance(item));
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            LogUtils.e("btn ACTION_CANCEL");
                            topRed.setImageResource(R.drawable.bg_gray_center_sp_top);
                            EventBus.getDefault().post(ActionEvent.getInstance("isCancelTouch"));

                            break;
                    }
                    return false;
                }
            });
            // Clicks and long clicks reach the adapter's child listeners by the cicle_info id in
            // this mode and by the iv_show id in switch mode.
            helper.addOnClickListener(R.id.cicle_info);
            helper.addOnLongClickListener(R.id.cicle_info);
            helper.setImageResource(R.id.iv_show, R.drawable.btn_cus_bg);
            // The circle shows the control number here, while switch mode sets it to 0.
            btn.setPointNum(item.getControlNum());
        }
    }

}
