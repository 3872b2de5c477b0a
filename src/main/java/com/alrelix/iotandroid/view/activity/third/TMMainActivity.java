/*
 * Shows a paged list of devices linked through an authorization with oauthType 1, and lets the
 * user add, edit, delete or clear them. doInOnCreate sets up the adapter, the swipe menu and the
 * refresh listeners, then fetches page 1. Each successful add, edit, delete or clear call fetches
 * the list again through initAddDevice. The refresh and load-more listeners share currentPage and
 * totalPage with that fetch: page 1 replaces the adapter data and later pages are appended.
 * Tapping a row saves it as JSON in the "juhuico" MMKV store before TMToAddControlActivity opens.
 */
package com.alrelix.iotandroid.view.activity.third;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.TMdeviceListAdapter;
import com.alrelix.iotandroid.bean.response.Oauth.OauthDeviceListResopense;
import com.alrelix.iotandroid.databinding.ActivityTianmaoMainListBinding;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.view.activity.BaseBindingActivity;
import com.alrelix.iotandroid.view.dialog.CheckAddPopupView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TMMainActivity extends BaseBindingActivity<ActivityTianmaoMainListBinding> {

    /**
     * Starts empty and is handed to the adapter in initAdapter. Later pages reach the adapter
     * through setNewData and addData, so the click handlers read rows from the adapter's getData()
     * and not from this field.
     */
    private List<OauthDeviceListResopense.ItemsBean> mListDate;
    private TMdeviceListAdapter mAdapter;
 /**
  * 1-based page number sent as currentPage. Pull-to-refresh resets it to 1, and load-more raises
  * it before checking it against totalPage.
  */
 private int currentPage = 1;
    /**
     * Load-more bound, taken from the response's totalNum on each fetch that returns code 200. It
     * stays 0 until the first such fetch, so a load-more before then shows the no-more-data toast.
     */
    private int totalPage;

    public void initDate() {

    }

    /**
     * The adapter and listeners exist before the first fetch, so the page-1 response has an
     * adapter to fill.
     */
    @Override
    public void doInOnCreate() {
        initAdapter();
        initAddDevice();
    }

    /**
     * Wires the list, the row tap, the swipe menu and the refresh and load-more listeners; it
     * sends no request itself.
     */
    private void initAdapter() {
        mListDate = new ArrayList<>();
        mAdapter = new TMdeviceListAdapter(R.layout.layout_device_tm_device_item, mListDate);

        viewBinding.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            OauthDeviceListResopense.ItemsBean bean = (OauthDeviceListResopense.ItemsBean) adapter.getData().get(position);
            // The next screen gets no intent extra, so the row reaches it only through the
            // nowTMDeviceItem key in this multi-process store.
            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("nowTMDeviceItem", GsonUtils.getInstance().toJson(bean));
            startActivity(new Intent(mContext, TMToAddControlActivity.class));
        });
        // The swipe menu creator and the menu click listener are installed before setAdapter on
        // the next line.
        initSwip();
        viewBinding.recyclerView.setAdapter(mAdapter);

        viewBinding.refreshLayout.setOnRefreshListener(new OnRefreshListener() { // 设置下拉刷新监听器
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The delay does not wait for the request, so the spinner can close before or
                // after the new data arrives.
                refreshlayout.finishRefresh(2000); // 2秒后结束刷新动画
                // Resetting to page 1 makes the fetch replace the list instead of appending to it.
                currentPage = 1;
                initAddDevice();

            }
        });
        viewBinding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the bounds check. For example, with totalPage 3 and
                // currentPage 3 it becomes 4, the toast shows and no request is sent.
                currentPage++;
                if (currentPage > totalPage) {
                    ToastUtils.show(mContext, getString(R.string.no_more_data));
                    refreshlayout.finishLoadMore();
                } else {
                    // Otherwise the footer closes after 2000 ms and the next page is requested and
                    // appended.
                    refreshlayout.finishLoadMore(2000);
                    initAddDevice();
                }
            }
        });
    }

    /**
     * Gives every row a right-side swipe menu. Edit is added first and delete second, so
     * menuBridge.getPosition() below is 0 for edit and 1 for delete.
     */
    private void initSwip() {
        //菜单创建器
        SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, position) -> {
            //添加右侧的，如果不添加，则右侧不会出现菜单
            int width = 170;
            // MATCH_PARENT makes each menu button fill the row's height; width and text size are
            // fixed numbers.
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            //字体大小
            int textsize = 18;

            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                    .setBackground(R.color.red_ce2225)
                    .setText(R.string.Delete)
                    .setTextColor(Color.WHITE)
                    .setTextSize(textsize)
                    .setWidth(width)
                    .setHeight(height);



            SwipeMenuItem editItem = new SwipeMenuItem(mContext)
                    .setBackground(R.color.gray_919191)
                    .setText(R.string.edit)
                    .setTextColor(Color.WHITE)
                    .setTextSize(textsize)
                    .setWidth(width)
                    .setHeight(height);

            rightMenu.addMenuItem(editItem);
            rightMenu.addMenuItem(deleteItem);

        };

        viewBinding.recyclerView.setSwipeMenuCreator(swipeMenuCreator);

        viewBinding.recyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
                menuBridge.closeMenu();
                // 左侧还是右侧菜单：
                menuBridge.getDirection();

                // 菜单在Item中的Position：
                int menuPosition = menuBridge.getPosition();
                // position selects the list row, and menuPosition selects the button inside that
                // row's menu.
                OauthDeviceListResopense.ItemsBean bean = (OauthDeviceListResopense.ItemsBean) mAdapter.getData().get(position);
                switch (menuPosition) {
                    case 0:
                        // Edit resends the row's own values, its name included, so the device
                        // keeps its name.
                        toUpdateDevice(bean,bean.getName());

                        break;
                    case 1:
                        // Deletes on the server at once with no confirmation; the list reloads
                        // only after a 200 code.
                        toDelectDevice(bean);

                        break;
                }

            }
        });
    }

    /**
     * 获取设备列表
     */
    public void initAddDevice() {

        // Requests one page of 10 devices for currentPage. On code 200, page 1 replaces the
        // adapter data and any later page is appended. Any other code leaves the list unchanged,
        // and request errors go to loginError.
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("oauthType", 1);
        params.put("currentPage", currentPage);
        params.put("pageSize", 10);
        RetrofitHelper
                .getApiService()
                .thirdlistForDevice(params)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(responseBody -> {
                            // The raw body text is parsed into a BasicResponse that wraps
                            // OauthDeviceListResopense.
                            BasicResponse<OauthDeviceListResopense> basicResponse = GsonUtils.fromJsonObject(responseBody.string(), OauthDeviceListResopense.class);
                            if (basicResponse.getCode() == 200 && basicResponse != null) {
                                totalPage = basicResponse.getData().getTotalNum();
                                if (currentPage == 1 ) {
                                    mAdapter.setNewData(basicResponse.getData().getItems());
                                }else{
                                    mAdapter.addData(basicResponse.getData().getItems());
                                }

                            }

                        }, this::loginError);
    }

    /**
     * 添加设备
     */
    public void toAddDevice(RcTypeBean.TypesBean bean, String name) {

        // Adds a device from a remote-control type picked in CheckAddPopupView. rcName always
        // comes from the type's title, and name falls back to that title when the user leaves it
        // empty; for example, an empty name with title "TV" sends name "TV".
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("rcType", bean.getRcType());
        params.put("rcName", bean.getTitle());
        params.put("name", TextUtils.isEmpty(name) ? bean.getTitle() : name);
        params.put("isOpen", bean.isIsOK());
        params.put("oauthType", 1);
        RetrofitHelper
                .getApiService()
                .thirdaddDevice(params)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(responseBody -> {
                            BasicResponse basicResponse = GsonUtils.fromJsonObject(responseBody.string(), BasicResponse.class);
                            // Success is judged only by code 200, which triggers a new fetch of
                            // the list.
                            if (basicResponse.getCode() == 200) {
                                initAddDevice();
                            }

                        }, this::loginError);
    }

    /**
     * 删除设备
     */
    public void toDelectDevice(OauthDeviceListResopense.ItemsBean bean) {

        // The row is identified to the server by its id, sent as oauthDeviceId.
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("oauthDeviceId", bean.getId());
        RetrofitHelper
                .getApiService()
                .thirddeleteDevice(params)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(responseBody -> {
                            BasicResponse basicResponse = GsonUtils.fromJsonObject(responseBody.string(), BasicResponse.class);
                            if (basicResponse.getCode() == 200) {
                                initAddDevice();
                            }

                        }, this::loginError);
    }

    /**
     * 清空设备
     */
    public void thirdemptyDevice() {

        // Sends only the token, so the request names no single device. In this class it is called
        // only from the iv_right_btn confirm dialog.
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        RetrofitHelper
                .getApiService()
                .thirdemptyDevice(params)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(responseBody -> {
                            BasicResponse basicResponse = GsonUtils.fromJsonObject(responseBody.string(), BasicResponse.class);
                            if (basicResponse.getCode() == 200) {
                                initAddDevice();
                            }

                        }, this::loginError);
    }

    /**
     * 编辑设备
     */
    public void toUpdateDevice(OauthDeviceListResopense.ItemsBean bean, String name) {

        // Resends the row's id, rcType, rcName and isOpen with the given name. An empty name falls
        // back to rcName, not to the row's current name.
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("oauthDeviceId", bean.getId());
        params.put("rcType", bean.getRcType());
        params.put("rcName", bean.getRcName());
        params.put("name", TextUtils.isEmpty(name) ? bean.getRcName() : name);
        params.put("isOpen", bean.isIsOpen());
        // zone is sent only when the row has one, so an empty zone is left out instead of being
        // sent blank.
        if (!TextUtils.isEmpty(bean.getZone())) {
            params.put("zone", bean.getZone());
        }
        params.put("oauthType", 1);
        RetrofitHelper
                .getApiService()
                .thirdupdateDevice(params)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(responseBody -> {
                            BasicResponse basicResponse = GsonUtils.fromJsonObject(responseBody.string(), BasicResponse.class);
                            if (basicResponse.getCode() == 200) {
                                initAddDevice();
                            }

                        }, this::loginError);
    }

    /**
     * Error handler for every request in this class: it logs the throwable's localized message and
     * shows it as a toast.
     */
    private void loginError(Throwable throwable) {
        LogUtils.e(throwable.getLocalizedMessage());
        ToastUtils.showToast(mContext, throwable.getLocalizedMessage());
    }

    /**
     * btn_next opens the add-device picker, iv_left_btn closes the screen, iv_right_btn asks
     * before clearing all devices, and rl_wifi_name opens TMControlListActivity.
     */
    @OnClick({R.id.btn_next, R.id.iv_left_btn,R.id.iv_right_btn,R.id.rl_wifi_name})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // The types returned by RcTypeUtils.getAll fill the picker popup.
                RcTypeBean all = RcTypeUtils.getAll(mContext, null);
               new XPopup.Builder(mContext)
                            .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                            .asCustom(new CheckAddPopupView(mContext
                                    ,all.getTypes()).setCallBack(new CheckAddPopupView.CallBack() {
                                @Override
                                public void update(String deviceName) {
                                    // update only shows the entered name as a toast; adding
                                    // happens in onItemClick.
                                    ToastUtils.show(mContext,deviceName);
                                }

                                @Override
                                public void onItemClick(int position, BaseQuickAdapter adapter, String rcName) {
                                    RcTypeBean.TypesBean bean =(RcTypeBean.TypesBean)adapter.getData().get(position);
                                    // The picked type and the name typed in the popup go to
                                    // toAddDevice.
                                    toAddDevice(bean,rcName);
                                }
                            }))
                            .show();


                break;
            case R.id.iv_left_btn:
                finish();
                break;
            case R.id.iv_right_btn:

                  // Clearing runs only after the user presses confirm.
                  new XPopup.Builder(mContext).asConfirm(getString(R.string.tiltle_clear_all_device), getString(R.string.hint_clearalldevice_goto),
                            new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            thirdemptyDevice();

                        }
                    }).show();


                break;
            case R.id.rl_wifi_name:
                startActivity(new Intent(mContext, TMControlListActivity.class));
                break;
        }
    }
}
