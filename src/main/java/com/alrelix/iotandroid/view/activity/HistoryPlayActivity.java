/*
 * Shows playback history for the device stored under "nowDeviceItem" as a segment tab bar paired
 * with a ViewPager2. The pager holds one HistoryListFragment of type 0 built for the device's did,
 * under a single SD-card tab. Tab selection and page swipes are kept in step through listeners on
 * both widgets. setSensorstatus sends a doorbell on/off CGI command to the device through
 * NativeCaller using the stored credentials.
 */
package com.alrelix.iotandroid.view.activity;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.HistoryTypeAdapter;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.view.fragment.HistoryListFragment;
import com.tangxiaolv.tablayout.SegmentTabLayout;
import com.tangxiaolv.tablayout.listener.OnTabSelectListener;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;

import vstc2.nativecaller.NativeCaller;

public class HistoryPlayActivity extends BaseActivity {
    @BindView(R.id.contentViewPager)
    ViewPager2 mContentViewPager;
    @BindView(R.id.tabSegment)
    SegmentTabLayout mTabSegment;

    /**
     * Set in initData. setSensorstatus reads it, so it must be called only after doInOnCreate.
     */
    private DeviceListResponse.ItemsBean.DetailsBean deviceDetails;

    boolean isOpen = true;

    private ArrayList<String> historyStringList = new ArrayList<>();
    private ArrayList<Fragment> historyTypeFragmentList = new ArrayList<>();
    private HistoryTypeAdapter historyViewAdapter;
    @OnClick({R.id.iv_left_btn, R.id.tv_device_name})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_btn:
                finish();
                break;
            case R.id.tv_device_name:
                break;
            default:
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_history_list;
    }

    @Override
    public void doInOnCreate() {
        initData();
        initTabAndPager();


    }


    private void initData() {
        MMKV defaultMMKV = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);

        // Expects the shared "juhuico" store to hold the current device. getDetails() is called on
        // the decoded value directly.
        deviceDetails = defaultMMKV.decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class).getDetails();
        historyStringList.add(getString(R.string.show_sd_card));

        Fragment playViewFragment = HistoryListFragment.getInstance(0, deviceDetails.getDid());
        Fragment HistoryFragment = HistoryListFragment.getInstance(1, "" + deviceDetails.getId());
        historyTypeFragmentList.add(playViewFragment);

        // Builds the pager adapter from the activity's fragment manager and lifecycle, then hands
        // it the fragment list.
        historyViewAdapter = new HistoryTypeAdapter(getSupportFragmentManager(), getLifecycle());
        historyViewAdapter.setmFragmentList(historyTypeFragmentList);

    }
    private void initTabAndPager() {
        mContentViewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        mContentViewPager.setAdapter(historyViewAdapter);
        mTabSegment.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mContentViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // The tab title list and the fragment list each hold one entry, so tab index and page
        // index match.
        mTabSegment.setTabData(historyStringList.toArray(new String[historyStringList.size()]));
        // Syncs the other direction: swiping the pager moves the selected tab, while onTabSelect
        // above moves the pager.
        mContentViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mTabSegment.setCurrentTab(position);
            }
        });
        mContentViewPager.setCurrentItem(0);
    }


    public void setSensorstatus(boolean Newstatus) {

        // Example: passing true builds "doorbell=1", and false builds "doorbell=0". The device
        // account and password go in twice, as loginuse/loginpas and as user/pwd.
        String input = "set_sensorstatus.cgi?cmd=4&doorbell=" + (Newstatus ? 1 : 0) + "&loginuse=" + deviceDetails.getPnpAccount() + "&loginpas=" + deviceDetails.getPnpPassword() + "&user=" + deviceDetails.getPnpAccount() + "&pwd=" + deviceDetails.getPnpPassword();
        NativeCaller.TransferMessage(deviceDetails.getDid(), input, 1);

    }

}
