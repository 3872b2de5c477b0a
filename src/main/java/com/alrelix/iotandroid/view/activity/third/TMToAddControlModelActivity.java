/*
 * Shows the buttons of the device chosen on the previous screen next to the third-party controls
 * already linked to it, and lets the user link a new control to a button. It reads three values in
 * doInOnCreate. These are the device Parcelable "nowDeviceItem", the JSON "nowTMDeviceItem" for
 * the third-party device and the channel "nowSubBtn". Tapping a button opens a popup of controls
 * that match the third-party device's rcType. Choosing one posts addController, which on code 200
 * refreshes the linked list through getList. Both values must be read before initAdapter, and
 * mAdapter must exist before getNetList fills it.
 */
package com.alrelix.iotandroid.view.activity.third;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.AddDeviceSettingBtnAdapter;
import com.alrelix.iotandroid.adpter.TMControlListAdapter;
import com.alrelix.iotandroid.bean.db.DeviceDataBase;
import com.alrelix.iotandroid.bean.db.DeviceItemDao;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.bean.response.Oauth.OauthControlListResopense;
import com.alrelix.iotandroid.bean.response.Oauth.OauthDeviceListResopense;
import com.alrelix.iotandroid.bean.response.UserForControlResponse;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.alrelix.iotandroid.view.dialog.AddControlPopupView;
import com.lxj.xpopup.XPopup;
import com.tencent.mmkv.MMKV;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TMToAddControlModelActivity extends BaseActivity {
  @BindView(R.id.recyclerView)
  SwipeRecyclerView mRecyclerView;

  @BindView(R.id.control_recyclerView)
  SwipeRecyclerView mCRecyclerView;
  private List<OauthControlListResopense.ItemsBean> mCListDate;

  private List<UserForControlResponse> mListDate;

  private DeviceItemDao deviceDao;
  CompositeDisposable mDisposable = new CompositeDisposable();

  private AddDeviceSettingBtnAdapter mAdapter;
  private TMControlListAdapter mControlAdapter;
  /**
   * For scmMode 101 this is the channel whose sub-buttons are listed; addController sends it as
   * the parent control.
   */
  private UserForControlResponse listDate;
  /**
   * The button tapped most recently; addController reads it, so it must be set by a tap before a
   * control is chosen.
   */
  private UserForControlResponse nowSelectControlBean;
  private DeviceListResponse.ItemsBean itemsBean;
  private OauthDeviceListResopense.ItemsBean oauthItemBean;
  /**
   * Holds the controls of the last matching rcType; if no type matches, it keeps its earlier
   * value, null on the first tap.
   */
  private List<RcTypeBean.TypesBean.ControlsBean> myControlResponses;


  @Override public void doInOnCreate() {
    itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
      .decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
    String nowTMDeviceItem =
      MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("nowTMDeviceItem", "");
    oauthItemBean =
      GsonUtils.getInstance().fromJson(nowTMDeviceItem, OauthDeviceListResopense.ItemsBean.class);
    initAdapter();
    initDate();
  }

  private void initAdapter() {
    listDate   = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowSubBtn", UserForControlResponse.class);
     // The adapter also gets the device's product id, and starts with the still-null mListDate
     // until getNetList sets data.
     mAdapter = new AddDeviceSettingBtnAdapter(R.layout.layout_device_tm_control_info, mListDate, itemsBean.getDetails().getProduct().getId());
    LinearLayoutManager    mLayoutmanager     = new LinearLayoutManager(mContext);
    mRecyclerView.setLayoutManager(mLayoutmanager);
    mRecyclerView.setAdapter(mAdapter);
    mAdapter.setOnItemClickListener((adapter, view, position) -> {
      nowSelectControlBean = (UserForControlResponse) adapter.getData().get(position);
      showNowDialog();
    });
  }

  public void initDate() {
    deviceDao = DeviceDataBase.getDatabase().getDeviceDao();
    getNetList();
    getList();
  }

  public void showNowDialog()  {
    RcTypeBean all = RcTypeUtils.getAll(mContext,null);
    List<RcTypeBean.TypesBean> types = all.getTypes();
    // The match compares strings, so a numeric rcType such as 3 becomes "3" before the comparison;
    // the first matching type wins.
    for (RcTypeBean.TypesBean    bean: types) {
      if (bean.getRcType().equals((oauthItemBean.getRcType() + ""))){
        myControlResponses = bean.getControls();
        break;
      }
    }
    // A new popup is built on each tap and destroyed on dismiss, so it always shows the current
    // myControlResponses.
    new XPopup.Builder(mContext)        .isDestroyOnDismiss(true)
    .asCustom(new AddControlPopupView(mContext, myControlResponses, oauthItemBean.getName()).setCallBack(new AddControlPopupView.CallBack() {
       @Override public void onItemClick(int position, BaseQuickAdapter adapter) {
       RcTypeBean.TypesBean.ControlsBean bean=(RcTypeBean.TypesBean.ControlsBean)adapter.getData().get(position);
         addController(bean);
       }

       @Override public void update() {

       }
     }))
      .show();
  }

  /**
   * 获取控制列表
   *
   * */
  public void getNetList() {
    // The control adapter starts with an empty list; getList later replaces its data with the
    // server's items.
    mCListDate = new ArrayList<>();
    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "");
    mControlAdapter = new TMControlListAdapter(R.layout.layout_device_tm_control_item, mCListDate);

    // scmMode 101 lists the chosen channel's sub-buttons, from "nowSubBtn"; other devices list the
    // whole cached control list.
    if (itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 101) {
      listDate = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowSubBtn", UserForControlResponse.class);
      listDate.getScs();
      mAdapter.setNewData(listDate.getScs());
    } else {
      String btn_id = MMKV.mmkvWithID("juhuico",MMKV.MULTI_PROCESS_MODE).decodeString("Btn_id" + itemsBean.getDetails().getId(), "");
      // With no usable cache, mAdapter keeps its initial data.
      if (TextUtils.isEmpty(btn_id) || "[]".equals(btn_id) || "null".equals(btn_id)) {
      } else {
        Type           type    = new TypeToken<List<UserForControlResponse>>() {}.getType();
        List<UserForControlResponse> nowList = (List<UserForControlResponse>) GsonUtils.getInstance().fromJson(btn_id, type);
        mAdapter.setNewData(nowList);
      }

    }
    // This adapter was recreated above, so it must be attached again after every call of
    // getNetList.
    mCRecyclerView.setLayoutManager(new LinearLayoutManager(mContext,RecyclerView.VERTICAL,false));
    mCRecyclerView.setAdapter(mControlAdapter);
  }



  /**
   * Builds the request that links the chosen control to the selected button, then refreshes the
   * list on success.
   */
  public void addController(RcTypeBean.TypesBean.ControlsBean nowBean) {
    String userToken = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
    Map<String, Object> lightHashMap = new HashMap<>();
    lightHashMap.put("token", userToken);
    lightHashMap.put("deviceId", itemsBean.getId());
    lightHashMap.put("detailsId", itemsBean.getDetails().getId());
    lightHashMap.put("scmMode", itemsBean.getDetails().getScmMode());
    lightHashMap.put("oauthType", 1);

    lightHashMap.put("rcType", oauthItemBean.getRcType());
    lightHashMap.put("oauthDeviceId", oauthItemBean.getId());
    // For scmMode 101 the channel is the control and the tapped sub-button is the sub-control;
    // otherwise the tapped button is the control and there is no sub-control.
    if (itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 101) {
      lightHashMap.put("controlId", listDate.getId());
      lightHashMap.put("num", listDate.getControlNum());
      lightHashMap.put("subControlId", nowSelectControlBean.getId());
      lightHashMap.put("subNum", nowSelectControlBean.getControlNum());
    } else {
      lightHashMap.put("controlId", nowSelectControlBean.getId());
      lightHashMap.put("num", nowSelectControlBean.getControlNum());
    }

    lightHashMap.put("oauthNum", nowBean.getOauthNum());

    lightHashMap.put("oauthKey", nowBean.getOauthKey());
    // oauthSubNum is sent only when the control has a non-empty sub number.
    if (!TextUtils.isEmpty(nowBean.getSubNum())) {
      lightHashMap.put("oauthSubNum", nowBean.getSubNum());
    }
    lightHashMap.put("name", oauthItemBean.getName());
    lightHashMap.put("isOpen", oauthItemBean.isIsOpen());
    lightHashMap.put("zone", oauthItemBean.getZone());
    lightHashMap.put("info", nowBean.getName());
    lightHashMap.put("ac", "");
    lightHashMap.put("shRcType", 1);

    RetrofitHelper.getApiService()
      .thirdaddControl(lightHashMap)
      .compose(RxUtil.rxSchedulerHelper(this,true))
      .subscribe(responseBodyBasicResponse -> {
        // The raw body is read as a string and parsed, and only code 200 leads to a refresh.
        BasicResponse<OauthDeviceListResopense> response =
          GsonUtils.fromJsonObject(responseBodyBasicResponse.string(), OauthDeviceListResopense.class);
        if (response.getCode() == 200) {
          if (response != null) getList();
        }
      }, this::loginError);
  }


  /**
   * 请求用户控制或者控制列表
   * */
  private void getList() {
    String userToken = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
    Map<String, Object> lightHashMap1 = new HashMap<>();
    lightHashMap1.put("token", userToken);
    lightHashMap1.put("oauthType",1);
    lightHashMap1.put("deviceId", itemsBean.getId());
    lightHashMap1.put("detailsId", itemsBean.getDetails().getId());
    lightHashMap1.put("currentPage", 1);
    // Requests a single page of up to 99 entries, so a device with more links shows only the first
    // 99.
    lightHashMap1.put("pageSize",99);

    RetrofitHelper.getApiService()
      .thirdlist(lightHashMap1)
      .compose(RxUtil.rxSchedulerHelper(this,true))
      .subscribe(responseBodyBasicResponse -> {
        BasicResponse<OauthControlListResopense> response =
          GsonUtils.fromJsonObject(responseBodyBasicResponse.string(), OauthControlListResopense.class);
        if (response.getCode() == 200) {
          if (response != null) {
            mControlAdapter.setNewData(response.getData().getItems());
          }

        }
      }, this::loginError);
  }

  /**
   * Logs and toasts the error's message for both server calls.
   */
  private void loginError(Throwable e) {
    LogUtils.e(e.getLocalizedMessage());
    ToastUtils.showToast(mContext, e.getLocalizedMessage());
  }

  @OnClick({ R.id.iv_left_btn, })
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_left_btn:
        finish();

      default:
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Releases whatever the control list adapter holds when the screen closes.
    mControlAdapter.clearDisposable();
  }

  @Override public int getLayout() {
    return R.layout.activity_tianmao_get_control_list;
  }
}
