/*
 * Shows a vertical list of the command labels for one kind of device. The device kind is an
 * integer read from the multi-process MMKV store "iotFun" under key "iotFunId". initAdapter maps
 * ids 1 to 8 onto one of the fixed label arrays and hands the chosen list to an IotFunInfoAdapter
 * attached to the RecyclerView. All of this runs from setUpData, so mRecyclerView must already be
 * bound when that method is called.
 */
package com.alrelix.iotandroid.view.fragment.device;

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
 * 设备配置信息
 */
public class DeviceFunInfoFragment extends BaseFragment {
    /**
     * Bound by ButterKnife from the layout named in setLayoutResourceID, and null until that
     * binding has run.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Created anew on each initAdapter call, replacing any earlier adapter.
     */
    private IotFunInfoAdapter mAdapter;

    /**
     * The list is built here, and setUpView is left empty.
     */
    @Override
    protected void setUpData() {
        initAdapter();
    }

    @Override
    protected void setUpView() {

    }

    /**
     * Each array holds the labels for one device kind, in the order the rows appear. Arrays.asList
     * wraps the array directly, so the resulting list has a fixed size and cannot grow or shrink.
     */
    private String []airStrs = {
            "打开空调",
            "关闭空调",
            "16度",
            "17度",
            "18度",
            "19度",
            "20度",
            "21度",
            "22度",
            "23度",
            "24度",
            "25度",
            "26度",
            "27度",
            "28度",
            "29度",
            "30度",
            "制冷模式",
            "加热模式",
            "暖气模式",
            "除湿模式",
            "送风模式",
            "自动模式",
            "打开扫风",
            "关闭扫风",
            "低速风",
            "中速风",
            "高速风",
            "自动风",
            "调高温度",
            "调低温度",
            "半小时后关空调",
            "1小时后关空调",
            "2小时后关空调",
            "3小时后关空调",
            "4小时后关空调",
            "匹配空调遥控器",
    };

    private String []tvStrs = {
            "打开电视",
            "关闭电视",
            "增大电视音量",
            "减小电视音量",
            "电视静音",
            "上一台",
            "下一台",
            "增大音量",
            "减小音量",
            "清空电视遥控器",
            "确认清空",
            "取消清空",
    };

    private String []windyStrs = {
            "打开风扇",
            "关闭风扇",
            "打开摇头",
            "关闭摇头",
            "清空风扇遥控器",
            "确认清空",
            "取消清空",
    };

    private String []boxStrs = {
            "打开机顶盒",
            "关闭机顶盒",
            "清空机顶盒遥控器",
            "确认清空",
            "取消清空",
    };

    private String []bigLightStrs = {
            "打开大灯",
            "关闭大灯",
            "一分钟后关大灯",
            "两分钟后关大灯",
            "五分钟后关大灯",
    };

    private String []lightStrs = {
            "打开筒灯",
            "关闭筒灯",
            "一分钟后关筒灯",
            "两分钟后关筒灯",
            "五分钟后关筒灯",
    };

    private String []curtainStrs = {
            "打开窗帘",
            "关闭窗帘",
            "打开纱帘",
            "关闭纱帘",
            "打开左窗帘",
            "关闭左窗帘",
            "打开右窗帘",
            "关闭右窗帘",
            "打开左纱帘",
            "关闭左纱帘",
            "打开右纱帘",
            "关闭右纱帘",
            "窗帘暂停",
            "纱帘暂停",
    };

    private String []dryStrs = {
            "打开照明",
            "关闭照明",
            "打开吹风",
            "关闭吹风",
            "打开烘干",
            "关闭烘干",
            "打开消毒",
            "关闭消毒",
            "晾衣杆上升",
            "关闭升降",
            "晾衣杆下降",
    };

    /**
     * Starts as an empty list, and stays that way when the stored id matches no case, so the
     * RecyclerView then shows no rows.
     */
    List<String> mListData = new ArrayList<>();

    private void initAdapter() {
        // The id is read fresh from the shared store on each call, and a missing key yields 0,
        // which matches no case. For example, an id of 3 selects windyStrs and gives seven rows,
        // while 9 gives none.
        int iotFunId = MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE).getInt("iotFunId", 0);
        switch (iotFunId) {
            case 1:
                mListData = Arrays.asList(airStrs);
                break;
            case 2:
                mListData = Arrays.asList(tvStrs);
                break;
            case 3:
                mListData = Arrays.asList(windyStrs);
                break;
            case 4:
                mListData = Arrays.asList(boxStrs);
                break;
            case 5:
                mListData = Arrays.asList(bigLightStrs);
                break;
            case 6:
                mListData = Arrays.asList(lightStrs);
                break;
            case 7:
                mListData = Arrays.asList(curtainStrs);
                break;
            case 8:
                mListData = Arrays.asList(dryStrs);
                break;
        }

        // Rows use layout_device_iot_item. The RecyclerView needs a layout manager to lay out any
        // rows, so a vertical, non-reversed LinearLayoutManager is set before the adapter.
        mAdapter = new IotFunInfoAdapter(R.layout.layout_device_iot_item, mListData);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_info_fun;
    }

}
