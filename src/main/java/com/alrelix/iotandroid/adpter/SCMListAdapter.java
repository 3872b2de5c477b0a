/*
 * Fills one file row per FilesBean: the name from getN and the size from getS, written as a
 * human-readable memory size by ConvertUtils.
 */
package com.alrelix.iotandroid.adpter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.domain.FilesBean;
import com.zhpan.idea.utils.ConvertUtils;

import java.util.List;

public class SCMListAdapter extends BaseQuickAdapter<FilesBean, BaseViewHolder> {


    public SCMListAdapter(int layoutResId, @Nullable List<FilesBean> data) {
        super(layoutResId, data);

    }


    @Override
    protected void convert(final BaseViewHolder helper, final FilesBean item) {
        // String concatenation means a null name is shown as the text "null".
        helper.setText(R.id.tv_name, "" + item.getN());
        // When the size is null, the info text is cleared by this bind.
        if (item.getS() != null)
            helper.setText(R.id.tv_show_info, "" + ConvertUtils.byte2FitMemorySize(item.getS()));
        else
            helper.setText(R.id.tv_show_info, "");
    }

}
