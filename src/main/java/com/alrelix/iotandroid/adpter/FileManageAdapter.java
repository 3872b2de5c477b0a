package com.alrelix.iotandroid.adpter;

import android.text.format.DateFormat;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrelix.iotandroid.R;

import java.io.File;
import java.util.List;

/**
 * The pictures and videos saved for a camera: a thumbnail, the file name and when it was saved.
 */
public class FileManageAdapter extends BaseQuickAdapter<File, BaseViewHolder> {

    public FileManageAdapter(int layoutResId, List<File> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, File item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_time, DateFormat.format("yyyy-MM-dd HH:mm:ss", item.lastModified()));
        ImageView view = helper.getView(R.id.iv_img);
        Glide.with(mContext).load(item).into(view);
    }
}
