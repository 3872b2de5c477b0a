/*
 * Holds the device screen's data: network calls, the local device table, per-device IoT retry
 * timers, P2P password attempts and IoT messages. Network requests run on the io scheduler, are
 * observed on the main thread, and deliver into the public ModelLiveData fields. DAO calls load,
 * prune or save rows for the current user. init must run first, because it sets deviceDao, token
 * and userId, which most other methods read. onCleared cancels every pending IoT retry timer.
 */
package com.alrelix.iotandroid.view.fragment;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.aliyun.alink.linksdk.tools.AError;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.app.BaseConstant;
import com.alrelix.iotandroid.bean.db.DeviceDataBase;
import com.alrelix.iotandroid.bean.db.DeviceItemDao;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.domain.event.ToLoginEvent;
import com.alrelix.iotandroid.bean.request.WifiIotRequest;
import com.alrelix.iotandroid.bean.response.DelectCheckResoponse;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.manager.IDemoCallback;
import com.alrelix.iotandroid.net.api.IDoorDataRepository;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.net.base.BaseViewModel;
import com.alrelix.iotandroid.net.base.DataDisposable;
import com.alrelix.iotandroid.net.base.ModelLiveData;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.StartCameraPPPPUtils;
import com.alrelix.iotandroid.view.fragment.deviceNew.ZipInfo;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class DeviceViewModel extends BaseViewModel {

  /**
   * Both values are read once in init and are empty strings when the key is missing. Requests made
   * before init send a null token.
   */
  private String token;
  private String userId;
  public ModelLiveData<ZipInfo> loginLiveData = new ModelLiveData<>();
  public ModelLiveData<ResponseBody> listForImportantLiveData = new ModelLiveData<>();
  public ModelLiveData<ResponseBody> netDataList = new ModelLiveData<>();
  public ModelLiveData<ResponseBody> delectIds = new ModelLiveData<>();
  public ModelLiveData<ResponseBody> noticeIsHaveImportantLiveData = new ModelLiveData<>();

  /**
   * Receives the payload of an IoT message whose send failed, parsed back from its JSON in
   * sendIot.
   */
  public MutableLiveData<AliControlsBean> nowBadAliControlsBean = new MutableLiveData<>();
  public MutableLiveData<List<DeviceListResponse.ItemsBean>> localDeviceList =
      new MutableLiveData<>();
  /**
   * Mirrors the last list loaded by getDaoList, which also posts it to localDeviceList.
   */
  public List<DeviceListResponse.ItemsBean> nowlocalDeviceList = new ArrayList<>();
  private MutableLiveData<Boolean> iotNet = new MutableLiveData<>(false);
  public MutableLiveData<Integer> isMore = new MutableLiveData<>(1);

  public List<DeviceListResponse.ItemsBean> getNowlocalDeviceList() {
    return nowlocalDeviceList;
  }

  public void setNowlocalDeviceList(List<DeviceListResponse.ItemsBean> nowlocalDeviceList) {
    this.nowlocalDeviceList = nowlocalDeviceList;
  }

  public MutableLiveData<Boolean> getIotNet() {
    return iotNet;
  }

  public void setIotNet(MutableLiveData<Boolean> iotNet) {
    this.iotNet = iotNet;
  }

  private DeviceItemDao deviceDao;

  /**
   * deviceDao stays null until this runs, so any DAO method called earlier fails.
   */
  public void init() {
    deviceDao = DeviceDataBase.getDatabase().getDeviceDao();
    token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
    userId = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "");

  }

  /**
   * Keyed by device did. An entry is created on the first P2P start and lasts until
   * resetPwdTryState removes it.
   */
  public final Map<String, PwdTryState> pwdTryStateMap = new HashMap<>();

  /**
   * step selects the password in getPwdByStep: 0 gives the fixed default, and any other value
   * gives originalPwd.
   */
  public static class PwdTryState {
    int step;      // 0: 使用默认密码888888进行尝试
    String originalPwd; // 原始密码
    String did;     // 设备did
  }

  /**
   * All three maps are keyed by device id. A missing key reads as false in the two getters below.
   */
  private final Map<Long, Boolean> iotOnlineMap = new HashMap<>();
  private final Map<Long, Boolean> iotRequestingMap = new HashMap<>();
  public final Map<Long, Disposable> iotRetryDisposables = new HashMap<>();

  public boolean isIotOnline(long deviceId) {
    return iotOnlineMap.getOrDefault(deviceId, false);
  }

  public void setIotOnline(long deviceId, boolean online) {
    iotOnlineMap.put(deviceId, online);
  }

  public boolean isIotRequesting(long deviceId) {
    return iotRequestingMap.getOrDefault(deviceId, false);
  }

  public void markIotRequesting(long deviceId, boolean requesting) {
    iotRequestingMap.put(deviceId, requesting);
  }

  // 每3秒重试一次，共5次，结束后回调超时
  public void startIotRetry(long deviceId, Consumer<Long> retryTask, Runnable onTimeout) {

    // Cancelling first keeps at most one timer per device, so a restart does not leave an older
    // timer also calling retryTask.
    cancelIotRetry(deviceId);

    // interval(0, 3s).take(5) ticks at 0, 3, 6, 9 and 12 seconds. take completes right after the
    // fifth tick, so onTimeout runs at about 12 seconds, not 15.
    Disposable disposable = Observable.interval(0, 3, TimeUnit.SECONDS)
        .take(5)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(v -> retryTask.accept(deviceId),
            Throwable::printStackTrace,
            () -> {
              if (onTimeout != null) {
                onTimeout.run();
              }
              // The completed timer removes its own entry so isDisposed checks and cancels skip
              // it.
              iotRetryDisposables.remove(deviceId);
            });

    iotRetryDisposables.put(deviceId, disposable);
  }

  /**
   * Only the online flags and the timers are reset. iotRequestingMap keeps its values.
   */
  public void clearIotOnlineCache() {
    iotOnlineMap.clear();
    cancelAllIotRetry();
  }

  public void cancelIotRetry(long deviceId) {
    Disposable disposable = iotRetryDisposables.remove(deviceId);
    if (disposable != null && !disposable.isDisposed()) {
      disposable.dispose();
    }
  }

  public void cancelAllIotRetry() {
    for (Disposable disposable : iotRetryDisposables.values()) {
      if (disposable != null && !disposable.isDisposed()) {
        disposable.dispose();
      }
    }
    iotRetryDisposables.clear();
  }

  public void startP2PConnection(DeviceListResponse.ItemsBean itemsBean) {
    // Only WSDK items start a P2P session. A null getDetails would throw on the next line.
    if (!itemsBean.isWSDK()) return;
    String itemsBeanDid = itemsBean.getDetails().getDid();
    // An empty or null stored password becomes "888888", and an empty account becomes "admin".
    String itemsBeanPwd = TextUtils.isEmpty(itemsBean.getDetails().getPnpPassword())?"888888":itemsBean.getDetails().getPnpPassword();
    PwdTryState pwdTryState = pwdTryStateMap.get(itemsBeanDid);

    String account = TextUtils.isEmpty(itemsBean.getDetails().getPnpAccount())
        ? "admin" : itemsBean.getDetails().getPnpAccount();

    // State is created only on the first call for a did. Later calls reuse the stored originalPwd
    // even if the item's password has changed, until resetPwdTryState.
    if (pwdTryState == null) {
      pwdTryState = new PwdTryState();
      pwdTryState.originalPwd = itemsBeanPwd;
      pwdTryState.step = 0;
      pwdTryState.did = itemsBeanDid;
      pwdTryStateMap.put(itemsBeanDid, pwdTryState);
    }

    // A new state has step 0, so the first attempt always uses "888888", even for an item that has
    // its own password.
    String password = getPwdByStep(pwdTryState);
    StartCameraPPPPUtils.start(itemsBeanDid, account, password);
  }

  public void resetPwdTryState(String did) {
    pwdTryStateMap.remove(did);
  }

  /**
   * Steps 1 and above both return originalPwd.
   */
  public String getPwdByStep(PwdTryState state) {
    String afterPwd;
    if (state.step == 0) {
      afterPwd = "888888";
    } else if (state.step == 1) {
      afterPwd = state.originalPwd;
    } else {
      afterPwd = state.originalPwd;
    }
    return afterPwd;
  }

  public void getNetList(int currentPage, int pageSize) {
    //合并数据
    DataDisposable<ZipInfo> disposable = Observable.zip(IDoorDataRepository.getInstance().listForImportant(token),
            IDoorDataRepository.getInstance().getDeviceList(token, currentPage, pageSize),
            new BiFunction<ResponseBody, ResponseBody, Observable<ZipInfo>>() {
              @Override
              public Observable<ZipInfo> apply(ResponseBody delectCheckResoponses,
                                   ResponseBody deviceListResponseBaseResponse)
                  throws Exception {
                // string() consumes the body, so a new ResponseBody is built from the same text
                // and content type before it is handed on in ZipInfo.
                String delectDate = delectCheckResoponses.string();
                BasicResponse basicResponse = GsonUtils.fromJsonArray(delectDate, DelectCheckResoponse.class);
                // Code 10000 posts a ToLoginEvent and emits nothing, so no ZipInfo reaches
                // loginLiveData for that page.
                if (basicResponse.getCode()==10000){
                  EventBus.getDefault().post(ToLoginEvent.getInstance("isFinishToLogin"));
                  return Observable.empty();
                }else {
                  return Observable.just(new ZipInfo(ResponseBody.create(delectCheckResoponses.contentType(), delectDate),deviceListResponseBaseResponse));
                }
              }
            }).concatMap(zipInfo -> zipInfo)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(loginLiveData.dispose());
    registerDisposable(disposable);
  }

  public void getDeviceList(int currentPage, int pageSize) {
    // Uses getDeviceListTo2 and delivers only to netDataList, unlike getNetList, which also
    // fetches the important list.
    DataDisposable<ResponseBody> disposable = IDoorDataRepository.getInstance().getDeviceListTo2(token,
            currentPage,pageSize)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(netDataList.dispose());
    registerDisposable(disposable);
  }

  public void getlistForImportant() {
    DataDisposable<ResponseBody> disposable = RetrofitHelper.getApiService().listForImportant(token)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(listForImportantLiveData.dispose());
    registerDisposable(disposable);
  }

  //请求是否还有其他重要数据
  public void noticeIsHaveImportantData() {
    // This endpoint takes the token in a map rather than as a direct argument.
    Map<String, Object> map = new HashMap<>();
    map.put("token", token);
    DataDisposable<ResponseBody> disposable = RetrofitHelper.getApiService().showNoticeisHaveImportantData(map)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(noticeIsHaveImportantLiveData.dispose());
    registerDisposable(disposable);
  }

  public void getDaoList() {
    // userId is re-read here instead of using the field from init. A non-numeric value makes
    // Long.valueOf throw.
    String userId = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "");
    if (TextUtils.isEmpty(userId)) {
      return;
    }
    long userIds = Long.valueOf(userId);
    // Reads run on the single scheduler. The same list instance is posted to localDeviceList and
    // stored in nowlocalDeviceList.
    deviceDao.loadAllByIds(userIds)
        .subscribeOn(Schedulers.single())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<List<DeviceListResponse.ItemsBean>>() {
          @Override
          public void accept(List<DeviceListResponse.ItemsBean> contactSections) throws Exception {
            LogUtils.e("本地存储数量：" + contactSections.size());
            localDeviceList.setValue(contactSections);
            setNowlocalDeviceList(contactSections);
          }
        });
  }

  public void getDaoDelectUserAllList() {
    String userId = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "");
    if (TextUtils.isEmpty(userId)) {
      return;
    }
    long userIds = Long.valueOf(userId);
    // The two deletes are subscribed independently, so their completion order is not fixed. Both
    // log the same message.
    deviceDao.deleteAllByUserIds(userIds)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(() -> LogUtils.e("deleteAllByUserIds："));

    deviceDao.deleteAllItemBean()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(() -> LogUtils.e("deleteAllByUserIds："));
  }

  /**
   * Deletes rows by an array of ids. The overload below deletes by a single String id.
   */
  public void delectDaoIds(Long[] arrayDeviceId) {
    deviceDao.delete(arrayDeviceId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(() -> LogUtils.e("delete WRZ"));
  }

  public void delectDaoIds(String deviceId) {
    deviceDao.delete(deviceId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(() -> LogUtils.e("delete DelectDeviceEvent"));
  }

  /**
   * addAllAbsent keeps only the first of any equal elements. For example, [A, A, B] is inserted as
   * [A, B].
   */
  public void saveDeviceList(List<DeviceListResponse.ItemsBean> mDataList) {
    CopyOnWriteArrayList<DeviceListResponse.ItemsBean> copyOnWriteArrayList =
        new CopyOnWriteArrayList<>();
    copyOnWriteArrayList.addAllAbsent(mDataList);
    deviceDao.insertAllDevice(copyOnWriteArrayList)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(() -> LogUtils.e("dateTosaveDB"));
  }

  public void dateTosaveDBChangeToNet(List<DeviceListResponse.ItemsBean> mDataList) {
    LogUtils.e("将本地数据 与网络数据比较，多余数据清理");
    // When isLocalSave is true, no pruning happens. Otherwise a null or empty list deletes all
    // local rows, and a non-empty list removes only the rows it lacks.
    boolean isLocalSave = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeBool("isLocalSave", false);
    if (!isLocalSave){
      if (mDataList!=null&&mDataList.size()!=0){
        LogUtils.e("dateTosaveDBChangeToNet将本地数据 与网络数据比较，多余数据清理");
        dateTosaveDBChangeToNetList(mDataList);
      }  else {
        LogUtils.e("dateTosaveDBChangeToNet我是删除全部");
        getDaoDelectUserAllList();
      }
    }else {
      LogUtils.e("将本地数据 与网络数据比较，多余数据清理 失败");
    }
  }

  public void dateTosaveDBChangeToNetList(List<DeviceListResponse.ItemsBean> mDataList) {
    // Uses the userId field from init, so it returns early if init has not run or no user is
    // stored.
    if (TextUtils.isEmpty(userId)) {
      return;
    }
    long userIds = Long.valueOf(userId);
    deviceDao.loadAllByIds(userIds)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<List<DeviceListResponse.ItemsBean>>() {
          @Override
          public void accept(List<DeviceListResponse.ItemsBean> contactSections) throws Exception {
            LogUtils.e("比较获取本地存储数量：" + contactSections.size());
            List<Long> stringList = new ArrayList<>();
            if (contactSections != null) {
              for (DeviceListResponse.ItemsBean itemsBean : contactSections) {
                // Matching uses ItemsBean equality. For example, local ids {1, 2, 3} against
                // network items {1, 3} give [2] to delete.
                if (!mDataList.contains(itemsBean)) {
                  stringList.add(Long.valueOf(itemsBean.getId()));
                }
              }
              // The delete is issued only when at least one stale row was found.
              if (stringList.size() != 0) {
                LogUtils.e("比较获取本地存储数量需要删除");
                delectDaoIds(stringList.toArray(new Long[stringList.size()]));
              } else {
                LogUtils.e("比较获取本地存储数量不需要删除");
              }
            }
          }
        });
  }

  public void saveTest(DeviceListResponse.ItemsBean itemBean) {
    deviceDao.save(itemBean)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(() -> LogUtils.e("saveTest："));
  }

  /**
   * Sends the given ids string to the server's delete-complete call and publishes the response to
   * delectIds.
   */
  public void setDelectComplete(String arrays) {
    DataDisposable<ResponseBody> disposable = RetrofitHelper.getApiService().deleteLocalComplete(token, arrays)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(delectIds.dispose());
    registerDisposable(disposable);
  }

  public void initIotSubscribe(int initData, String detailsId, int sM) {
    WifiIotRequest wifiIotRequest = new WifiIotRequest();
    // productKey and deviceName come from storage and build the topic "/productKey/deviceName"
    // plus the switch constant. Empty values give a topic with empty segments.
    String productKey = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_ProductKey", "");
    String deviceName = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "");
    wifiIotRequest.getMyVerify(detailsId + "",
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName",
            ""));
    wifiIotRequest.setType(initData);
    // sM is set only when it equals 101, and any other value leaves the request's default.
    if (sM == 101) {
      wifiIotRequest.setsM(101);
    }
    String topic = "/" + productKey + "/" + deviceName + BaseConstant.DeviceIotSwitch;
    // Type 9 sends an AliControlsBean with isPush 2 and type 9, built from the request's details
    // id. Every other type sends the WifiIotRequest itself.
    if (initData != 9) {
      sendIot(GsonUtils.getInstance().toJson(wifiIotRequest), topic);
    } else {
      AliControlsBean aliControlsBean = new AliControlsBean();
      aliControlsBean.setIsPush(2);
      aliControlsBean.getMyVerify(wifiIotRequest.getDetailsId(), deviceName);
      aliControlsBean.setType(9);
      sendIot(GsonUtils.getInstance().toJson(aliControlsBean), topic);
    }
  }

  private void sendIot(String sendRpc, String topic) {
    LogUtils.e("LinkKit send：" + (sendRpc.length()) + "；" + sendRpc);
    BaseApplication.isRPC(topic, sendRpc, new IDemoCallback() {
      @Override
      public void onError(AError aError) {
        LogUtils.i("LinkKit onError" + aError.getSubMsg() + " code =" + aError.getCode());
        // Error code 517 triggers a fresh IoT initialisation before the failed payload is
        // reported.
        if (aError.getCode() == 517) {
          BaseApplication.getApp().initIot();
        }
        // The sent JSON is parsed back as an AliControlsBean so observers learn which command
        // failed. Parse errors are ignored and publish nothing.
        try {
          AliControlsBean aliControlsBean = GsonUtils.getInstance().fromJson(sendRpc, AliControlsBean.class);
          nowBadAliControlsBean.setValue(aliControlsBean);
        } catch (Exception e) {
        }
      }

      @Override
      public void onInitDone(Object data) {
        LogUtils.i("LinkKit onInitDone sendIot" + data.toString());
        // A successful send marks the app-wide IoT state as working. iotNet in this class is not
        // touched.
        BaseApplication.getApp().setIotNetOkState(true);
      }
    });
  }

  @Override
  public void onCleared() {
    // Timers are cancelled before the base cleanup so no retryTask or onTimeout runs after the
    // view model is cleared.
    cancelAllIotRetry();
    super.onCleared();
  }


}
