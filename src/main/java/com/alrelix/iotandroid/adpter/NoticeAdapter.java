/*
 * Fills one notice row per item: title, creation date, and a read or unread status with its own
 * title style. After each bind it posts a width estimate that picks the title's share of the row.
 * formatDate accepts timestamps in seconds or milliseconds and prints a day-level date string.
 */
package com.alrelix.iotandroid.adpter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.animation.BaseAnimation;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.response.NoticeResponse;
import com.alrelix.iotandroid.bean.response.ReadInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NoticeAdapter extends BaseQuickAdapter<NoticeResponse.ItemsBean, BaseViewHolder> {


    public NoticeAdapter(int layoutResId, @Nullable List<NoticeResponse.ItemsBean> data) {
        super(layoutResId, data);

    }

    public void openLoadAnimation(BaseAnimation[] baseAnimations) {

    }

    @Override
    protected void convert(final BaseViewHolder helper, final NoticeResponse.ItemsBean item) {
        // A null item returns early, so a reused row keeps whatever the previous bind wrote.
        if (item == null) {
            return;
        }

        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvStatus = helper.getView(R.id.tv_status);
        TextView tvExtraInfo = helper.getView(R.id.tv_extra_info);
        ImageView ivArrow = helper.getView(R.id.iv_arrow);

        tvTitle.setText(item.getTitle());
        // A zero or negative creation time leaves the time blank instead of formatting it.
        if (item.getCreateTime() > 0) {
            tvTime.setText(formatDate(item.getCreateTime()));
        } else {
            tvTime.setText("");
        }

        ReadInfo readInfo = item.getReadInfo();
        // A notice counts as read only when readInfo exists and its showNum is above zero; a null
        // readInfo means unread.
        boolean isRead = readInfo != null && readInfo.getShowNum() > 0;

        // Both branches set colour, alpha, typeface and the extra-info view, so a recycled row
        // never keeps the other state's styling.
        if (isRead) {
            tvTitle.setTextColor(tvTitle.getContext().getResources().getColor(android.R.color.white));
            tvTitle.setAlpha(0.8f);
            tvTitle.setTypeface(null, Typeface.NORMAL);
            tvStatus.setText(R.string.read);
            tvStatus.setTextColor(tvStatus.getContext().getResources().getColor(android.R.color.white));
            tvStatus.setAlpha(0.8f);
            // The read time is shown only when it is positive; otherwise the extra line is removed
            // from the layout with GONE.
            if (readInfo != null && readInfo.getShowTime() > 0) {
                tvExtraInfo.setText(formatDate(readInfo.getShowTime()));
                tvExtraInfo.setVisibility(View.VISIBLE);
            } else {
                tvExtraInfo.setText("");
                tvExtraInfo.setVisibility(View.GONE);
            }
        } else {
            tvTitle.setTextColor(tvTitle.getContext().getResources().getColor(android.R.color.white));
            tvTitle.setAlpha(1f);
            tvTitle.setTypeface(null, Typeface.BOLD);
            tvStatus.setText(R.string.unread);
            tvStatus.setTextColor(tvStatus.getContext().getResources().getColor(android.R.color.holo_red_dark));
            tvStatus.setAlpha(1f);
            tvExtraInfo.setText("");
            tvExtraInfo.setVisibility(View.GONE);
        }

        adjustTitleLayout(tvTitle, tvTime, item.getTitle(), ivArrow);
    }

    private void adjustTitleLayout(TextView tvTitle, TextView tvTime, String title, ImageView ivArrow) {
        // Runs later on the view's message queue rather than inside convert, so the measure and
        // the layout-param changes happen outside the current bind.
        tvTitle.post(() -> {
        int screenWidth = tvTitle.getContext().getResources().getDisplayMetrics().widthPixels;
        int arrowWidth = (int) (24 * tvTitle.getContext().getResources().getDisplayMetrics().density);
        int arrowMargin = (int) (24 * tvTitle.getContext().getResources().getDisplayMetrics().density);
        int timeMargin = (int) (16 * tvTitle.getContext().getResources().getDisplayMetrics().density);
        int estimateTimeWidth = 100;
        
        // Example on a 1080 px wide screen at density 3: 1080 − 72 − 72 − 48 − 100 = 788 px left
        // as the title's at-most width.
        int availableTitleWidth = screenWidth - arrowWidth - arrowMargin - timeMargin - estimateTimeWidth;
        
        tvTitle.measure(
            View.MeasureSpec.makeMeasureSpec(availableTitleWidth, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        );
        int titleLineCount = tvTitle.getLineHeight();
        // Treated as multi-line when the measured height is over 1.2 line heights; with a 50 px
        // line height, anything taller than 60 px counts.
        boolean isTitleMultiLine = tvTitle.getMeasuredHeight() > titleLineCount * 1.2;
        
        ConstraintLayout.LayoutParams titleParams = (ConstraintLayout.LayoutParams) tvTitle.getLayoutParams();
        ConstraintLayout.LayoutParams timeParams = (ConstraintLayout.LayoutParams) tvTime.getLayoutParams();
        
        // Both branches set the same biases; only the title's percent width differs, 0.85 for
        // multi-line and 0.7 for one line.
        if (isTitleMultiLine) {
            titleParams.matchConstraintPercentWidth = 0.85f;
            titleParams.horizontalBias = 0.0f;
            timeParams.horizontalBias = 1.0f;
        } else {
            titleParams.matchConstraintPercentWidth = 0.7f;
            titleParams.horizontalBias = 0.0f;
            timeParams.horizontalBias = 1.0f;
        }
        
        // Setting the params again makes the ConstraintLayout apply the changed width and biases.
        tvTitle.setLayoutParams(titleParams);
        tvTime.setLayoutParams(timeParams);
        });
    }

    private String formatDate(long timestamp) {
        try {
            long time = timestamp;
            // Values above ten digits are taken as milliseconds. For example, 1700000000000
            // becomes 1700000000, while a seconds value such as 1700000000 passes through
            // unchanged.
            if (timestamp > 9999999999L) {
                time = timestamp / 1000;
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date = new Date(time * 1000L);
            return sdf.format(date);
        } catch (Exception e) {
            return "";
        }
    }

    public String getResString(int strId) {
        return mContext.getString(strId);
    }
}
