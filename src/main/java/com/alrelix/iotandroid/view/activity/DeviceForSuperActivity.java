/*
 * Shows a paged list of devices fetched with the token stored in the "userInfo" MMKV store, asking
 * for 10 items per page, with pull-to-refresh and load-more on a SmartRefreshLayout. currentPage
 * and totalPage are shared between the refresh listeners, the network callback and
 * onActivityResult: the listeners move currentPage, initNet requests that page, and the response
 * sets totalPage. Tapping a row saves that item in the "juhuico" store and opens
 * SuperManageActivity for a result. A RESULT_OK reply then reloads from page 1.
 */
package com.alrelix.iotandroid.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.DeviceForSuperAdapter;
import com.alrelix.iotandroid.bean.response.ForSuperResponse;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.view.activity.me.SuperManageActivity;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.net.common.ResponseObserver;
import com.zhpan.idea.utils.RxUtil;

import java.util.List;

public class DeviceForSuperActivity extends BaseActivity {
    @BindView(R.id.tv_title_name)
    TextView tv_title_name;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private DeviceForSuperAdapter mAdapter;
    private List<ForSuperResponse.ItemsBean> mListDate;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private QMUIEmptyView emptyView;
    /**
     * Page requested by initNet. Page 1 replaces the adapter's rows and any higher page appends to
     * them.
     */
    private int currentPage = 1;
    /**
     * Set only from a successful response, so it stays 0 until the first load. A load-more before
     * that turns currentPage 2 into 2 > 0 and only shows the no-more-data toast.
     */
    private int totalPage;

    @OnClick({R.id.iv_left_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_btn:
                finish();
                break;
            default:
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_add_device;
    }

    @Override
    public void doInOnCreate() {
        tv_title_name.setText(getString(R.string.my_tab_1));
        initData();
    }

    private void initData() {

        initAdapter();
        initRefresh();
        initNet();
    }

    private void initNet() {
        // A missing token is sent as an empty string rather than stopping the request.
        MMKV mmkv2 = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE);
        String token = mmkv2.getString("token", "");
        RetrofitHelper.getApiService().getDeviceListForOnlySuper(token,currentPage,10)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(new ResponseObserver<ForSuperResponse>() {
                    @Override
                    public void onSuccess(ForSuperResponse data) {
                        totalPage = data.getTotalPage();
                        // Page 1 must replace rather than append, otherwise a refresh or a reload
                        // after onActivityResult would duplicate the rows already shown.
                        if (currentPage == 1) {
                            mAdapter.setNewData(data.getItems());
                        } else {
                            mAdapter.addData(data.getItems());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        mAdapter.getData().size();
                        // Undoes the increment made by load-more so the next attempt asks for the
                        // same page again. Page 1 is never decremented below 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Both indicators are closed here because the same request serves refresh,
                        // load-more and reload, and the callback does not know which one started
                        // it.
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    }
                });
    }

    private void initAdapter(){
        mAdapter = new DeviceForSuperAdapter(R.layout.layout_device_super_item, mListDate);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the row from the adapter's own data, which setNewData and addData keep
                // current.
                ForSuperResponse.ItemsBean thisdevice = mAdapter.getData().get(position);
                MMKV mmkvWithID = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
                // Stored under "DeviceForSuperNow" so the next screen can pick up the chosen item
                // from the shared multi-process store.
                mmkvWithID.encode("DeviceForSuperNow", thisdevice);
                Intent intent = new Intent(mContext, SuperManageActivity.class);

                // Request code 1001 is the one onActivityResult checks before reloading.
                startActivityForResult(intent, 1001);
            }
        });
    }
    private void initRefresh(){
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Asks the layout to end the refresh animation after 2000 ms. onFinish in initNet
                // may close it sooner.
                refreshlayout.finishRefresh(2000);
                currentPage = 1;
                initNet();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Example with totalPage 3 and currentPage 3: the increment gives 4, which is
                // greater than 3, so the toast shows, currentPage returns to 3 and no request is
                // sent.
                currentPage++;
                if (currentPage > totalPage) {
                    ToastUtils.show(mContext, getString(R.string.No_more_data));
                    currentPage--;
                    refreshlayout.finishLoadMore();
                } else {
                    initNet();
                }

            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads page 1 only when the management screen answers request 1001 with RESULT_OK.
        // Other results leave the list as it is.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            currentPage = 1;
            initNet();
        }
    }
}
