/*
 * Shows the user's notification messages as a paged list loaded from a server request, with an
 * optional date-range filter. The first screen comes from an unfiltered page-1 response cached in
 * MMKV. An isNewNotify ActionEvent, posted on setup and on each resume, reloads page 1 from the
 * server. currentPage, totalPage and the mStartTime/mEndTime range are shared by refresh,
 * load-more, the date dialog and the two action popups: each one sets them and then calls
 * initDate, which turns them into request parameters for initSysMsg. Page 1 replaces the adapter's
 * data, later pages are appended, and a failed page rolls currentPage back. A pending device-share
 * message opens a popup to accept it, and a header button can empty all messages.
 */
package com.alrelix.iotandroid.view.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.BaseAnimation;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.MsgAdapter;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.response.MsgResponse;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.Log;
import com.alrelix.iotandroid.utils.TimeUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.view.dialog.AddBtnControlPopupView;
import com.alrelix.iotandroid.view.widget.doubledatepicker.DoubleDateSelectDialog;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.net.common.ResponseObserver;
import com.zhpan.idea.utils.RxUtil;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.widget.QuickPopup;

/**
 * 通知界面 Fragment
 */

public class MsgFragment extends BaseFragment {
    MsgAdapter mAdapter;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * The page asked for next, counting from 1, sent as the currentPage parameter.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    /**
     * The last total page count from the server. Before the first answer it is 2, so one load-more
     * is allowed.
     */
    private int totalPage = 2;
    List<MsgResponse.ItemsBean> mListDate;
    /**
     * Date filter bounds as yyyy-MM-dd HH:mm:ss strings, always sent as a pair. Empty or null
     * means no filter.
     */
    private String mStartTime, mEndTime;
    private QuickPopup addControlWindow;

    public static Fragment getInstance() {
        Fragment mFragment = new MsgFragment();
        mFragment.setArguments(new Bundle());
        return mFragment;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_msg;
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void setUpView() {

    }

    @Override
    protected void setUpData() {
        // The cache holds the last unfiltered page 1 as JSON, so the list shows at once. With no
        // cache, mListDate stays null until the server answers.
        String strMsg = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeString("msgListCache");
        if (!TextUtils.isEmpty(strMsg)) {
            MsgResponse msg = GsonUtils.getInstance().fromJson(strMsg, MsgResponse.class);
            mListDate = msg.getItems();
        }
        initAdapter();
        initRefresh();
        // Posting isNewNotify asks subscribers, onMessageEvent below among them, to reload page 1
        // from the server.
        EventBus.getDefault().post(ActionEvent.getInstance("isNewNotify"));


    }

    private void initDate() {
        // If no token is stored, the empty string is sent. The zone defaults to 0.
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        String timeZone = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("zone", "0");
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("zone", "" + timeZone);
        params.put("currentPage", "" + currentPage);
        // The page size is sent as 10, the same value as the pageSize field.
        params.put("pageSize", "" + 10);
        // The range is sent only when a start time is set. Refresh sets it to empty to drop the
        // filter.
        if (!TextUtils.isEmpty(mStartTime)) {
            params.put("startTime", mStartTime);
            params.put("endTime", mEndTime);
        }
        initSysMsg(params);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume asks for a reload of page 1, subject to the same AntiShake check as the
        // first post.
        EventBus.getDefault().post(ActionEvent.getInstance("isNewNotify"));
    }

    private void onTimeSelect() {
        if (mDoubleTimeSelectDialog == null || !mDoubleTimeSelectDialog.isShowing()) {
            String endTime = TimeUtils.getDateStr(new Date(), "yyyy-MM-dd");
            // The dialog is built each time it is opened. The earliest date is fixed, and the
            // latest is the day it is opened.
            mDoubleTimeSelectDialog = new DoubleDateSelectDialog(getActivity(), "2020-1-1",
                    endTime, "");
            mDoubleTimeSelectDialog.setOnDateSelectFinished(new DoubleDateSelectDialog.OnDateSelectFinished() {
                @Override
                public void onSelectFinished(String firstTime, String endTime) {
                    // Each chosen date becomes a whole-day bound. A pick of 2021-03-01 to
                    // 2021-03-05 is sent as 2021-03-01 00:00:00 to 2021-03-05 23:59:59.
                    mStartTime = firstTime + " 00:00:00";
                    mEndTime = endTime + " 23:59:59";
                    // Filtered results start again at page 1, which replaces the list.
                    currentPage = 1;
                    // The list is cleared before loading, so the old range is not shown while the
                    // new one loads.
                    mAdapter.getData().clear();
                    mAdapter.notifyDataSetChanged();
                    initDate();


                }
            });
            mDoubleTimeSelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }
        if (!mDoubleTimeSelectDialog.isShowing()) {
            mDoubleTimeSelectDialog.show();
        }

    }


    @OnClick({R.id.iv_left, R.id.imageView})
    public void onClick(View view) {
        // A true result from AntiShake.check drops the click. Otherwise iv_left opens the date
        // range and imageView opens the delete-all popup.
        if (AntiShake.check(view.getId())) {//判断是否多次点击
            return;
        }
        switch (view.getId()) {
            case R.id.iv_left:
                onTimeSelect();
                break;
            case R.id.imageView:
                showAddDialog();
                break;
        }
    }


    private DoubleDateSelectDialog mDoubleTimeSelectDialog;

    /**
     * Asks the server to empty all of the user's messages. On code 200 it reloads page 1; on any
     * other code it shows the server's message. A null body does nothing, and an IOException while
     * reading the body is only printed.
     */
    public void delectMsg() {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        RetrofitHelper.getApiService().emptyUserMessage(token)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .safeSubscribe(new ResponseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody response) {
                        if (response != null) {
                            try {
                                BasicResponse basicResponse = GsonUtils.getInstance().fromJson(response.string(), BasicResponse.class);
                                if (basicResponse.getCode() != 200) {
                                    ToastUtils.show(getActivity(), basicResponse.getMsg());
                                } else {
                                    currentPage = 1;
                                    initDate();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The refresh and load-more indicators stop whatever the outcome.
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    }
                });
    }

    private void initAdapter() {
        mAdapter = new MsgAdapter(R.layout.layout_line_time, mListDate);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Returns before indexing when the adapter has no rows.
                if (mAdapter.getData() == null || mAdapter.getData().size() == 0) {
                    return;
                }
                MsgResponse.ItemsBean bean = (MsgResponse.ItemsBean) mAdapter.getData().get(position);
                // Only a share message (type 1) whose authState is 0 opens the accept popup.
                // Clicking any other message does nothing.
                if (bean.getMessageType() == 1 && bean.getAuthState() == 0) {//设备分享同意
                    showEditTextDialog(bean.getMessage(), bean.getId() + "");
                }

            }
        });
        mAdapter.openLoadAnimation(new BaseAnimation() {
            @Override
            public Animator[] getAnimators(View view) {
                return new Animator[]{
                        ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f),
                        ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1.0f),
                        ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1.0f),
                        ObjectAnimator.ofFloat(view, "translationX", 100.0f, 0f),
                        ObjectAnimator.ofFloat(view, "translationY", 100.0f, 0f)
                };
            }
        });
        mAdapter.isFirstOnly(false);
    }


    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Closes the header after 2000 ms at most. When the answer arrives, initSysMsg's
                // onFinish closes it.
                refreshlayout.finishRefresh(2000);
                currentPage = 1;
                // Refresh drops the date filter, so it shows the unfiltered list, and its page 1
                // is written to the cache again.
                mStartTime = "";
                mEndTime = "";
                initDate();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(2000);
                currentPage++;
                // currentPage is raised before the check and lowered again when there is no
                // further page.
                if (currentPage > totalPage) {
                    currentPage--;
                    ToastUtils.show(getActivity(), getString(R.string.no_more_data));
                    refreshlayout.finishLoadMore();
                    return;
                }
                initDate();
            }
        });

    }


    private void initSysMsg(Map<String, String> params) {
        RetrofitHelper.getApiService().getMsgList(params)
                .compose(RxUtil.rxSchedulerHelper(this, false))
                .subscribe(new ResponseObserver<MsgResponse>() {
                    @Override
                    public void onSuccess(MsgResponse response) {
                        // totalPage is updated from every answer, so a filter that yields fewer
                        // pages also shortens load-more.
                        totalPage = response.getTotalPage();
                        Log.e("fragment msg", response.toString());
                        // Page 1 replaces the list, and only an unfiltered page 1 is written to
                        // the cache. Later pages are appended.
                        if (currentPage == 1) {
                            if (TextUtils.isEmpty(mStartTime)) {  //筛选起始时间的认为是筛选
                                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).
                                        encode("msgListCache", GsonUtils.getInstance().toJson(response));
                            }
                            mAdapter.setNewData(response.getItems());
                        } else {
                            // addData appends the new page after the rows already shown.
                            mAdapter.addData(response.getItems());
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        super.onFail(message);
                        // Rolling back a failed later page lets the next load-more ask for the
                        // same page again. Page 1 is never lowered.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onException(ExceptionReason reason) {
                        super.onException(reason);
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * Accepts the device share in the given message. On code 200 it posts onResumeDevice for other
     * subscribers and reloads page 1; on any other code it shows the server's message.
     */
    private void agreedShare(String id) {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("messageId", id);
        RetrofitHelper.getApiService().agreedShare(params)
                .compose(RxUtil.rxSchedulerHelper(MsgFragment.this, true))
                .subscribe(new ResponseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody response) {
                        try {
                            // The body is parsed as a BasicResponse carrying a Boolean, and only
                            // its code and msg are read.
                            BasicResponse res = GsonUtils.fromJsonObject(response.string(), Boolean.class);
                            if (res.getCode() == 200) {
                                currentPage = 1;
                                EventBus.getDefault().post(ActionEvent.getInstance("onResumeDevice"));
                                initDate();

                            } else {
                                ToastUtils.show(getActivity(), res.getMsg());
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

    private void showEditTextDialog(String mBean, String id) {
        // The popup gets the message text as both content and strContent, with the accept question
        // as mType.
        String mType = getMContext().getString(R.string.Do_you_accept_this_sharing);
        String strContent = "" + mBean;
        String content = "" + mBean;
        new XPopup.Builder(getMContext()).isDestroyOnDismiss(true).asCustom(new AddBtnControlPopupView(getActivity(), content, strContent,
                mType, true).setCallBack(new AddBtnControlPopupView.CallBack() {
            @Override
            public void onItemClick(int position, BaseQuickAdapter adapter, String type) {
                // Only the popup item whose data is the Integer 5 accepts the share. Any other
                // item does nothing here.
                if (adapter.getData().get(position) instanceof Integer && ((Integer) adapter.getData().get(position)).intValue() == 5) {
                    agreedShare(id);
                }
            }

        })).show();
    }

    private void showAddDialog() {
        String mType = getString(R.string.delect_msg);
        String strContent = "" + getString(R.string.delect_all_msg);
        String content = "" + getString(R.string.delect_all_msg);
        // isDestroyOnDismiss(true) discards the popup when it closes, so each click builds a new
        // one.
        new XPopup.Builder(getMContext()).isDestroyOnDismiss(true).asCustom(new AddBtnControlPopupView(getActivity(), content, strContent,
                mType, 2).setCallBack(new AddBtnControlPopupView.CallBack() {
            @Override
            public void onItemClick(int position, BaseQuickAdapter adapter, String type) {
                // Only the item whose data is the Integer 2 empties the messages.
                if (adapter.getData().get(position) instanceof Integer && ((Integer) adapter.getData().get(position)).intValue() == 2) {
                    delectMsg();
                }
            }

        })).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ActionEvent actionEvent) {
        String action = actionEvent.getAction();
        // Empty actions, and any action other than isNewNotify, are ignored.
        if (!TextUtils.isEmpty(action)) {
            if ("isNewNotify".equals(action)) {
                // A true result from AntiShake.check for this key skips the reload.
                if (AntiShake.check("isNewNotify")) {//判断是否多次点击
                    return;
                }
                // The reload of page 1 replaces the shown list, with the date filter if one is set.
                currentPage = 1;
                initDate();
            }

        }
    }
}
