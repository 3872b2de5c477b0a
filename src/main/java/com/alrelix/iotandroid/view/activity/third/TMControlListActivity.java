/*
 * Screen that lists third-party oauth controls fetched from the server, with a swipe-to-delete
 * action per row and a clear-all action behind a confirmation dialog. doInOnCreate builds the
 * adapter first and then calls getList. Both the delete and the clear requests call getList again
 * on code 200, so the list always reflects the server. All requests send the token stored in the
 * "userInfo" MMKV store. getNetList separately loads the current user's locally stored devices
 * into mListDate.
 */
package com.alrelix.iotandroid.view.activity.third;

import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.TMControlListAdapter;
import com.alrelix.iotandroid.bean.db.DeviceDataBase;
import com.alrelix.iotandroid.bean.db.DeviceItemDao;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.bean.response.Oauth.OauthControlListResopense;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.tencent.mmkv.MMKV;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import okhttp3.ResponseBody;

public class TMControlListActivity extends BaseActivity {


    /**
     * Must already be bound when doInOnCreate runs, because initAdapter uses it at once.
     */
    @BindView(R.id.recyclerView)
    SwipeRecyclerView mRecyclerView;


    private TMControlListAdapter mControlAdapter;
    private DeviceItemDao deviceDao;
    private List<DeviceListResponse.ItemsBean> mListDate;

    /**
     * Still null when the adapter is created; BaseQuickAdapter replaces null data with an empty
     * list.
     */
    private List<OauthControlListResopense.ItemsBean> mCListDate;

    /**
     * Holds only the local database subscription from getNetList.
     */
    CompositeDisposable mDisposable = new CompositeDisposable();


    @Override
    public void doInOnCreate() {
        initAdapter();
        getList();
    }

    private void initAdapter() {
        mControlAdapter = new TMControlListAdapter(R.layout.layout_device_tm_control_item, mCListDate);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                // This is the only menu item on the right side, so its menu position is 0 and the
                // click handler treats position 0 as delete. The width is 170 pixels and the
                // height fills the row.
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                        .setBackground(R.color.red_ce2225)
                        .setText(R.string.Delete)
                        .setTextColor(Color.WHITE)
                        .setTextSize(18)
                        .setWidth(170)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(deleteItem);

            }

        });

        mRecyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                menuBridge.closeMenu();
                @SwipeRecyclerView.DirectionMode int direction = menuBridge.getDirection();
                int menuPosition = menuBridge.getPosition();
                // adapterPosition indexes the adapter's current data, which getList replaces on
                // each reload.
                OauthControlListResopense.ItemsBean serverBean = mControlAdapter.getData().get(adapterPosition);
                if (menuPosition == 0) {
                    //删除
                    toDelectDevice(serverBean);
                }
            }
        });
        mRecyclerView.setAdapter(mControlAdapter);
    }


    public void getNetList() {
        // Reads the user id from the "juhuico" MMKV store. An empty id makes the method return
        // without querying. A non-numeric id makes Long.valueOf throw NumberFormatException.
        deviceDao = DeviceDataBase.getDatabase().getDeviceDao();
        long userId = 0;
        MMKV kv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
        String strUserId = kv.getString("userId","");
        if(!TextUtils.isEmpty(strUserId)){
            userId = Long.valueOf(strUserId);
        }else {
            return;
        }
      mDisposable.add(deviceDao.loadAllByIds(userId)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(deviceList -> {
                    LogUtils.e("本地存储数量："+deviceList.size());
                    int localNum = deviceList.size();

                    // Stream filtering needs API 24, so on older devices mListDate is left as it
                    // was, null if never set.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // Keeps a device only when isIsSuper is true and
                        // AddDeviceUtils.getInfoType does not return 1 for its product id.
                        mListDate = deviceList.stream()
                                .filter(item -> item.isIsSuper() && AddDeviceUtils.getInfoType(item.getDetails().getProductId())!=1)
                                .collect(Collectors.toList());
                    }

                    // Clearing disposes the subscription after its first result, so later database
                    // emissions are not handled. The container stays reusable for the next
                    // getNetList call.
                    if(mDisposable.size()!=0){
                        mDisposable.clear();
                    }
                }));
    }


    @Override
    public int getLayout() {
        return R.layout.activity_tianmao_control_list;
    }

    public void toDelectDevice(OauthControlListResopense.ItemsBean serverBean) {
        // A missing token falls back to an empty string, and the request is still sent.
        String token = MMKV.mmkvWithID("userInfo",MMKV.MULTI_PROCESS_MODE).getString("token","");
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("oauthDeviceId",serverBean.getId());
        RetrofitHelper.getApiService().thirddeleteControl(params)
                .compose(RxUtil.<ResponseBody>rxSchedulerHelper(this,true))
                .subscribe(responseBody -> {
                    // The body can be read only once, so the response is parsed a single time. A
                    // code other than 200 leaves the list unchanged.
                    BasicResponse basicResponse = GsonUtils.fromJsonObject(responseBody.string(), BasicResponse.class);
                    if(basicResponse.getCode() == 200){
                        getList();
                    }
                }, this::loginError);
    }

    /**
     * Asks the server to remove every control and, on code 200, reloads the list.
     */
    public void thirdemptyDevice(){
        String token = MMKV.mmkvWithID("userInfo",MMKV.MULTI_PROCESS_MODE).getString("token","");
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        RetrofitHelper.getApiService().thirdemptyControl(params)
                .compose(RxUtil.<ResponseBody>rxSchedulerHelper(this,true))
                .subscribe(responseBody -> {
                    BasicResponse basicResponse = GsonUtils.fromJsonObject(responseBody.string(), BasicResponse.class);
                    if(basicResponse.getCode() == 200){
                        getList();
                    }
                }, this::loginError);

    }

    private void getList() {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        // oauthType 1, page 1 and page size 99 mean at most 99 controls are fetched, and no
        // further pages are requested.
        params.put("oauthType", 1);
        params.put("currentPage", 1);
        params.put("pageSize", 99);
        RetrofitHelper.getApiService().thirdlist(params)
                .compose(RxUtil.<ResponseBody>rxSchedulerHelper(this, true))
                .subscribe(responseBody -> {
                    BasicResponse<OauthControlListResopense> basicResponse = GsonUtils.fromJsonObject(responseBody.string(), OauthControlListResopense.class);
                    if (basicResponse != null && basicResponse.getCode() == 200) {
                        // setNewData replaces the whole adapter data. A response whose code is not
                        // 200, or that fails to parse, keeps the old rows.
                        mControlAdapter.setNewData(basicResponse.getData().getItems());
                    }
                }, this::loginError);
    }

    /**
     * Shared error handler for all three requests: it logs the message and shows it as a toast.
     */
    private void loginError(Throwable throwable) {
        LogUtils.e(throwable.getLocalizedMessage());
        ToastUtils.showToast(mContext, throwable.getLocalizedMessage());
    }

    @OnClick(2131362423)
    public void onClick(View view) {
        // Only the left and right buttons are handled. The left button closes the screen, and the
        // right button opens the confirm dialog.
        switch (view.getId()) {
            case R.id.iv_left_btn:
                finish();
                break;
            case R.id.iv_right_btn:
                // The clear request is sent only from onConfirm, so cancelling the dialog sends
                // nothing.
                new XPopup.Builder(mContext).asConfirm("是否清空所有设备", "点击确认清理所有设备", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        thirdemptyDevice();
                    }
                })
                        .show();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown of adapter-held work is delegated to the adapter's clearDisposable after the
        // base class's onDestroy.
        mControlAdapter.clearDisposable();
    }
}
