/*
 * Lets the user pick a new icon for the control being edited from a paged grid of server icons,
 * and saves the choice through one of two edit endpoints. On create it reads the current device,
 * the control and the cached control lists from three MMKV stores, then builds the grid, shows the
 * current icon and requests the first page. Pull-to-refresh goes back to page 1 and load-more
 * moves to the next page. Tapping a grid icon or the delete button calls setIcon, which chooses an
 * endpoint by the device's scmMode. On success it updates the cached control, posts EventBus
 * refresh events and closes the screen.
 */
package com.alrelix.iotandroid.view.activity.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.AddDeviceIconAdapter;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.response.DeviceFunListResoponse;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.bean.response.IconListResponse;
import com.alrelix.iotandroid.bean.response.UserForControlResponse;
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
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.net.common.ResponseObserver;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class ChangeIconActivity extends BaseActivity {


    @BindView(R.id.recyclerView)
    RecyclerView recycleview;
    @BindView(R.id.iv_delect)
    ImageView ivDelect;
    @BindView(R.id.iv_now_icon)
    ImageView ivNowIcon;
    @BindView(R.id.tv_icon_now)
    TextView tvIconNow;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private AddDeviceIconAdapter myAdapter;
    private MMKV alrelix;
    private MMKV userInfo;
    private MMKV iotFun;
    private DeviceListResponse.ItemsBean itemsBean;
    private UserForControlResponse listDate;
    private UserForControlResponse nowControl;

    private DeviceFunListResoponse itemDoorBean;

    /**
     * Page numbers start at 1 and are sent as a string. Page 1 replaces the grid contents and any
     * later page is appended.
     */
    private int currentPage = 1;
    private int totalPage;
    /**
     * Used only by the load-more check, while each request asks the server for 20 items.
     */
    private int pageSize = 10;

    @Override
    public void doInOnCreate() {
        alrelix = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
        userInfo = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE);
        iotFun = MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE);
        // These values are stored under the same keys elsewhere. When nowControl is null, setIcon
        // does nothing at all.
        itemsBean = alrelix.decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        listDate = userInfo.decodeParcelable("nowSubBtn", UserForControlResponse.class);
        nowControl = alrelix.decodeParcelable("NowControlResponse", UserForControlResponse.class);
        itemDoorBean = iotFun.decodeParcelable("iotFunItem", DeviceFunListResoponse.class);
        // The adapter has to exist first, because the initIcon callback and the load-more listener
        // both read myAdapter.
        initRecycleView();
        initIcon();
        initRefresh();
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Asks the layout to end the refresh indicator after a 2000 ms delay. onFinish of
                // the request also ends it.
                refreshlayout.finishRefresh(2000);
                currentPage = 1;
                initIcon();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: with 20 items loaded and currentPage 1, 1*10 > 20 is false, so page 2
                // is requested. If page 1 held only 7 items, 10 > 7 is true, so a no-more-data
                // toast is shown and loading stops.
                if (currentPage * pageSize > myAdapter.getData().size()) {
                    ToastUtils.show(mContext, getString(R.string.no_more_data));
                    refreshlayout.finishLoadMore();
                } else {
                    currentPage++;
                    initIcon();
                }
            }
        });
    }

    private void initRecycleView() {
        myAdapter = new AddDeviceIconAdapter(R.layout.layout_icon_item);
        recycleview.setLayoutManager(new GridLayoutManager(mContext, 4));
        recycleview.setAdapter(myAdapter);
        // The icon's adapter position goes along with its id so that setIcon can copy the icon
        // object into the cached control after the save.
        myAdapter.setOnItemClickListener((adapter, view, position) -> {
            setIcon(myAdapter.getData().get(position).getId(), position);
        });
    }

    private void initIcon() {
        // The current icon is shown only when the control, its icon and the icon's file are all
        // present. It is reloaded on every page fetch.
        if (nowControl != null && nowControl.getIcon() != null && nowControl.getIcon().getOssFile() != null)
            Glide.with(mContext).load(nowControl.getIcon().getOssFile().getRequestUrl()).into(ivNowIcon);
        // The token comes from the userInfo store and is empty when no token is stored.
        RetrofitHelper.getApiService()
                .getListIcon(userInfo.getString("token", ""), currentPage + "", "20")
                .compose(RxUtil.rxSchedulerHelper(ChangeIconActivity.this, true))
                .subscribe(new ResponseObserver<ResponseBody>() {

                    @Override
                    public void onSuccess(ResponseBody response) {
                        try {
                            // The raw body is read and parsed with GsonUtils, and its data is cast
                            // to IconListResponse. An IOException while reading is only printed,
                            // which leaves the grid unchanged.
                            BasicResponse basicResponse = GsonUtils.fromJsonObject(response.string(), IconListResponse.class);
                            LogUtils.e(((IconListResponse)basicResponse.getData()).getItems().size() + "");
                            if (currentPage == 1) myAdapter.setNewData(((IconListResponse)basicResponse.getData()).getItems());
                            else {
                                myAdapter.addData(((IconListResponse)basicResponse.getData()).getItems());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onException(ExceptionReason exceptionReason) {
                        super.onException(exceptionReason);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    /**
     * An id of 0 means the icon is removed, and the delete button passes (0, 0). The position
     * indexes the adapter data only when the id is non-zero.
     */
    private void setIcon(int id, int position) {
        if (nowControl != null) {
            // Used when the control has no sub-controls and the device mode is 101. It saves
            // through edictSubControl with the stored edit text, then patches the matching entry
            // in the "nowSubBtn" list.
            if (nowControl.getScs() == null && itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 101) {
                String editText = alrelix.getString("NowControlResponseEditText", "");
                RetrofitHelper.getApiService()
                        .edictSubControl(userInfo.getString("token", ""), nowControl.getId(), editText, id)
                        .compose(RxUtil.rxSchedulerHelper(ChangeIconActivity.this, true))
                        .subscribe(new ResponseObserver<Boolean>() {

                            @Override
                            public void onSuccess(Boolean response) {
                                // On a false result, a failure message is shown through
                                // dialogUtils and the screen stays open, so the user can try
                                // again.
                                if (!response) {
                                    dialogUtils.showProgress(mContext, getString(R.string.fail_to_edit), 3);
                                    return;
                                }
                                for (UserForControlResponse control : listDate.getScs()) {
                                    if (control.getId() == nowControl.getId()) {
                                        // With id 0 the icon is set to null, so position 0 from
                                        // the delete button is never used as an index.
                                        control.setIcon(id == 0 ? null : myAdapter.getData().get(position));
                                        control.setControlName(nowControl.getControlName());
                                    }
                                }
                                // The list is written back so that screens reading "nowSubBtn" see
                                // the new icon once they handle the posted event.
                                userInfo.encode("nowSubBtn", listDate);
                                EventBus.getDefault().post(ActionEvent.getInstance("onResumeDeviceControl"));
                                finish();
                            }
                        });
            } else if (itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 130) {
                String defaultText = alrelix.getString("NowControlResponseEditText", "");
                LogUtils.e("wrz:" + defaultText);
                RetrofitHelper.getApiService()
                        .edictSubControl(userInfo.getString("token", ""), nowControl.getId(), defaultText, id)
                        .compose(RxUtil.rxSchedulerHelper(ChangeIconActivity.this, true))
                        .subscribe(new ResponseObserver<Boolean>() {

                            @Override
                            public void onSuccess(Boolean response) {
                                if (response) {
                                    for (UserForControlResponse control : itemDoorBean.getScs()) {
                                        if (control.getId() == nowControl.getId()) {
                                            control.setControlName(defaultText);
                                            control.setIcon(id == 0 ? null : myAdapter.getData().get(position));
                                        }
                                    }
                                    // Both the smart-control screen and the device-control screen
                                    // are told to reload from the updated cache.
                                    iotFun.encode("iotFunItem", itemDoorBean);
                                    EventBus.getDefault().post(ActionEvent.getInstance("onResumeSmartControl"));
                                    EventBus.getDefault().post(ActionEvent.getInstance("onResumeDeviceControl"));
                                    finish();
                                } else {
                                    dialogUtils.showProgress(mContext, getString(R.string.fail_to_edit), 3);
                                }
                            }
                        });
            } else {
                // Covers every other case, including controls that have sub-controls. Note that
                // edictIconControl takes the id, as a string, before the text.
                String editText = alrelix.getString("NowControlResponseEditText", "");
                LogUtils.e("wrz:" + editText);
                RetrofitHelper.getApiService()
                        .edictIconControl(userInfo.getString("token", ""), nowControl.getId(), id + "", editText)
                        .compose(RxUtil.rxSchedulerHelper(ChangeIconActivity.this, true))
                        .subscribe(new ResponseObserver<Boolean>() {

                            // The screen closes and the refresh event is posted whatever Boolean
                            // comes back, and no cached record is changed here.
                            @Override
                            public void onSuccess(Boolean response) {
                                EventBus.getDefault().post(ActionEvent.getInstance("onResumeDeviceControl"));
                                finish();
                            }
                        });
            }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_change_icon;
    }

    @OnClick({R.id.iv_delect, R.id.iv_left_btn})
    public void onClick(View view) {
        // When AntiShake.check reports this view id as a repeated tap, the click is dropped, so a
        // quick double tap cannot send two saves.
        if (AntiShake.check(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_delect:
                // Removes the icon through the same path as choosing one, using the id 0
                // convention.
                setIcon(0, 0);
                break;
            case R.id.iv_left_btn:
                finish();
                break;
        }
    }
}
