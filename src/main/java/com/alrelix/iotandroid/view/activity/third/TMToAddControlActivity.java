/*
 * Shows the signed-in user's locally stored devices and lets the user pick one, and for some
 * devices a channel, before opening TMToAddControlModelActivity. The device list comes from the
 * device DAO and is filtered to super devices whose product info type is not 1. Tapping a device
 * reads its cached control list, stored as JSON under "Btn_id" plus the details id. If nothing is
 * cached, it fetches the list from the server, caches it and runs showDialog again. The chosen
 * device is saved as "nowDeviceItem" and the chosen channel as "nowSubBtn", the keys the next
 * screen reads back.
 */
package com.alrelix.iotandroid.view.activity.third;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.AddWifeAdapter;
import com.alrelix.iotandroid.bean.db.DeviceDataBase;
import com.alrelix.iotandroid.bean.db.DeviceItemDao;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.bean.response.UserForControlResponse;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.tencent.mmkv.MMKV;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zhpan.idea.net.common.ResponseObserver;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.stream.Collectors;

import javax.net.ssl.SSLHandshakeException;

public class TMToAddControlActivity extends BaseActivity {
  @BindView(R.id.recyclerView)
  SwipeRecyclerView mRecyclerView;
  /**
   * Taken from the shared database in initDate; getNetList needs it to be set first.
   */
  private DeviceItemDao deviceDao;
  CompositeDisposable mDisposable = new CompositeDisposable();
  /**
   * Never assigned, so the adapter is created without data until getNetList supplies the filtered
   * list.
   */
  private List<DeviceListResponse.ItemsBean> mListDate;
  private AddWifeAdapter mAdapter;


  /**
   * initDate runs before initAdapter, but the DAO result is delivered through the main-thread
   * scheduler, so it arrives after initAdapter has created mAdapter.
   */
  @Override public void doInOnCreate() {initDate();
    initAdapter();
  }

  private void initAdapter() {
    mAdapter = new AddWifeAdapter(R.layout.layout_add_device_item, mListDate);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext,RecyclerView.VERTICAL,false));
    mRecyclerView.setAdapter(mAdapter);
    mAdapter.setOnItemClickListener((adapter, view, position) -> {
      // The adapter's current data is the filtered list, so position maps straight to the device
      // shown in that row.
      DeviceListResponse.ItemsBean bean =         (DeviceListResponse.ItemsBean) mAdapter.getData().get(position);
      showDialog(bean);
    });
  }

  public void initDate() {
    deviceDao = DeviceDataBase.getDatabase().getDeviceDao();
    getNetList();
  }
  public void getNetList() {
    // An empty id skips loading entirely, leaving the list empty.
    String deviceId = MMKV.mmkvWithID("juhuico",MMKV.MULTI_PROCESS_MODE).getString("userId", "");
    if (!TextUtils.isEmpty(deviceId)) {
      // A non-numeric stored id throws NumberFormatException here.
      long user = Long.valueOf(deviceId);
      mDisposable.add(
        deviceDao.loadAllByIds(user).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(list -> {
            LogUtils.e("本地存储数量：" + list.size());
            int size = list.size();

            // Below API 24 the stream filter is skipped, so the adapter is never given data.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
              // A device is kept only if isIsSuper() is true and its product id does not map to
              // info type 1.
              List<DeviceListResponse.ItemsBean> list1 = list.stream().filter(
                bean -> bean.isIsSuper() && AddDeviceUtils.getInfoType(bean.getDetails().getProductId()) != 1).collect(
                Collectors.toList());
              mAdapter.setNewData(list1);
            }

            // Clearing the composite disposes this subscription after its first list, so the list
            // is loaded once per call.
            if (mDisposable.size() != 0) {
              mDisposable.clear();
            }
          }));
    }
  }

  /**
   * Routes a tapped device based on its cached control list, or loads that list from the server
   * first.
   */
  public void showDialog(DeviceListResponse.ItemsBean bean) {
    MMKV defaultMMKV = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
    String btn_id = defaultMMKV.decodeString("Btn_id" + bean.getDetails().getId(), "");
    if (TextUtils.isEmpty(btn_id) || "[]".equals(btn_id) || "null".equals(btn_id)) {
      initNetuserForControl(bean);
    } else {
      Type type = new TypeToken<List<UserForControlResponse>>() {
      }.getType();
      List<UserForControlResponse> nowList = (List<UserForControlResponse>) GsonUtils.getInstance().fromJson(btn_id, type);
      // Only devices whose scmMode is 101 get a channel picker; all others go straight to the next
      // screen.
      if (bean.getDetails().getScmMode() != null && bean.getDetails().getScmMode() == 101) {
        if (nowList != null) {
          for (UserForControlResponse name :
            nowList) {
          }
          // popItem is built from nowList in the same order, so the position passed to onSelect
          // indexes nowList directly.
          String[] popItem =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? nowList.stream().map(s -> s.getControlName()).toArray(String[]::new) :
              null;

          new XPopup.Builder(mContext).
            asCenterList("Select Channel", popItem,
              new OnSelectListener() {
                @Override public void onSelect(int position, String text) {
                  // The device and the chosen channel go to two different stores, "juhuico" and
                  // "userInfo", and the next screen reads them from those same stores.
                  defaultMMKV.encode("nowDeviceItem", bean);
                  UserForControlResponse userForControlResponse = nowList.get(position);
                  MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).encode("nowSubBtn", userForControlResponse);
                  startActivity(new Intent(mContext, TMToAddControlModelActivity.class));
                  LogUtils.e("==" + userForControlResponse.getControlName());
                }
              })
            .show();
        } else {
          LogUtils.e(nowList.get(0).getControlName());
        }
      } else {
        defaultMMKV.encode("nowDeviceItem", bean);
        startActivity(new Intent(mContext, TMToAddControlModelActivity.class));
      }
    }
  }


  /**
   * Fetches the device's control list with the stored token and the details id sent as a string.
   */
  public void initNetuserForControl(DeviceListResponse.ItemsBean bean) {
    String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
    RetrofitHelper.getApiService()
      .userForControl(token, bean.getDetails().getId() + "")
      .compose(RxUtil.rxSchedulerHelper(this))
      .subscribe(new ResponseObserver<List<UserForControlResponse>>() {
        @Override public void onSuccess(List<UserForControlResponse> response) {
          MMKV defaultMMKV = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
          // The response is cached even when it is empty or null, which turns into "[]" or "null".
          defaultMMKV.encode("Btn_id" + bean.getDetails().getId(), GsonUtils.getInstance().toJson(response));

          // showDialog runs again only for a non-empty list. An empty cache would send it straight
          // back to this request, so without this check the two would call each other over and
          // over.
          if (response != null && !response.isEmpty()) {
            showDialog(bean);
          }
        }

        @Override public void onFail(String msg) {
          super.onFail(msg);
        }

        @Override public void onError(Throwable e) {
          // The base observer handles the error first; the type checks add no further handling.
          super.onError(e);
          if (e instanceof ConnectException
            || e instanceof UnknownHostException
            || e instanceof SocketTimeoutException) {

          } else if (e instanceof SSLHandshakeException) {

          }
        }

        @Override public void onFinish() {
          super.onFinish();
        }
      });
  }

  /**
   * Disposes any DAO subscription still pending when the screen closes.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    mDisposable.clear();
  }

  @Override public int getLayout() {
    return R.layout.activity_tianmao_get_control_list;
  }





  @OnClick({ R.id.iv_left_btn,  })
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_left_btn:
        finish();
        break;

      default:
    }
  }
}
