/*
 * Shows a paged, two-column list of functions for the device currently saved in MMKV, and lets the
 * user pick one to add as an instruction. setUpData wires the adapter and the refresh listeners
 * before the first request, because the response handler writes into mAdapter and refreshLayout.
 * currentPage and totalPage are shared by pull-to-refresh, load-more and the event subscriber:
 * each sets currentPage and then calls initNetData. initNetData replaces the list for page 1 and
 * appends for later pages. Item taps and refreshes call into the hosting DeviceSmartHomeActivity,
 * so the fragment must be attached to that activity.
 */
package com.alrelix.iotandroid.view.fragment.smarthome;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.DeviceIotFunAdapter;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.response.DeviceFunResponse;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.view.fragment.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceFanFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private DeviceIotFunAdapter mAdapter;
    /**
     * Passed to the adapter before any data exists; the shown code never assigns it, and the
     * displayed items change through setNewData and addData.
     */
    List<DeviceFunResponse.ItemsBean> mListDate;
    private DeviceListResponse.ItemsBean itemsBean;
    /**
     * Page number sent to the server, starting at 1; reset to 1 on pull-to-refresh and on the
     * reload event.
     */
    private int currentPage = 1;
    /**
     * Kept as a string because the request call passes every paging argument as a string.
     */
    private String pageSize = "20";
    /**
     * Page count from the last response; it stays 0 until the first response arrives.
     */
    private int totalPage;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_info_fan;
    }

    @Override
    protected void setUpView() {

    }

    @Override
    protected void setUpData() {
        // Order matters: initNetData's callback uses mAdapter and refreshLayout, so both must be
        // set up before the request is sent.
        initAdapter();
        initRefresh();
        initNetData();
    }

    public void initNetData() {
        // Token and current device are read again on every call, so each page request uses
        // whatever values are stored at that moment.
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE)
                .getString("token", "");
        itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                .decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        String deviceID = "" + itemsBean.getDetails().getId();
        //请求数据
        RetrofitHelper.getApiService().rcTypeListForSH(token, "" + currentPage, pageSize, deviceID)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(reposeData -> {
                    BasicResponse<DeviceFunResponse> mResponse = GsonUtils.fromJsonObject(reposeData.string(),
                            DeviceFunResponse.class);
                    // Updated on every response, so load-more checks against the count from the
                    // most recent page.
                    totalPage = mResponse.getData().getTotalPage();
                    // Page 1 replaces the whole list and is the only page cached, as the full
                    // response JSON; later pages are appended and leave the cache unchanged.
                    if (currentPage == 1) {
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                                .encode("iotFunListCache", GsonUtils.getInstance().toJson(mResponse));  //缓存请求到的数据
                        mAdapter.setNewData(mResponse.getData().getItems());
                    } else {
                        mAdapter.addData(mResponse.getData().getItems());
                    }
                    // Only the load-more indicator is closed here; pull-to-refresh closes itself
                    // on a timer in initRefresh.
                    refreshLayout.finishLoadMore();
                }, this::netError);
    }

    private void netError(Throwable throwable) {
        LogUtils.e(throwable.getLocalizedMessage());
        // Closes the load-more indicator so it does not keep spinning after a failed page, then
        // shows the error text.
        refreshLayout.finishLoadMore();
        ToastUtils.showToast(getActivity(), throwable.getLocalizedMessage());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initAdapter() {
        mAdapter = new DeviceIotFunAdapter(R.layout.item_device_fun_info, mListDate);
        // Two vertical columns, with items placed in a staggered layout.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the adapter's current data, so the position matches the item on
                // screen.
                DeviceFunResponse.ItemsBean itemsBean = mAdapter.getData().get(position);
                //进行防抖,添加指令
                if (!AntiShake.check(view.getId())) {
                    ((DeviceSmartHomeActivity) getActivity()).showAddDialog(itemsBean);
                }
            }
        });
    }


    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Closes the refresh animation after 2000 ms, whether or not the request has
                // finished.
                refreshlayout.finishRefresh(2000);
                currentPage = 1;
                initNetData();
                ((DeviceSmartHomeActivity) getActivity()).onResumeIot();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: with totalPage 3 and currentPage 3, this gives 4, which is over 3, so
                // the toast shows and no request is sent. Before the first response totalPage is
                // 0, so any load-more stops here.
                currentPage += 1;
                if (currentPage > totalPage) {
                    //没有更多的数据
                    ToastUtils.show(getActivity(), getString(R.string.no_more_data));
                    refreshlayout.finishLoadMore();
                } else {
                    initNetData();
                }
            }
        });
    }

    /**
     * Delivered on the main thread. Only "onResumeSmartControl" reloads, starting again from
     * page 1. "onResumeDevice" does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleScanEvent(ActionEvent myEvent) {
        // Resetting to page 1 sends the response through setNewData and rewrites the cached first
        // page.
        if ("onResumeSmartControl".equals(myEvent.getAction())) {
            currentPage = 1;
            initNetData();
        } else if ("onResumeDevice".equals(myEvent.getAction())) {
        }
    }
}
