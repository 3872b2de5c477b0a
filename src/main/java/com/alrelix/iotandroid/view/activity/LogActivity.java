/*
 * Shows a paged list of push-log entries for one device, whose id arrives in the launching intent
 * and whose display name comes from the device item cached in MMKV. doInOnCreate sends the first
 * request, then builds the adapter and the pull gestures. initDate turns the shared paging fields
 * into request parameters, and initSysMsg fetches one page. The response updates totalPage and
 * either replaces or appends the adapter's rows. Pull-to-refresh resets currentPage to 1 and
 * load-more advances it, so the fields currentPage and totalPage, which those callbacks and the
 * response handler all use, must stay in step.
 */
package com.alrelix.iotandroid.view.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.BaseAnimation;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.DeviceLogAdapter;
import com.alrelix.iotandroid.app.BaseConstant;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.bean.response.DeviceLogResponse;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.net.common.ResponseObserver;
import com.zhpan.idea.utils.RxUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import razerdp.widget.QuickPopup;

public class LogActivity extends BaseActivity {

    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private QuickPopup addControlWindow;
    private DeviceLogAdapter mAdapter;
    private List<DeviceLogResponse.ItemsBean> mListDate;
    /**
     * 1-based page number, sent as currentPage. Refresh sets it to 1, load-more raises it, and a
     * failed later page lowers it again.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    /**
     * Page count reported by the last successful response. Load-more checks it before asking for
     * another page.
     */
    private int totalPage = 1;

    private boolean isDevice = false;

    private String deviceId;
    private DeviceListResponse.ItemsBean itemsBean;

    @Override
    public int getLayout() {
        return R.layout.activity_log_list;
    }

    @Override
    public void doInOnCreate() {
        deviceId = getIntent().getStringExtra("deviceId");
        // Reads the device item stored under nowDeviceItem in the shared juhuico store. Its
        // details supply the name in the header.
        itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        tvDeviceName.setText(itemsBean.getDetails().getDefaultName());
        // The first request goes out before initAdapter runs, and onSuccess writes into mAdapter,
        // so the response handler depends on initAdapter having run by then.
        initDate();
        initAdapter();
        initRefresh();
    }

    @OnClick({R.id.iv_left_btn, R.id.tv_right_btn})
    public void onClick(View view) {
        // tv_right_btn is bound here too but matches no case, so tapping it does nothing.
        switch (view.getId()) {
            case R.id.iv_left_btn:
                finish();
                break;
        }
    }

    private void initDate() {
        // Token and zone come from multi-process MMKV stores. The zone defaults to "0" when none
        // is saved.
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        String zone = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("zone", "0");
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("zone", zone + "");
        map.put("currentPage", currentPage + "");
        map.put("pageSize", pageSize + "");
        // A request is sent only when the intent carried a non-empty deviceId. Without one, no
        // page is loaded and the list stays empty.
        if (!TextUtils.isEmpty(deviceId)) {
            map.put("detailsId", deviceId);
            initSysMsg(map);
            isDevice = true;
        }
    }

    public void initSysMsg(Map<String, String> params) {
        RetrofitHelper.getApiService().getPushLogList(params)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(new ResponseObserver<ResponseBody>() {
                    // Each initSysMsg call subscribes a new observer, so this flag belongs to a
                    // single request and starts out false.
                    private boolean loaded;

                    @Override
                    public void onSuccess(ResponseBody o) {
                        try {
                            BasicResponse<DeviceLogResponse> basicResponse = GsonUtils.fromJsonObject(o.string(), DeviceLogResponse.class);
                            totalPage = basicResponse.getData().getTotalPage();
                            // Page 1 replaces the rows, which covers both the first load and a
                            // refresh. Any later page is appended.
                            if (currentPage == 1) {
                                mAdapter.setNewData(basicResponse.getData().getItems());
                            } else {
                                mAdapter.addData(basicResponse.getData().getItems());
                            }
                            loaded = true;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // This rolls back a page that did not load. For example, if load-more
                        // raised currentPage to 2 and the request failed, it returns to 1 and the
                        // next load-more asks for page 2 again. Page 1 is never lowered.
                        if (!loaded && currentPage > 1) {
                            currentPage--;
                        }
                        // Both indicators are stopped because this single path serves both refresh
                        // and load-more.
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    }
                });
    }

    private void initAdapter() {
        mAdapter = new DeviceLogAdapter(R.layout.layout_my_loginfo, mListDate);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        mAdapter.openLoadAnimation(new BaseAnimation() {
            @Override
            public Animator[] getAnimators(View view) {
                // Each row fades in, grows from half size and slides in from 100px right and
                // below.
                return new Animator[]{
                        ObjectAnimator.ofFloat(view, "alpha", 0, 1),
                        ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1f),
                        ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f),
                        ObjectAnimator.ofFloat(view, "translationX", 100f, 0f),
                        ObjectAnimator.ofFloat(view, "translationY", 100f, 0f),

                };
            }
        });
        // Plays the animation every time a row comes into view, not only the first time.
        mAdapter.isFirstOnly(false);

    }

    private void initRefresh() {

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Schedules the refresh indicator to close after 2000 ms. onFinish also closes it
                // when the reply arrives.
                refreshlayout.finishRefresh(2000);
                currentPage = 1;
                initDate();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is raised before the check. With totalPage 3 and currentPage 3, it
                // becomes 4, the "no more data" toast shows, and no request is sent.
                currentPage++;
                if (currentPage > totalPage) {
                    ToastUtils.show(mContext, mContext.getString(R.string.no_more_data));
                    refreshlayout.finishLoadMore();
                    return;
                }
                initDate();
            }
        });
    }

    /**
     * Accepts a shared message on the server, identified by messageId and sent with the stored
     * token.
     */
    private void agreedShare(String id) {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");

        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("messageId", id);

        RetrofitHelper.getApiService().agreedShare(map)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(new ResponseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody o) {
                        try {
                            BasicResponse<Boolean> response = GsonUtils.fromJsonObject(o.string(), Boolean.class);
                            // A TRUE result reloads the list from page 1 and posts an
                            // onResumeDevice ActionEvent on the default EventBus.
                            if (Boolean.TRUE.equals(response.getData())) {
                                currentPage = 1;
                                initDate();
                                EventBus.getDefault().post(ActionEvent.getInstance("onResumeDevice"));
                            }
                            // This check does not depend on the one above, so any non-200 code
                            // shows the server's message whatever the data holds.
                            if (response.getCode() != 200) {
                                ToastUtils.show(mContext, response.getMsg());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }
                });

    }

    /**
     * Asks whether to accept a share. Refuse only closes the dialog, while Accept calls
     * agreedShare with the id and then closes it.
     */
    private void showEditTextDialog(String msg, String id) {
        new QMUIDialog.MessageDialogBuilder(mContext).setTitle(R.string.Do_you_accept_this_sharing)
                .setMessage(msg)
                .addAction(0, R.string.refuse, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(R.string.accept, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {

                        agreedShare(id);
                        dialog.dismiss();
                    }
                })
                .create(BaseConstant.mCurrentDialogStyle).show();
    }
}
