/*
 * Loads a paged list of items from the API and shows them in a two-column staggered grid.
 * Pull-to-refresh restarts at page 1 and load-more requests the next page. currentPage and
 * totalPage are shared between the refresh listeners, the network callback and netError. Page 1
 * replaces the adapter data and is cached in MMKV, while later pages are appended. Tapping an item
 * asks the host DeviceIotActivity to show its add dialog with that item's id. setUpData must
 * create the adapter before the first request, because the success callback writes into it.
 */
package com.alrelix.iotandroid.view.fragment.device;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.DeviceIotFunAdapter;
import com.alrelix.iotandroid.bean.response.DeviceFunResponse;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.view.activity.device.DeviceIotActivity;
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

public class DeviceFanFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;//网格
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private DeviceIotFunAdapter mAdapter;
    private DeviceListResponse.ItemsBean itemsBean;

    /**
     * One-based page to request next. Load-more raises it, netError lowers it after a failed later
     * page, and refresh resets it to 1.
     */
    private int currentPage = 1;

    /**
     * Copied from each successful response. It stays 0 until the first response, so a load-more
     * before then computes 2 > 0 and reports no more data.
     */
    private int totalPage;
    private String pageSize = "10";

    List<DeviceFunResponse.ItemsBean> mListDate;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_info_fan;
    }

    @Override
    protected void setUpView() {

    }

    @Override
    protected void setUpData() {
        initAdapter();
        initRefresh();
        initNetData();
    }

    /**
     * Reads the token from the "userInfo" MMKV store, then requests page currentPage with 10 items
     * per page; both numbers are sent as strings.
     */
    public void initNetData() {
        MMKV kv = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE);

        String token = kv.getString("token", "");

        RetrofitHelper.getApiService().rcTypeList(token,currentPage+"",pageSize)
                .compose(RxUtil.rxSchedulerHelper(DeviceFanFragment.this, true))
                .subscribe(body -> {

                    BasicResponse response =
                            GsonUtils.fromJsonObject(body.string(), DeviceFunResponse.class);

                    // totalPage is refreshed on every successful page, so the load-more limit
                    // follows the server's latest count.
                    totalPage =  ((DeviceFunResponse) response.getData()).getTotalPage();

                    if (currentPage == 1) {
                        // Only page 1 is cached, so the cache holds the first page from the most
                        // recent page-1 load, and appended pages never reach it.
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("iotFunListCache", GsonUtils.getInstance().toJson(response));
                        mAdapter.setNewData(((DeviceFunResponse) response.getData()).getItems());
                    } else {
                        mAdapter.addData(((DeviceFunResponse) response.getData()).getItems());
                        refreshLayout.finishLoadMore();
                    }

                }, DeviceFanFragment.this::netError);
    }

    /**
     * Rolls back a failed later page so the next load-more asks for it again. For example, if page
     * 3 fails, currentPage returns to 2 and the next load-more requests 3. A failed page 1 keeps
     * currentPage at 1, and any failure shows the error message as a toast.
     */
    private void netError(Throwable throwable) {
        LogUtils.e(throwable.getLocalizedMessage());
        if (currentPage > 1) {
            currentPage--;
            refreshLayout.finishLoadMore();
        }
        ToastUtils.showToast(getActivity(),throwable.getLocalizedMessage());
    }

    @Override
    public void onResume() {
        super.onResume();
        ((DeviceIotActivity) getActivity()).setMyTitle(getString(R.string.Smart_Now_Fun_title));

    }

    /**
     * mListDate is the list handed to the adapter at construction. The grid uses two vertical
     * staggered columns.
     */
    private void initAdapter() {
        mAdapter = new DeviceIotFunAdapter(R.layout.item_device_fun_info, mListDate);  // 数据
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The bean is read from the adapter's current data, so the position refers to the
                // list after any appended pages.
                DeviceFunResponse.ItemsBean bean = (DeviceFunResponse.ItemsBean) mAdapter.getData().get(position);
                if (!AntiShake.check(view.getId())) {   //判断是否多次点击
                    ((DeviceIotActivity) getActivity()).showAddDialog(bean.getId()+"");
                }
            }
        });
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override   //刷新
            public void onRefresh(RefreshLayout refreshlayout) {
                // SmartRefreshLayout closes the refresh indicator after 2000 ms regardless of
                // whether the request below succeeds.
                refreshlayout.finishRefresh(2000);

                currentPage = 1;

                initNetData();

            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override   //加载
            public void onLoadMore(RefreshLayout refreshlayout) {

                // The page is raised before the limit check. For example, with totalPage 3 and
                // currentPage 3 it becomes 4, which is greater than 3, so no request is made.
                // currentPage is not lowered in that branch, so it keeps growing on later tries
                // until a refresh resets it to 1.
                currentPage++;

                if (currentPage > totalPage) {
                    ToastUtils.show(getActivity(),getString(R.string.no_more_data));

                    refreshlayout.finishLoadMore();
                } else {
                    initNetData();
                }

            }
        });
    }

}
