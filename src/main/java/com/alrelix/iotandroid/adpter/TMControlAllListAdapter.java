/*
 * Lists a device's OAuth control items. Every row shows the same device name, the item's info, and
 * the control name found by id in the list given to the constructor. In scmMode 101 the lookup
 * matches the item's subControlId and the text is prefixed with "->"; in any other mode it matches
 * controlId.
 */
package com.alrelix.iotandroid.adpter;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.bean.response.Oauth.OauthControlListResopense;
import com.alrelix.iotandroid.bean.response.UserForControlResponse;

import java.lang.ref.WeakReference;
import java.util.List;

public class TMControlAllListAdapter extends BaseQuickAdapter<OauthControlListResopense.ItemsBean, BaseViewHolder> {


    WeakReference<Activity> weak;
    /**
     * Device shared by every row; its details supply both the name and the scmMode that picks the
     * matching rule.
     */
    private DeviceListResponse.ItemsBean itemsBean;
    /**
     * Searched in order on each bind; the first entry with a matching id wins.
     */
    private List<UserForControlResponse> mControlBeanList;

    public TMControlAllListAdapter(int layoutResId, @Nullable List<OauthControlListResopense.ItemsBean> data, DeviceListResponse.ItemsBean itemsBean, List<UserForControlResponse> nowSelectControlBean) {
        super(layoutResId, data);
        this.itemsBean = itemsBean;
        mControlBeanList = nowSelectControlBean;

    }


    @Override
    protected void convert(final BaseViewHolder helper, final OauthControlListResopense.ItemsBean item) {
        helper.setText(R.id.tv_device_value, itemsBean.getDetails().getDefaultName());
        helper.setText(R.id.tv_doing_value, item.getInfo());

        String showValue = "";
        // With no match, showValue stays empty, so a mode-101 row shows just "->" and any other
        // row shows nothing.
        if (itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 101) {
            for (UserForControlResponse bean : mControlBeanList) {
                if (bean.getId() == item.getSubControlId()) {
                    //找到自己了
                    showValue = bean.getControlName();

                    break;
                }
            }
            helper.setText(R.id.tv_show_value, "->" + showValue);
        } else {
            for (UserForControlResponse bean : mControlBeanList) {
                if (bean.getId() == item.getControlId()) {
                    //找到自己了
                    showValue = bean.getControlName();
                    break;
                }

            }

            helper.setText(R.id.tv_show_value, "" + showValue);
        }

    }
}
