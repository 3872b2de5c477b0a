/*
 * Shows a fixed, single-column list of text labels for one device category. The category is an
 * integer stored in MMKV under "iotFun"/"iotFunId". Each category has its own string array.
 * initAdapter picks one array, wraps it in a list and hands it to IotFunInfoAdapter. No network
 * request or click listener is involved, and the id is read only when setUpData runs.
 */
package com.alrelix.iotandroid.view.fragment.smarthome;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.IotFunInfoAdapter;
import com.alrelix.iotandroid.view.fragment.BaseFragment;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 设备功能指引的详情
 */

public class DeviceFunInfoHelpFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private IotFunInfoAdapter mAdapter;
    /**
     * One label array per category id handled in initAdapter; array order is the order shown on
     * screen.
     */
    private String[] airStrs = new String[]{"打开空调", "关闭空调", "16度", "17度", "18度", "19度", "20度", "21度", "22度", "23度",
            "24度", "25度", "26度", "27度", "28度", "29度", "30度", "制冷模式", "加热模式", "暖气模式", "除湿模式", "送风模式", "自动模式",
            "打开扫风", "关闭扫风", "低速风", "中速风", "高速风", "自动风", "调高温度", "调低温度", "半小时后关空调", "1小时后关空调", "2小时后关空调",
            "3小时后关空调", "4小时后关空调", "匹配空调遥控器"};
    private String[] tvStrs = new String[]{"打开电视", "关闭电视", "增大电视音量", "减小电视音量", "电视静音", "上一台", "下一台", "增大音量",
            "减小音量", "清空电视遥控器", "确认清空", "取消清空"};
    private String[] windyStrs = new String[]{"打开风扇", "关闭风扇", "打开摇头", "关闭摇头", "清空风扇遥控器", "确认清空", "取消清空"};
    private String[] boxStrs = new String[]{"打开机顶盒", "关闭机顶盒", "清空机顶盒遥控器", "确认清空", "取消清空"};
    private String[] bigLightStrs = new String[]{"打开大灯", "关闭大灯", "一分钟后关大灯", "两分钟后关大灯", "五分钟后关大灯"};
    private String[] lightStrs = new String[]{"打开筒灯", "关闭筒灯", "一分钟后关筒灯", "两分钟后关筒灯", "五分钟后关筒灯"};
    private String[] curtainStrs = new String[]{"打开窗帘", "关闭窗帘", "打开纱帘", "关闭纱帘", "打开左窗帘", "关闭左窗帘", "打开右窗帘",
            "关闭右窗帘", "打开左纱帘", "关闭左纱帘", "打开右纱帘", "关闭右纱帘", "窗帘暂停", "纱帘暂停"};

    private String[] dryStrs = new String[]{"打开照明", "关闭照明", "打开吹风", "关闭吹风", "打开烘干", "关闭烘干", "打开消毒", "关闭消毒"
            , "晾衣杆上升", "关闭升降", "晾衣杆下降"};
    /**
     * Starts as an empty list and is replaced by a view of one array; if no case matches, it stays
     * empty and the list shows nothing.
     */
    List<String> mListData = new ArrayList<>();

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_info_fun;
    }

    @Override
    protected void setUpView() {

    }

    @Override
    protected void setUpData() {
        initAdapter();
    }

    private void initAdapter() {
        // Read once at setup, so a later change to the stored id has no effect until setUpData
        // runs again.
        int iotFunId = MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE).getInt("iotFunId", 0);
        // Ids 1 to 8 each select one array; any other value, including the default 0 when nothing
        // is stored, matches no case.
        switch (iotFunId) {
            case 1:  // 空调
                // Arrays.asList wraps the array without copying, so the list is fixed-size and
                // reflects the array itself.
                mListData = Arrays.asList(airStrs);
                break;
            case 2:  // 电视
                mListData = Arrays.asList(tvStrs);
                break;
            case 3:  // 风扇
                mListData = Arrays.asList(windyStrs);
                break;
            case 4:  // 机顶盒
                mListData = Arrays.asList(boxStrs);
                break;
            case 5:  // 大灯
                mListData = Arrays.asList(bigLightStrs);
                break;
            case 6:  // 筒灯
                mListData = Arrays.asList(lightStrs);
                break;
            case 7:  // 窗帘
                mListData = Arrays.asList(curtainStrs);
                break;
            case 8:  // 晾衣架
                mListData = Arrays.asList(dryStrs);
                break;
        }
        mAdapter = new IotFunInfoAdapter(R.layout.layout_device_iot_item, mListData);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
    }
}
