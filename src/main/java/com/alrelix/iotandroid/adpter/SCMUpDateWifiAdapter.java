/*
 * Fills one update row per version: the version text, plus details passed through
 * StringUtils.htmlShow, with the file size on its own line when one is known.
 */
package com.alrelix.iotandroid.adpter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.response.UpDateAppResponse;
import com.alrelix.iotandroid.utils.StringUtils;
import com.zhpan.idea.utils.ConvertUtils;

import java.util.List;

public class SCMUpDateWifiAdapter extends BaseQuickAdapter<UpDateAppResponse, BaseViewHolder> {


    public SCMUpDateWifiAdapter(int layoutResId, @Nullable List<UpDateAppResponse> data) {
        super(layoutResId, data);

    }


    @Override
    protected void convert(final BaseViewHolder helper, final UpDateAppResponse item) {
        final String detail =item.getDetails();
        String size = "";
        // The size is added only when ossFile exists and its size is nonzero. The leading newline
        // puts it on a line below the details.
        if (item.getOssFile() != null && 0L!=item.getOssFile().getFileSize())
            size = "\n" + ConvertUtils.byte2FitMemorySize(item.getOssFile().getFileSize());

        // Concatenation shows "null" if the version is null.
        helper.setText(R.id.tv_name, "" + item.getVersion());
        helper.setText(R.id.tv_show_info, StringUtils.htmlShow(detail) +size);
    }

}
