/*
 * Pages through the AP shares of the current device, PAGE_SIZE at a time, with pull-to-refresh and
 * load-more. From the list a user can copy a share's details, edit or add a share, and clear all
 * shares. currentPage is shared by every request path. onResume, refresh and clearing reset it to
 * 1 so the list is replaced, load-more advances it so the next page is appended, and a failed
 * load-more steps it back. Every request takes the device id from the item decoded in
 * doInOnCreate, so that item must be cached before this screen opens.
 */
package com.alrelix.iotandroid.view.activity.device;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.ApShareAdapter;
import com.alrelix.iotandroid.bean.response.ApShareListResopnse;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.TimeUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.net.common.ResponseObserver;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Lists the AP (hotspot) shares of the device cached under "nowDeviceItem". A tapped share is
 * stored under "itemApShare" and opened in ApShareAddActivity for editing; the add button stores an
 * empty share (id 0) there instead, which ApShareAddActivity treats as a new one.
 */
public class ApShareActivity extends BaseActivity {

    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * QMUI dialog theme used by the clear-all confirmation.
     */
    private int mCurrentDialogStyle = R.style.DialogTheme2;
    private DeviceListResponse.ItemsBean itemsBean;
    private ApShareAdapter mAdapter;
    /**
     * Handed to the adapter when it is created; later pages reach the adapter through setNewData
     * and addData.
     */
    private List<ApShareListResopnse.ItemsBean> mListDate = new ArrayList<>();
    /**
     * One-based page index sent to the server.
     */
    private int currentPage = 1;
    /**
     * Also the threshold for further pages: load-more stays enabled only after a full page.
     */
    private static final int PAGE_SIZE = 20;

    @Override
    public int getLayout() {
        return R.layout.activity_ap_share;
    }

    @Override
    public void doInOnCreate() {
        tvTitleName.setText(getString(R.string.ap_share_title));
        // Decoded once; every request reads the device id from its details.
        itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        initRefresh();
        initAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is loaded here, so it is up to date again after ApShareAddActivity saves or
        // deletes a share and closes.
        currentPage = 1;
        // This is also the screen's first load, since doInOnCreate loads nothing.
        initNetList();
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh starts over from page 1, which replaces the list.
                currentPage = 1;
                initNetList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Advanced before the request is sent. onFinish steps it back if the page did not
                // load, so the next attempt asks for the same page.
                currentPage++;
                initNetList();
            }
        });
    }

    private void initAdapter() {
        mAdapter = new ApShareAdapter(R.layout.layout_ap_share_item, mListDate);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        // Inflated with no parent; the adapter shows it while its data list is empty.
        View emptyView = getLayoutInflater().inflate(R.layout.emptyview_layout, null);
        ((TextView) emptyView.findViewById(R.id.tv_empty_show)).setText(R.string.emptyNowApShare);
        mAdapter.setEmptyView(emptyView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Read from the adapter's current data, which holds what the loaded pages
                // returned.
                toEdit(mAdapter.getData().get(position));
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Of the item's child views, only the copy button is handled.
                if (view.getId() == R.id.btn_copy) {
                    copyShare(mAdapter.getData().get(position));
                }
            }
        });
    }

    /**
     * ApShareAddActivity reads the share from "itemApShare"; an id of 0 opens it as a new share.
     */
    private void toEdit(ApShareListResopnse.ItemsBean item) {
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("itemApShare", item);
        // The share travels through the shared store, not the Intent, so it must be written before
        // the activity starts.
        startActivity(new Intent(mContext, ApShareAddActivity.class));
    }

    /**
     * Copies the share's name, hotspot password and time window, one per line.
     */
    private void copyShare(ApShareListResopnse.ItemsBean item) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // A share with no hotspot password copies nothing after the label, instead of the text
        // "null".
        String copyStr = getString(R.string.ap_share_name) + ": " + item.getName() + "\n"
                + getString(R.string.ap_share_password) + ": " + (TextUtils.isEmpty(item.getApPassword()) ? "" : item.getApPassword()) + "\n"
                + getString(R.string.ap_share_start_time) + ": " + TimeUtils.dateToIosStampNow(item.getStartTime()) + "\n"
                + getString(R.string.ap_share_end_time) + ": " + TimeUtils.dateToIosStampNow(item.getEndTime());
        cm.setPrimaryClip(ClipData.newPlainText("clip", copyStr));
        dialogUtils.showProgress(mContext, "COPY " + getString(R.string.string_p2p_controls_success), 2);
    }

    @SuppressLint("CheckResult")
    private void initNetList() {
        // The login token from the userInfo store goes with every request.
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        RetrofitHelper.getApiService()
                .listApShare(token, currentPage, PAGE_SIZE, itemsBean.getDetails().getId())
                .compose(RxUtil.rxSchedulerHelper(ApShareActivity.this, true))
                .subscribe(new ResponseObserver<ResponseBody>() {
                    // Each request gets a new observer, so this flag tells only whether this
                    // request's page arrived with code 200.
                    private boolean loaded;

                    @Override
                    public void onSuccess(ResponseBody response) {
                        try {
                            BasicResponse<ApShareListResopnse> basicResponse = GsonUtils.fromJsonObject(response.string(), ApShareListResopnse.class);
                            if (basicResponse.getCode() == 200) {
                                loaded = true;
                                // A missing data object or item list counts as an empty page, so
                                // the list and the load-more switch still update.
                                List<ApShareListResopnse.ItemsBean> items = basicResponse.getData() == null || basicResponse.getData().getItems() == null
                                        ? new ArrayList<>() : basicResponse.getData().getItems();
                                // Page 1 replaces the list and later pages append to it. With 45
                                // shares the pages hold 20, 20 and 5; the third is shorter than
                                // PAGE_SIZE and turns load-more off. With exactly 40 shares, the
                                // third request returns an empty page and turns it off the same
                                // way.
                                if (currentPage == 1) {
                                    mAdapter.setNewData(items);
                                } else {
                                    mAdapter.addData(items);
                                }
                                // A page shorter than PAGE_SIZE is the last one.
                                refreshLayout.setEnableLoadMore(items.size() >= PAGE_SIZE);
                            } else {
                                // A non-200 code shows the server's message and leaves loaded
                                // false, so onFinish rolls the page back.
                                dialogUtils.showProgress(mContext, basicResponse.getMsg(), 3);
                            }
                        } catch (IOException e) {
                            // An unreadable body also leaves loaded false and is treated like a
                            // failed page.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // For example, a failed request for page 3 sets currentPage back to 2, so
                        // the next load-more asks for page 3 again. Page 1 is never rolled back.
                        if (!loaded && currentPage > 1) {
                            currentPage--;
                        }
                        // Both indicators are stopped, whichever gesture started the request.
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * Deletes every AP share of this device, then loads the list again.
     */
    @SuppressLint("CheckResult")
    private void emptyShare() {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        RetrofitHelper.getApiService().emptyApShare(token, itemsBean.getDetails().getId())
                .compose(RxUtil.rxSchedulerHelper(this, true)).subscribe(aBoolean -> {
            // The reply's data is read as a plain string; only the code decides success.
            BasicResponse basicResponse = GsonUtils.fromJsonObject(aBoolean.string(), String.class);
            if (basicResponse.getCode() == 200) {
                // After clearing, the list is reloaded from page 1, so the server's current state
                // replaces the old rows.
                currentPage = 1;
                initNetList();
            } else {
                dialogUtils.showProgress(mContext, basicResponse.getMsg(), 3);
            }
        }, this::loginError);
    }

    private void loginError(Throwable throwable) {
        LogUtils.e(throwable.getLocalizedMessage());
        ToastUtils.showToast(mContext, throwable.getLocalizedMessage());
    }

    private void showEmptyDialog() {
        new QMUIDialog.MessageDialogBuilder(mContext)
                .setTitle(R.string.ap_share_title)
                .setMessage(getString(R.string.ap_share_clear_all))
                .addAction(0, R.string.Delete, QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // The dialog closes right away; the result shows later as the reloaded
                        // list or as an error message.
                        emptyShare();
                        dialog.dismiss();
                    }
                })
                .addAction(R.string.cancel, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .create(mCurrentDialogStyle).show();
    }

    @OnClick({R.id.iv_left_btn, R.id.iv_right_btn, R.id.btn_next})
    public void onClick(View view) {
        // A tap that AntiShake reports as a repeat is dropped, so a double tap does not open two
        // screens or two dialogs.
        if (AntiShake.check(view.getId())) return;
        switch (view.getId()) {
            case R.id.iv_left_btn:
                finish();
                break;
            case R.id.iv_right_btn:
                showEmptyDialog();
                break;
            case R.id.btn_next:
                toEdit(new ApShareListResopnse.ItemsBean());
                break;
        }
    }
}
