/*
 * Shows a paged message list from one of two sources. With a non-empty "deviceId" extra it
 * requests device messages right away; otherwise it starts from a message list cached as JSON in
 * MMKV and uses the general message endpoint for later pages. Pull-to-refresh resets currentPage
 * to 1 and load-more increments it, and both go through initDate, which builds the request
 * parameters and picks the endpoint. Replies for page 1 replace the adapter data, later pages
 * append, and errors roll currentPage back. The title bar's right button opens a popup that clears
 * all messages, and tapping certain messages offers to accept a share.
 */
package com.alrelix.iotandroid.view.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.BaseAnimation;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.MsgAdapter;
import com.alrelix.iotandroid.app.BaseConstant;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.response.MsgResponse;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.Log;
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

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.widget.QuickPopup;

public class MsgActivity extends BaseActivity {

    /**
     * Next page to request, counted from 1. Load-more raises it before the request, and an error
     * on a later page lowers it again.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    /**
     * Last page number reported by the server. Load-more stops once currentPage would pass it.
     */
    private int totalPage = 1;
    /**
     * Initial adapter data, filled only from the cache; it stays null in device mode.
     */
    private List<MsgResponse.ItemsBean> mListDate;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private QuickPopup addControlWindow;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private MsgAdapter mAdapter;
    private String deviceId ;
    /**
     * Set by initDate in device mode and read by the popup to pick which clear request to send.
     */
    private boolean isDevice = false;


    @Override
    public void doInOnCreate() {
        deviceId = getIntent().getStringExtra("deviceId");
        // With no device id the cached list is shown, and no request is made at start on this
        // branch.
        if (TextUtils.isEmpty(deviceId)) {
            MMKV mmkv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
            String msgDateListCache = mmkv.decodeString("msgListCache");
            // Without a cache the list starts empty and totalPage stays 1, so the first load-more
            // only shows the no-more-data toast.
            if (!TextUtils.isEmpty(msgDateListCache)) {
                MsgResponse allMsgResponse = GsonUtils.getInstance().fromJson(msgDateListCache, MsgResponse.class);
                mListDate = allMsgResponse.getItems();
                // The cache counts as page 1 while currentPage stays 1. Setting totalPage to 2
                // lets the first load-more raise currentPage to 2 and fetch that page through
                // initSysMsg, whose reply then sets the real totalPage.
                totalPage = 2;
            }
        } else {
            initDate();
        }


        // In device mode initDate has already sent its request, so the response handlers rely on
        // mAdapter being assigned by the time they run.
        initAdapter();
        initRefresh();
    }

    @OnClick({R.id.iv_left_btn, R.id.iv_right_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_btn:
                finish();
                break;
            case R.id.iv_right_btn:
                showAddDialog();
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_msg_list;
    }

    /**
     * Builds the shared query map from the stored token (empty string if none), the zone ("0" if
     * none), and the current page and page size, for example currentPage 2 with pageSize 10.
     */
    private void initDate() {
        MMKV mmkv = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE);
        String token = mmkv.getString("token", "");
        MMKV juhuico = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
        String zoneStr = juhuico.getString("zone", "0");

        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("zone", zoneStr + "");
        params.put("currentPage", currentPage + "");
        params.put("pageSize", pageSize + "");
        // A non-empty deviceId is added to the map and routes to the device endpoint; otherwise
        // the general list endpoint is used.
        if (!TextUtils.isEmpty(deviceId)){
            params.put("deviceId", deviceId);
            initDiveceMsg(params);
            isDevice = true;
        }else {
            initSysMsg(params);

        }


    }

    /**
     * Requests one page of the general message list and merges it into the adapter according to
     * currentPage.
     */
    public void initSysMsg(Map<String, String> params){
        RetrofitHelper.getApiService().getMsgList(params)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(new ResponseObserver<MsgResponse>() {
                    @Override
                    public void onSuccess(MsgResponse data) {
                        // totalPage is taken from every reply, so a change in the server's page
                        // count applies to the next pull.
                        totalPage = data.getTotalPage();
                        // On page 1, setNewData drops rows kept from the cache or from an earlier
                        // load.
                        if (currentPage == 1) {
                            mAdapter.setNewData(data.getItems());
                        } else {
                            mAdapter.addData(data.getItems());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Undoes the load-more increment so the same page is retried. A failed
                        // request for page 3 leaves currentPage at 2, and the next pull asks for 3
                        // again; a failed page 1 stays at 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Stops whichever indicator started this request, refresh or load-more.
                        super.onFinish();
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    }
                });

    }

    /**
     * Clears all of the user's messages. On code 200 it reloads from page 1; any other code
     * shows the server message.
     */
    public void delectMsg(){
        MMKV mmkv = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE);
        String token = mmkv.getString("token", "");
        RetrofitHelper.getApiService().emptyUserMessage(token)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .safeSubscribe(new ResponseObserver<ResponseBody>() {

                    @Override
                    public void onSuccess(ResponseBody data) {
                        // A null body is ignored, leaving the list unchanged.
                        if (data != null){
                            try {
                                // The raw body is parsed here rather than by the observer. A read
                                // failure from data.string() is only printed, and the list is left
                                // as it was.
                                BasicResponse<Object> objectBasicResponse = GsonUtils.getInstance().fromJson(data.string(), BasicResponse.class);
                                if (objectBasicResponse.getCode() != 200){
                                    ToastUtils.show(mContext, objectBasicResponse.getMsg());
                                }else {
                                    // Resetting to page 1 makes the reload replace the adapter
                                    // data instead of appending to it. The reload goes through
                                    // initDate, which picks the endpoint from deviceId.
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
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * Same flow as delectMsg, but the clear request is limited to deviceId. On code 200 it reloads
     * page 1; otherwise it toasts the server message.
     */
    public void delectDeviceMsg(){
        MMKV mmkv = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE);
        String token = mmkv.getString("token", "");
        RetrofitHelper.getApiService().emptyUserForDeviceMessage(token, deviceId)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .safeSubscribe(new ResponseObserver<ResponseBody>() {

                    @Override
                    public void onSuccess(ResponseBody data) {
                        if (data != null){
                            try {
                                BasicResponse<Object> objectBasicResponse = GsonUtils.getInstance().fromJson(data.string(), BasicResponse.class);
                                if (objectBasicResponse.getCode() != 200){
                                    ToastUtils.show(mContext, objectBasicResponse.getMsg());
                                }else {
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
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * Requests one page of this device's messages. There is no onFinish override here, so each of
     * onFail, onError and onSuccess stops the refresh and load-more indicators itself.
     */
    private void initDiveceMsg(Map<String, String> params) {
        RetrofitHelper.getApiService().getMsgForDeviceList(params)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(new ResponseObserver<MsgResponse>() {
                    @Override
                    public void onFail(String message) {
                        super.onFail(message);
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Same rollback as in initSysMsg, so a failed later page is requested
                        // again on the next pull.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onSuccess(MsgResponse data) {
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                        Log.e("msg", data.toString());
                        // Page 1 replaces the list, and any later page appends.
                        totalPage = data.getTotalPage();
                        if (currentPage == 1) {
                            mAdapter.setNewData(data.getItems());
                        } else {
                            mAdapter.addData(data.getItems());
                        }
                    }
                });

    }

    /**
     * Reuses the add-controller popup layout as a delete confirmation. The name field is disabled
     * and holds the warning text, the delete button is shown and OK is hidden.
     */
    private void showAddDialog() {
        addControlWindow = QuickPopupBuilder.with(mContext)
                .contentView(R.layout.dialog_add_control)
                .config(new QuickPopupConfig()
                        .gravity(Gravity.CENTER)
                )
                .show();
        View popView = addControlWindow.getContentView();
        EditText editName = popView.findViewById(R.id.edit_name);
        editName.setEnabled(false);
        editName.clearFocus();
        TextView textViewDelect = popView.findViewById(R.id.textView_delect);
        textViewDelect.setVisibility(View.VISIBLE);



        TextView cannel = popView.findViewById(R.id.textView_cancle);
        TextView ok = popView.findViewById(R.id.textView_ok);
        ok.setVisibility(View.GONE);
        TextView titleTextView = popView.findViewById(R.id.title_name);
        addControlWindow.setAutoShowInputMethod(editName, true);

        // The title set here is replaced three lines down by the delete-messages title, so the
        // dialog shows that one.
        titleTextView.setText(getString(R.string.Edit_controller_name));
        ok.setText(getString(R.string.submit));

        titleTextView.setText(getString(R.string.delect_msg));
        editName.setText(getString(R.string.delect_all_msg));

        cannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addControlWindow.dismiss();
            }
        });
        textViewDelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isDevice picks the clear request limited to this device; otherwise all of the
                // user's messages are cleared.
                if (isDevice){
                    delectDeviceMsg();
                }else {
                    delectMsg();
                }

                // The popup closes right away; the result shows up later as a toast or a reload.
                addControlWindow.dismiss();
            }
        });
        addControlWindow.showPopupWindow();
    }

    /**
     * Builds the adapter over mListDate, which is null unless the cache was read, then wires tap
     * handling and the entry animation.
     */
    private void initAdapter() {
        mAdapter = new MsgAdapter(R.layout.layout_line_time, mListDate);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MsgResponse.ItemsBean msgBean = mAdapter.getData().get(position);
                // Only items with messageType 1 and authState 0 open the accept dialog; taps on
                // any other item do nothing. The numeric id is passed on as text.
                if (msgBean.getMessageType()==1 && msgBean.getAuthState() == 0){
                    showEditTextDialog(msgBean.getMessage(), msgBean.getId()+ "");
                }
            }
        });
        mAdapter.openLoadAnimation(new BaseAnimation() {
            @Override
            public Animator[] getAnimators(View view) {
                // Each row fades in from transparent while scaling up from half size and sliding
                // 100 px in from the right and from below.
                return new Animator[]{
                        ObjectAnimator.ofFloat(view, "alpha", 0f, 1f),
                        ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1f),
                        ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f),
                        ObjectAnimator.ofFloat(view, "translationX", 100f, 0f),
                        ObjectAnimator.ofFloat(view, "translationY", 100f, 0f),
                };

            }

        });
        // With false, the animation replays whenever a row comes back into view, not only on its
        // first appearance.
        mAdapter.isFirstOnly(false);

    }


    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Schedules the indicator to close after 2000 ms, in addition to the close done by
                // the response handlers.
                refreshlayout.finishRefresh(2000);
                // Page 1 makes the reply replace the list rather than append to it.
                currentPage = 1;
                initDate();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

                // The page is advanced before the check and is not rolled back past the last page. With totalPage 3,
                // a fourth pull leaves currentPage at 4, and only a refresh resets it to 1.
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
     * Accepts a share by posting the token and messageId, then reads the raw reply itself.
     */
    private void agreedShare(String messageId) {
        MMKV mmkv = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE);
        String token = mmkv.getString("token", "");
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("messageId", messageId);
        RetrofitHelper.getApiService().agreedShare(params)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(new ResponseObserver<ResponseBody>() {

                    @Override
                    public void onSuccess(ResponseBody data) {

                        try {
                            // Parses the body into a response whose data is a Boolean. Only data
                            // equal to TRUE triggers the page-1 reload and the onResumeDevice
                            // event on the default EventBus; null or false does neither.
                            BasicResponse<Boolean> objectBasicResponse = GsonUtils.fromJsonObject(data.string(), Boolean.class);
                            if (Boolean.TRUE.equals(objectBasicResponse.getData())){
                                currentPage = 1;
                                initDate();
                                EventBus.getDefault().post(ActionEvent.getInstance("onResumeDevice"));
                            }
                            // The code check is separate from the data check, so a non-200 reply
                            // shows its message whether or not the reload ran.
                            if (objectBasicResponse.getCode() != 200){
                                ToastUtils.show(mContext, objectBasicResponse.getMsg());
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
     * Asks whether to accept the sharing. Refusing only closes the dialog and sends nothing;
     * accepting calls agreedShare and then closes it.
     */
    private void showEditTextDialog(String message, String messageId) {

        new QMUIDialog.MessageDialogBuilder(mContext)
                .setTitle(R.string.Do_you_accept_this_sharing)
                .setMessage(message)
                .addAction(0, R.string.refuse, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(R.string.accept, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        agreedShare(messageId);
                        dialog.dismiss();
                    }
                })
                .create(BaseConstant.mCurrentDialogStyle).show();
    }
}
