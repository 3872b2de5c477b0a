/*
 * Fills one row per day of playback history: the day name, plus a nested vertical list of that
 * day's clips built with MyAdapter. Each nested list gets a fresh adapter on every bind. A clip
 * tap opens PlayBackActivity with the clip's device id, path, time prefix and file size. The
 * bean's state flag turns the arrow 90 degrees and shows the nested list, or hides it. getTime
 * turns a path that starts with a 14-digit stamp into "hh:mm:ss".
 */
package com.alrelix.iotandroid.adpter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.PlayBackBean;
import com.alrelix.iotandroid.bean.domain.HistoryListData;
import com.alrelix.iotandroid.view.activity.PlayBackActivity;

import java.util.List;

public class RfItemAdapter extends BaseQuickAdapter<HistoryListData, BaseViewHolder> {

    public RfItemAdapter(int layoutResId, @Nullable List<HistoryListData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final HistoryListData bean) {
        helper.setText(R.id.tv_name, bean.getDay());

        String size = "" + bean.getmData().size();
        System.out.println(size+"#########");
        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.recyclerView);

        // The nested adapter wraps the same list the click handler indexes, so a click position
        // maps straight to bean.getmData().
        MyAdapter adapter = new MyAdapter(R.layout.playbacktf_listitem_item,bean.getmData());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final PlayBackBean bean1 = bean.getmData().get(position);
                //跳转视频详情
                Intent intent = new Intent(mContext, PlayBackActivity.class);
                intent.putExtra("did", bean1.getDid());
                intent.putExtra("filepath", bean1.getPath());
                // The first 14 characters of the path are passed as videotime, so a path shorter
                // than 14 characters throws here.
                String filetime = bean1.getPath().substring(0, 14);
                intent.putExtra("videotime", filetime);
                intent.putExtra("filesize",bean1.getVideofilesize());
                mContext.startActivity(intent);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // true means expanded: the arrow is rotated 90° and the inner list is shown. false resets
        // the rotation to 0 and hides the list, which matters because rows are reused.
        if (bean.isState()) {
            ImageView imgArrow = helper.getView(R.id.img_arrow);
            imgArrow.setPivotX(imgArrow.getWidth() / 2);
            imgArrow.setPivotY(imgArrow.getHeight() / 2);
            imgArrow.setRotation(90);
            helper.setGone(R.id.recyclerView, true);
        } else {
            ImageView imgArrow = helper.getView(R.id.img_arrow);
            imgArrow.setPivotX(imgArrow.getWidth() / 2);
            imgArrow.setPivotY(imgArrow.getHeight() / 2);
            imgArrow.setRotation(0);
            helper.setGone(R.id.recyclerView, false);
        }
    }

    /**
     * Inner adapter: each clip row shows only the clock time parsed from its path by getTime.
     */
    public class MyAdapter extends BaseQuickAdapter<PlayBackBean,BaseViewHolder>{

        public MyAdapter(int layoutResId, @Nullable List<PlayBackBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder baseViewHolder, PlayBackBean playBackBean) {
            String path = playBackBean.getPath();
            baseViewHolder.setText(R.id.tv_name,getTime(path));
        }
    }

    public String getTip(String tip) {
        // Takes three characters ending five before the end; for a 20-character string that is
        // indices 12–14. Strings shorter than 8 characters throw.
        String triptip = tip.substring(tip.length() - 8, tip.length() - 5);
        return triptip;
    }

    public String getModel(String mess) {
        System.out.println(mess+">>>>>>>>>>>>>>>>>>>>>>>>>!!!!!!!!!!!!!!!!!!!");
        String typename="";
        // Returns "a" when the last character is "1", else "b" when the second character is "1",
        // else "c". For example, "0101" gives "a" and "0110" gives "b". Input needs at least 2
        // characters.
        String a = mess.substring(mess.length()-1, mess.length());
        String b = mess.substring(1, 2);
        if ("1".equals(a)){
            typename = "a";
        }else if ("1".equals(b)){
            typename = "b";
        }else {
            typename = "c";
        }
        return typename;
    }

    public String getTime(String time) {
        // Reads the first 14 characters as YYYYMMDDhhmmss and returns characters 8–13 as
        // "hh:mm:ss". Because substring(15) is also taken, the path must be at least 15 characters
        // long or this throws.
        String s1 = time.substring(0, 14);
        String s2 = time.substring(15,time.length());
        String year = s1.substring(0,4);
        String month = s1.substring(4,6);
        String day = s1.substring(6,8);
        String hour = s1.substring(8,10);
        String minute = s1.substring(10,12);
        String second = s1.substring(12,14);
        String stime = hour +":"+ minute +":"+second;
        return stime;
    }
}
