/*
 * Lists the user's Ys7 cloud cameras page by page and returns the chosen one to the caller.
 * getYs7List fetches a page with the stored access token. Pull-to-refresh restarts at page 0, and
 * load-more advances pageStart until pageStart times pageSize reaches the total from the last
 * response. On Next, the selected item goes as JSON into the "json" extra, the stored Ys7 token is
 * copied under a key tied to that device's serial, and the activity finishes with result -1
 * (RESULT_OK).
 */
package com.alrelix.iotandroid.view.activity.device;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.Ys7DeviceListAdapter;
import com.alrelix.iotandroid.bean.response.Ys7AutoResoponse;
import com.alrelix.iotandroid.bean.response.Ys7DeviceListResoponse;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import java.util.ArrayList;

public class Ys7DeviceListActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private Ys7DeviceListAdapter mAdapter;
    private ArrayList<Ys7DeviceListResoponse.DataBean> mListDate;

    /**
     * Zero-based page index, sent to the API as a string.
     */
    private int pageStart = 0;
    private int pageSize = 10;
    /**
     * Holds the item total reported by the server, not a page count; it starts at 10, so before
     * any response a single load-more already stops.
     */
    private int totalPage = 10;

    @Override
    public void doInOnCreate() {
        initRecycleView();
        initRefresh();
        getYs7List();
    }

    private void initRecycleView() {
        mListDate = new ArrayList<>();

        mAdapter = new Ys7DeviceListAdapter(R.layout.layout_add_camere_item, mListDate);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(2000);
                pageStart = 0;
                getYs7List();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                pageStart++;
                // Example: total 23 with pageSize 10 lets pageStart 1 (10) and 2 (20) load, while
                // pageStart 3 (30 >= 23) shows "no more data".
                if (pageStart * pageSize >= totalPage) {
                    ToastUtils.show(mContext, getString(R.string.no_more_data));
                    refreshlayout.finishLoadMore();
                } else {
                    getYs7List();
                }
            }
        });
    }

    private void getYs7List() {
        String accessToken = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("accessToken", "");
        RetrofitHelper.getYsyService().getDeviceList("https://open.ys7.com/api/lapp/device/list", accessToken, pageStart + "", pageSize + "")
                .compose(RxUtil.rxSchedulerHelper(this)).subscribe(data -> {
                    // Both animations end on any response, whatever its code.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    Ys7DeviceListResoponse token = GsonUtils.getInstance().fromJson(data.string(), Ys7DeviceListResoponse.class);
            // The response code is a string and must equal "200".
            if (!TextUtils.isEmpty(token.getCode()) && "200".equals(token.getCode())) {
                totalPage = token.getPage().getTotal();
                if (pageStart > 0) {
                    mAdapter.addData(token.getData());
                } else {
                    mAdapter.setNewData(token.getData());
                }
            } else {
                // A failed page rolls the index back so the next load-more asks for the same page
                // again.
                if (pageStart > 0) {
                    pageStart--;
                }
                LogUtils.e("Ys7 device list code: " + token.getCode());
                ToastUtils.showToast(mContext, "Ys7 device list code: " + token.getCode());
            }
        }, this::loginError);
    }

    /**
     * Network errors roll back the page index in the same way and also end the progress dialog and
     * both animations.
     */
    private void loginError(Throwable throwable) {
        if (pageStart > 0) {
            pageStart--;
        }
        dialogUtils.dismissProgress();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        LogUtils.e(throwable.getLocalizedMessage());
        ToastUtils.showToast(mContext, throwable.getLocalizedMessage());
    }

    @OnClick({R.id.iv_left_btn, R.id.btn_next})
    public void onClick(View view) {
        // When AntiShake.check returns true for this view id, the click is ignored.
        if (AntiShake.check(view.getId())) {
            return;
        }
        int id = view.getId();
        if (id == R.id.btn_next) {
            // With an empty list a "NULL" message is shown and the activity stays open.
            if (mAdapter.getData() == null || mAdapter.getData().size() == 0) {
                dialogUtils.showProgress(mContext, "NULL", 3);
                return;
            }

            // The selected row comes from the adapter's getSelectPosition.
            String deviceSerial = mAdapter.getData().get(mAdapter.getSelectPosition()).getDeviceSerial();
            // Stores the current Ys7 token parcelable under "accessToken" plus the serial, so
            // later code can look it up per device.
            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("accessToken" + deviceSerial, MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("NowYS7Token", Ys7AutoResoponse.class));
            String json = GsonUtils.getInstance().toJson(mAdapter.getData().get(mAdapter.getSelectPosition()));
            getIntent().putExtra("json", json);
            // -1 equals Activity.RESULT_OK; the caller reads the selected device from the "json"
            // extra.
            Ys7DeviceListActivity.this.setResult(-1, getIntent());
            Ys7DeviceListActivity.this.setIntent(getIntent());
            Ys7DeviceListActivity.this.finish();
        } else if (id == R.id.iv_left_btn) {
            this.finish();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_ys7_token;
    }
}
