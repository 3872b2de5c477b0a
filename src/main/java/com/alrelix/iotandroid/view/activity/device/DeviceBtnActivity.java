/*
 * Shows a screen with two tabs, labelled with the SD card and cloud strings, each backed by a
 * DeviceBtnFragment page in a horizontally swiping ViewPager2. initData must run before
 * initTabAndPager because it builds the adapter and the label list that the pager and tab callback
 * read. The tab callback looks up each tab's text by pager position. Tapping the back icon
 * finishes the activity.
 */
package com.alrelix.iotandroid.view.activity.device;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.HistoryTypeAdapter;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.alrelix.iotandroid.view.fragment.device.DeviceBtnFragment;
import com.alrelix.iotandroid.view.widget.TabLayoutMediator;
import com.tencent.mmkv.MMKV;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.ArrayList;

public class DeviceBtnActivity extends BaseActivity {

    @BindView(R.id.tabSegment)
    TabLayout mTabSegment;

    @BindView(R.id.contentViewPager)
    ViewPager2 mContentViewPager;

    private HistoryTypeAdapter historyViewAdapter;
    /**
     * Tab labels. Each index must match the fragment at the same index in historyTypeFragmentList,
     * because onConfigureTab looks up text by pager position.
     */
    private ArrayList<String> historyStringList = new ArrayList<>();
    private ArrayList<Fragment> historyTypeFragmentList = new ArrayList<>();
    boolean isOpen = true;

    private DeviceListResponse.ItemsBean.DetailsBean deviceDetails;

    @Override
    public void doInOnCreate() {
        // The order matters: initTabAndPager sets historyViewAdapter on the pager, and that field
        // stays null until initData creates it.
        initData();
        initTabAndPager();
    }

    @OnClick(value = {R.id.iv_left_btn, R.id.tv_device_name})
    public void onClick(View view) {
        int id = view.getId();
        // Both bound views call this method, but only the back icon has an action here, so a tap
        // on the device name does nothing.
        if (id == R.id.iv_left_btn) {
            finish();
        }
    }


    private void initData() {
        String devKey = "juhuico";
        // Opens a multi-process MMKV store by ID and reads the parcelable saved under
        // "nowDeviceItem". The result is kept only in this local variable.
        MMKV mkv = MMKV.mmkvWithID(devKey, MMKV.MULTI_PROCESS_MODE);
        DeviceListResponse.ItemsBean device = mkv.decodeParcelable("nowDeviceItem",DeviceListResponse.ItemsBean.class);

        historyStringList.add(getString(R.string.show_sd_card));
        historyStringList.add(getString(R.string.show_cloud));

        RxFragment history30DayFragment = DeviceBtnFragment.getInstance(0L);
        RxFragment history7DayFragment = DeviceBtnFragment.getInstance(0L);

        historyTypeFragmentList.add(history30DayFragment);
        historyTypeFragmentList.add(history7DayFragment);

        historyViewAdapter = new HistoryTypeAdapter(getSupportFragmentManager(), getLifecycle());
        // The adapter gets this same list, so page 0 is the SD card page and page 1 is the cloud
        // page, in the same order as the labels.
        historyViewAdapter.setmFragmentList(historyTypeFragmentList);
    }


    private void initTabAndPager() {
        //将Adapter 添加到ViewPager中
        mContentViewPager.setAdapter(historyViewAdapter);
        mContentViewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);//设置viewpager的滑动方向  ORIENTATION_HORIZONTAL为水平方向
        TabLayoutMediator mediator = new TabLayoutMediator(mTabSegment, mContentViewPager, true, new TabLayoutMediator.OnConfigureTabCallback() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                // The position comes from the pager. With two labels, position 0 gives the SD card
                // text and position 1 gives the cloud text.
                tab.setText(historyStringList.get(position));
            }
        });
        //绑定
        mediator.attach();

    }

    @Override
    public int getLayout() {
        return R.layout.activity_history_list;
    }


}
