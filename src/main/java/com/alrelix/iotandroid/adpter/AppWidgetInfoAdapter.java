/*
 * Shows widget entries, each with a device name and a button label built from the device name,
 * number and, in mode 101, the page. An empty name shows as empty text, and an empty device name
 * gives an empty label.
 */
package com.alrelix.iotandroid.adpter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.animation.BaseAnimation;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.view.widget.MyFanceView;
import com.alrelix.iotandroid.view.widget.widgetProvider.TestBean;

import java.util.List;

public class AppWidgetInfoAdapter extends BaseQuickAdapter<TestBean, BaseViewHolder> {



    public AppWidgetInfoAdapter(int layoutResId, List<TestBean> data) {
        super(layoutResId, data);
    }

    public void openLoadAnimation(BaseAnimation[] animations) {

    }

    @Override
    protected void convert(BaseViewHolder helper, TestBean item) {
        String deviceName = item.getName();
        item.getDeviceId();
        boolean empty = TextUtils.isEmpty(deviceName);
        helper.setText(R.id.tv_type,empty?"":deviceName);
        MyFanceView myFanceView = helper.getView(R.id.tv_content);
        String btnName = "";
        // Worked example: device name "Gate", page 2 and number 3 give "Gate => 2:3" when scmMode
        // is 101 and "Gate => 3" otherwise.
        if (item.getScmMode() == 101) {
            if (TextUtils.isEmpty(item.getDeviceName())) {
                btnName = "";
            }else {
                btnName = item.getDeviceName()+" => " + item.getPage()+":"+item.getNum();
            }
        } else {
            if (TextUtils.isEmpty(item.getDeviceName())) {
                btnName = "";
            }else {
                btnName = item.getDeviceName()+" => " + item.getNum();

            }
        }
        myFanceView.setText(btnName);
        // After the text changes, the custom view is asked to measure and lay out again.
        myFanceView.requestLayout();
    }

    /**
     * Uses the adapter's context, so it works once the adapter has been attached and mContext is
     * set.
     */
    public String getResString(int ids){
        return mContext.getString(ids);
    }
}
