/*
 * Shows a paged notice list fetched from the server. Setup builds the adapter and refresh
 * listeners, then loads page 1. Refresh resets currentPage to 1 and load-more increments it, and
 * each goes through initDate to showNoticeList, where page 1 replaces the rows, later pages append
 * and an error rolls the page back. Tapping a notice that has a URL opens it in WebViewActivity
 * and reports it as read through showNoticeInfo, which then marks that row read locally.
 */
package com.alrelix.iotandroid.view.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.BaseAnimation;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.NoticeAdapter;
import com.alrelix.iotandroid.bean.response.NoticeResponse;
import com.alrelix.iotandroid.bean.response.ReadInfo;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.net.common.ResponseObserver;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class NoticeActivity extends BaseActivity {

    private int currentPage = 1;
    private int pageSize = 10;
    /**
     * Last page number from the latest reply; it stays 1 until the first reply arrives.
     */
    private int totalPage = 1;
    private List<NoticeResponse.ItemsBean> mListDate;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private NoticeAdapter mAdapter;


    @Override
    public void doInOnCreate() {
        // The adapter and listeners are set up before the first request, so its reply finds
        // mAdapter ready.
        initAdapter();
        initRefresh();
        initDate();
    }

    @OnClick({R.id.iv_left_btn, R.id.iv_right_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_btn:
                finish();
                break;
            case R.id.iv_right_btn:
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_notice_list;
    }

    private void initAdapter() {
        mAdapter = new NoticeAdapter(R.layout.layout_notice, mListDate);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NoticeResponse.ItemsBean itemsBean = mAdapter.getData().get(position);
                // Rows without a URL ignore taps. The URL reaches WebViewActivity through the
                // shared MMKV store, written before the activity starts, not through the Intent.
                if (!TextUtils.isEmpty(itemsBean.getUrl())){
                    MMKV mmkv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
                    mmkv.putString("WebViewHelp","isToUrl");
                    mmkv.putString("WebViewHelpUrl", itemsBean.getUrl());
                    startActivity(new Intent(mContext, WebViewActivity.class));
                    // The read report is sent after the web page is launched. The row position is
                    // passed along so only that row is redrawn later.
                    showNoticeInfo(itemsBean, position);

                }



            }
        });
        mAdapter.openLoadAnimation(new BaseAnimation() {
            @Override
            public Animator[] getAnimators(View view) {
                // Same entry animation as the message list: a fade-in, a scale-up from half size
                // and a 100 px slide from the right and from below.
                return new Animator[]{
                        ObjectAnimator.ofFloat(view, "alpha", 0f, 1f),
                        ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1f),
                        ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f),
                        ObjectAnimator.ofFloat(view, "translationX", 100f, 0f),
                        ObjectAnimator.ofFloat(view, "translationY", 100f, 0f),
                };

            }

        });
        // With false, the animation replays each time a row scrolls back into view.
        mAdapter.isFirstOnly(false);

    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Schedules the indicator to close after 2000 ms, besides the close done in
                // onFinish of the request.
                refreshlayout.finishRefresh(2000);
                currentPage = 1;
                initDate();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

                // The page is advanced before the check; only a failed request rolls it back. Past totalPage,
                // every further pull only shows the toast until a refresh resets currentPage to 1.
                currentPage++;
                if (currentPage > totalPage) {
                    ToastUtils.show(mContext, mContext.getString(R.string.no_more_data));
                    refreshlayout.finishLoadMore();
                } else {
                    initDate();
                }
            }
        });
    }

    /**
     * Builds the query from the stored token (empty string if none), currentPage and pageSize,
     * then fetches that page.
     */
    private void initDate() {
        MMKV mmkv = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE);
        String token = mmkv.getString("token", "");
        MMKV juhuico = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
        String zoneStr = juhuico.getString("zone", "0");

        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("currentPage", currentPage + "");
        params.put("pageSize", pageSize + "");
        showNoticeList(params);

    }

    public void showNoticeList(Map<String, String> params){
        RetrofitHelper.getApiService().showNoticeList(params)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(new ResponseObserver<NoticeResponse>() {
                    @Override
                    public void onSuccess(NoticeResponse data) {
                        // Stores the server's page count so load-more knows when to stop. Page 1
                        // replaces the rows, and any later page appends.
                        totalPage = data.getTotalPage();
                        if (currentPage == 1) {
                            mAdapter.setNewData(data.getItems());
                        } else {
                            mAdapter.addData(data.getItems());
                        }
                        LogUtils.e("");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The page rolls back before the base error handling runs. A failed page 4
                        // request leaves currentPage at 3, so the next pull retries 4.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        super.onError(e);
                    }

                    @Override
                    public void onFinish() {
                        // Stops both indicators, whichever one started the request.
                        super.onFinish();
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    }
                });

    }

    /**
     * 公告已读
     */
    public void showNoticeInfo(NoticeResponse.ItemsBean itemsBean, int position){
        // Sends the token and the notice id. The reply body is not read, so any success marks the
        // row read.
        MMKV mmkv = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE);
        String token = mmkv.getString("token", "");
        MMKV juhuico = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
        String zone = juhuico.getString("zone", "0");
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("noticeId", itemsBean.getId());
        RetrofitHelper.getApiService().showNoticeInfo(params)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(new ResponseObserver<ResponseBody>() {


                    @Override
                    public void onSuccess(ResponseBody data) {

                        // A row counts as read when it has ReadInfo with showNum above 0.
                        // Otherwise it gets showNum 1 and the current time in milliseconds; an
                        // already-read row, for example one with showNum 2, keeps its first
                        // values.
                        boolean isShow = itemsBean.getReadInfo() != null && itemsBean.getReadInfo().getShowNum() >0;
                        if (!isShow){
                            ReadInfo readInfo = new ReadInfo();
                            readInfo.setShowNum(1);
                            readInfo.setShowTime(System.currentTimeMillis());
                            itemsBean.setReadInfo(readInfo);
                            // mAdapter is checked before redrawing only the tapped row, using the
                            // position captured at tap time.
                            if (mAdapter != null){
                                mAdapter.notifyItemChanged(position);
                            }

                        }
                        LogUtils.e("");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

}
