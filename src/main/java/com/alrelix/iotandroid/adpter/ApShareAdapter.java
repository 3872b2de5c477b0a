/*
 * Shows one access-share record per row. Timestamps are formatted with TimeUtils, and the row's
 * copy button is registered for the adapter's child click listener.
 */
package com.alrelix.iotandroid.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.response.ApShareListResopnse;
import com.alrelix.iotandroid.utils.TimeUtils;

import java.util.List;

public class ApShareAdapter extends BaseQuickAdapter<ApShareListResopnse.ItemsBean, BaseViewHolder> {
    public ApShareAdapter(int layoutResId, List<ApShareListResopnse.ItemsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApShareListResopnse.ItemsBean item) {
        // String concatenation turns a null name into the text "null". The limit time gets an "s"
        // suffix, and a last-get time of 0 shows blank instead of formatting zero.
        helper.setText(R.id.tv_name_value, "" + item.getName())
                .setText(R.id.tv_addTime, TimeUtils.dateToIosStampNow(item.getTimeStamp()))
                .setText(R.id.tv_startTime, TimeUtils.dateToIosStampNow(item.getStartTime()))
                .setText(R.id.tv_endTime, TimeUtils.dateToIosStampNow(item.getEndTime()))
                .setText(R.id.tv_limitNum, item.getUseTime() + "")
                .setText(R.id.tv_limitTime, item.getLimitTime() + "s")
                .setText(R.id.tv_lastTime, item.getLastGetTime() != 0 ? TimeUtils.dateToIosStampNow(item.getLastGetTime()) : "");
        // The copy button has no handler here; its clicks go to whatever child click listener the
        // adapter holds.
        helper.addOnClickListener(R.id.btn_copy);

    }
}
