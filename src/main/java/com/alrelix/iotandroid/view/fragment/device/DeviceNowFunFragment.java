/*
 * Shows the host activity's list of remote-control functions and opens a control screen for the
 * tapped one. It does not keep its own list: DeviceIotActivity builds the adapter, loads the data
 * through initNetData and owns mAdapter, which this fragment attaches to its RecyclerView.
 * Pull-to-refresh, load-more, onResume and an EventBus action all ask the activity to reload. A
 * tap picks a navigation action from the item's rcId, then writes that rcId and the item to the
 * "iotFun" MMKV store, where DeviceWindyFragment reads the item back. Every activity call casts
 * getActivity() to DeviceIotActivity, so only that activity can host this fragment.
 */
package com.alrelix.iotandroid.view.fragment.device;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.response.DeviceFunListResoponse;
import com.alrelix.iotandroid.bean.response.DeviceFunResponse;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.view.activity.device.DeviceIotActivity;
import com.alrelix.iotandroid.view.activity.smart.adapter.DeviceIotFunListAdapter;
import com.alrelix.iotandroid.view.fragment.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 列表
 */
public class DeviceNowFunFragment extends BaseFragment {


    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    List<DeviceFunResponse.ItemsBean> mListDate;
    /**
     * Page counter, starting at 1: reset to 1 on refresh, incremented on each load-more and
     * compared with totalPage.
     */
    private int currentPage = 1;
    private int totalPage;
    private DeviceIotFunListAdapter mAdapter;
    private String pageSize = "10";
    private DeviceListResponse.ItemsBean itemsBean;
    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_info_fan;
    }

    @Override
    protected void setUpView() {

    }

    /**
     * Builds the list before wiring the refresh listeners; both steps use the host activity's
     * adapter and loader.
     */
    @Override
    protected void setUpData() {
        initAdapter();
        initRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((DeviceIotActivity) getActivity()).setMyTitle(getString(R.string.Smart_Now_Fun_title));
        ((DeviceIotActivity) getActivity()).setHindeInfo();
        ((DeviceIotActivity) getActivity()).initNetData();
        // Resets the stored function id to 0 each time the list is shown again, so an rcId written
        // by an earlier tap does not carry over; a tap below writes the new one.
        com.tencent.mmkv.MMKV.mmkvWithID("iotFun", com.tencent.mmkv.MMKV.MULTI_PROCESS_MODE).putInt("iotFunId", 0);

    }

    /**
     * Calls the activity's initAdapter first, because the click listener and setAdapter below both
     * read the activity's mAdapter field.
     */
    private void initAdapter() {
        ((DeviceIotActivity) getActivity()).initAdapter();
        ((DeviceIotActivity) getActivity()).mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the activity adapter's data, which is the same list this
                // RecyclerView displays.
                DeviceFunListResoponse resoponse = ((DeviceIotActivity) getActivity()).mAdapter.getData().get(position);
                Bundle bundle = new Bundle();
                // Only the light-rack navigations (rcId 5, 6, 9 and 10) pass this bundle; the
                // target reads the rcId under "getId".
                bundle.putInt("getId",resoponse.getRcId());
                ((DeviceIotActivity) getActivity()).setShowHelp();
                // When AntiShake.check returns true for this view id, the tap is ignored: no
                // navigation and no MMKV writes.
                if (!AntiShake.check(view.getId())) {
                    // rcId picks the screen: 1 air, 2 TV, 3 windy rack, 7 curtain, 8 drying rack,
                    // and 5, 6, 9, 10 all the light rack. Any other value, for example 4, reaches
                    // default: nothing is navigated and no title is set, but the writes after the
                    // switch still store 4.
                    switch (resoponse.getRcId()) {
                        case 1://空调

                            Navigation.findNavController(getView()).navigate(R.id.action_fanFragment_to_airFragment);
                            ((DeviceIotActivity) getActivity()).setMyTitle(resoponse.getControlName());
                            break;
                        case 2://电视

                            Navigation.findNavController(getView()).navigate(R.id.action_fanFragment_to_tvFragment);
                            ((DeviceIotActivity) getActivity()).setMyTitle(resoponse.getControlName());
                            break;
                        case 3://风管

                            Navigation.findNavController(getView()).navigate(R.id.action_fanFragment_to_windyRackFragment);
                            ((DeviceIotActivity) getActivity()).setMyTitle(resoponse.getControlName());
                            break;
                        case 5://灯光
                            Navigation.findNavController(getView()).navigate(R.id.action_fanFragment_to_lightRackFragment, bundle);
                            ((DeviceIotActivity) getActivity()).setMyTitle(resoponse.getControlName());
                            break;
                        case 6:
                            Navigation.findNavController(getView()).navigate(R.id.action_fanFragment_to_lightRackFragment, bundle);
                            ((DeviceIotActivity) getActivity()).setMyTitle(resoponse.getControlName());
                            break;
                        case 7://窗帘
                            Navigation.findNavController(getView()).navigate(R.id.action_fanFragment_to_curtainFragment);
                            ((DeviceIotActivity) getActivity()).setMyTitle(resoponse.getControlName());
                            break;
                        case 8://晾衣架
                            Navigation.findNavController(getView()).navigate(R.id.action_fanFragment_to_dryingRackFragment);
                            ((DeviceIotActivity) getActivity()).setMyTitle(resoponse.getControlName());
                            break;
                        case 9:
                            Navigation.findNavController(getView()).navigate(R.id.action_fanFragment_to_lightRackFragment, bundle);
                            ((DeviceIotActivity) getActivity()).setMyTitle(resoponse.getControlName());
                            break;
                        case 10:

                            Navigation.findNavController(getView()).navigate(R.id.action_fanFragment_to_lightRackFragment, bundle);
                            ((DeviceIotActivity) getActivity()).setMyTitle(resoponse.getControlName());
                            break;
                        default:
                            break;
                    }
                    // The id and the whole item are stored after the switch for every tap that
                    // passed the anti-shake check. DeviceWindyFragment decodes "iotFunItem" with
                    // decodeParcelable.
                    com.tencent.mmkv.MMKV.mmkvWithID("iotFun", com.tencent.mmkv.MMKV.MULTI_PROCESS_MODE).putInt("iotFunId", resoponse.getRcId());

                    com.tencent.mmkv.MMKV.mmkvWithID("iotFun", com.tencent.mmkv.MMKV.MULTI_PROCESS_MODE).encode("iotFunItem", resoponse);


                }
            }

        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        //设置Adapter
        mRecyclerView.setAdapter(((DeviceIotActivity) getActivity()).mAdapter);
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The 2000 ms delay ends the refresh animation on a timer. It is set before the
                // reload starts, so it does not wait for the request's result.
                refreshlayout.finishRefresh(2000);
                currentPage = 1;
                ((DeviceIotActivity) getActivity()).initNetData();

            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                currentPage++;
                // currentPage is raised before the check. With totalPage 1, the first load-more
                // makes it 2, which is greater than 1, so the toast shows instead of a reload.
                if (currentPage > totalPage) {
                    ToastUtils.show(getActivity(), getString(R.string.no_more_data));
                    // Only this no-more-data branch closes the load-more footer here.
                    refreshlayout.finishLoadMore();
                } else {
                    ((DeviceIotActivity) getActivity()).initNetData();
                }
            }
        });
    }


    /**
     * Runs on the main thread. It reacts only to the action "onResumeDeviceControl" by reloading
     * through the activity and ignores every other action, despite its name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleScanEvent(ActionEvent myEvent) {
        if ("onResumeDeviceControl".equals(myEvent.getAction())) {
            ((DeviceIotActivity) getActivity()).initNetData();
        }
    }


}
