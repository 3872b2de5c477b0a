/*
 * Lists keypad codes for each hour from the picked hour to 23:00 of the picked day, in the stored
 * zone, and lets each row be copied. doInOnCreate reads the values IDoorUtilsActivity stored,
 * initData turns each hour into epoch seconds and asks KeyPadUtils for four codes, and initAdapter
 * shows the rows and handles copying. dateTitle is read before initData runs, because the hours
 * are built on that date.
 */
package com.alrelix.iotandroid.view.activity.me;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.IDoorInfoAdapter;
import com.alrelix.iotandroid.bean.domain.IDoorTimeInfo;
import com.alrelix.iotandroid.utils.TimeUtils;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.alrelix.iotandroid.view.widget.doubledatepicker.TimeUtil;
import com.alrelix.myapplication.KeyPadUtils;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.utils.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * The four keypad codes of the hour picked in IDoorUtilsActivity and of each later hour of the same
 * day. IDoorUtilsActivity stores the picked date ("nowIdoorTimeTitle", "yyyy-M-d"), the hour's row
 * ("nowIdoorTimeposition", "00" to "23"), the whole text ("nowIdoorTime") and the keypad password
 * ("nowIdoorTimeKey") before it starts this screen.
 */
public class IDoorUtilsInfoActivity extends BaseActivity {
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private List<IDoorTimeInfo> mListDate;
    private IDoorInfoAdapter mAdapter;
    private String dateTitle;

    @Override
    public int getLayout() {
        return R.layout.activity_idoor_utils_info;
    }

    @Override
    public void doInOnCreate() {
        MMKV kv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
        dateTitle = kv.getString("nowIdoorTimeTitle", TimeUtil.getCurData());
        tvDeviceName.setText(dateTitle);
        // The header shows the whole time text IDoorUtilsActivity stored.
        tvTime.setText(getString(R.string.idoor_device_time) + " " + kv.getString("nowIdoorTime", ""));
        initData();
        initAdapter();
    }

    private void initData() {
        MMKV kv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
        // With no stored keypad password, the default given here is used.
        int pwd = kv.getInt("nowIdoorTimeKey", 888888);
        int startHour = 0;
        try {
            // A stored hour that does not parse leaves 0, so the list starts at midnight; "07"
            // gives 17 rows, 7 to 23.
            startHour = Integer.valueOf(kv.getString("nowIdoorTimeposition", "00"));
        } catch (Exception e) {
        }
        // The hours are those of the zone IDoorUtilsActivity shows on its rows: the stored "zone"
        // first, the phone's zone otherwise.
        String zone = kv.getString("zone", TimeUtils.getCurrentTimeZone());
        int[] ymd = TimeUtil.parseDate(dateTitle);
        // The stored zone text is appended to "GMT"; an id Java does not recognise falls back to
        // GMT itself.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT" + zone));
        // If the date does not parse, the rows are built on today in that zone.
        if (ymd != null) {
            calendar.set(ymd[0], ymd[1] - 1, ymd[2], 0, 0, 0);
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
        }
        // Milliseconds are zeroed so each hour's seconds fall exactly on the hour.
        calendar.set(Calendar.MILLISECOND, 0);

        mListDate = new ArrayList<>();
        for (int i = startHour; i < 24; i++) {
            calendar.set(Calendar.HOUR_OF_DAY, i);
            // Epoch seconds of the hour, with the password and index 1 to 4, are what each code is
            // computed from.
            int seconds = (int) (calendar.getTimeInMillis() / 1000L);
            IDoorTimeInfo timeInfo = new IDoorTimeInfo();
            timeInfo.setZone("GMT" + zone);
            // The leading space separates the hour from dateTitle in copyInfo: " 07:00", " 13:00".
            timeInfo.setHH((i < 10 ? " 0" : " ") + i + ":00");
            timeInfo.setKey1(getKey(pwd, seconds, 1));
            timeInfo.setKey2(getKey(pwd, seconds, 2));
            timeInfo.setKey3(getKey(pwd, seconds, 3));
            timeInfo.setKey4(getKey(pwd, seconds, 4));
            mListDate.add(timeInfo);
        }
    }

    /**
     * The code in the same form as IDoorUtilsActivity.getKey: "1: 012345".
     */
    private String getKey(int pwd, int seconds, int index) {
        int PNPmima = KeyPadUtils.autoGetRTCPassword(pwd, seconds, index);
        LogUtils.e(index + ":" + PNPmima);
        // Zero-padded to six digits: 1234 gives "001234", 12345 gives "012345".
        return index + ": " + (PNPmima < 10000 ? "00" + PNPmima : PNPmima < 100000 ? "0" + PNPmima : PNPmima + "");
    }

    private void initAdapter() {
        mAdapter = new IDoorInfoAdapter(R.layout.layout_idoor_info_item, mListDate);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the copy button of a row reacts.
                if (view.getId() == R.id.tv_copy) {
                    copyInfo(mAdapter.getData().get(position));
                }
            }
        });
    }

    /**
     * Copies the row's date and hour, then its four codes, one per line.
     */
    private void copyInfo(IDoorTimeInfo info) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        String copyStr = dateTitle + info.getHH() + " " + info.getZone() + "\n" +
                info.getKey1() + "\n" +
                info.getKey2() + "\n" +
                info.getKey3() + "\n" +
                info.getKey4();
        cm.setPrimaryClip(ClipData.newPlainText("clip", copyStr));
        // A short confirmation shows through dialogUtils.
        dialogUtils.showProgress(mContext, "COPY " + getString(R.string.string_p2p_controls_success), 2);
    }

    @OnClick({R.id.iv_left_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_btn:
                finish();
                break;
        }
    }
}
