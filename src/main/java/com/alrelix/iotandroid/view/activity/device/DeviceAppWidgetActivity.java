/*
 * Shows the widget entries saved for the current device, and lets the user pick one of its
 * controls or scenes, name it and add it as a new entry. The device is read from the multi-process
 * MMKV store. A network request caches the device's controls as JSON under "Btn_id" plus the
 * details id, and the picker dialog reads only that cache. A picked control becomes a bean in
 * setAppWidget and is named in a popup. toDeviceForSorting then renames or appends it, with at
 * most four entries. Adds, renames and swipe deletes all write the adapter data back as JSON under
 * "AppWidgetDataList" plus the user id, then refresh the home-screen widget.
 */
package com.alrelix.iotandroid.view.activity.device;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.AppWidgetInfoAdapter;
import com.alrelix.iotandroid.app.BaseApp;
import com.alrelix.iotandroid.app.BaseConstant;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.bean.response.UserForControlResponse;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.DeviceConnectionUtils.DeviceConnetcitonUtls;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.StringUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.alrelix.iotandroid.view.widget.widgetProvider.TestBean;
import com.alrelix.iotandroid.view.widget.widgetProvider.TestWidgetProvider;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zhpan.idea.net.common.ResponseObserver;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.widget.QuickPopup;

/**
 * The adapter's data is the in-memory copy of the stored entry list, and every change to it is
 * written back to MMKV.
 */
public class DeviceAppWidgetActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    SwipeRecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private AppWidgetInfoAdapter mAdapter;
    private List<TestBean> mListDate;
    private boolean isBle = false;
    /**
     * Kept in a field so the cancel and submit listeners can dismiss the popup they belong to.
     */
    private QuickPopup addControlWindow;
    /**
     * Details of the current device; its id is sent with the controls request and forms the
     * "Btn_id" cache key.
     */
    private DeviceListResponse.ItemsBean.DetailsBean details;
    /**
     * Device this screen works on, decoded from "nowDeviceItem"; later methods dereference it
     * without checks, so the entry must already be stored.
     */
    private DeviceListResponse.ItemsBean itemsBean;


    @Override
    public int getLayout() {
        return R.layout.activity_device_appwidget;
    }

    @Override
    public void doInOnCreate() {
        // details is taken from the decoded item at once, so a device must have been stored before
        // this screen opens.
        itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        details = itemsBean.getDetails();
        // The request is asynchronous; its only lasting effect is the controls cache that the
        // picker reads later.
        initNetuserForControl();
        // The adapter must exist before initDate, which replaces its data with the stored list.
        initAdapert();
        initDate();
    }

    private void initAdapert() {
        mAdapter = new AppWidgetInfoAdapter(R.layout.layout_app_widget, mListDate);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        initSwip();
        mRecyclerView.setAdapter(mAdapter);
        // Tapping a row reopens the name popup with that row's own bean, so toDeviceForSorting
        // finds it in the list and renames it instead of appending.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                editPopouwindow(getString(R.string.hint_input_appwidgetName),
                        "",
                        getString(R.string.hint_input_appwidgetName),
                        (TestBean) mAdapter.getData().get(position));
            }
        });
        // The list comes from local storage, so pull-to-refresh and load-more are turned off.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
    }

    /**
     * 初始化侧滑删除
     */
    private void initSwip() {
        // Read once here and captured by the menu listener, so deletes are saved under the user id
        // current when the screen was built.
        String userId = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "");
        //每个item条目右侧的侧滑删除按钮
        mRecyclerView.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
                // 各种文字和图标属性设置。
                swipeRightMenu.addMenuItem(new SwipeMenuItem(mContext)
                        .setBackground(R.color.red_ce2225)
                        .setText(R.string.Delete)
                        .setTextColor(Color.WHITE)
                        .setTextSize(24)
                        .setWidth(170)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
        //侧滑菜单的点击事件（只能设定一个）
        mRecyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                menuBridge.closeMenu();
                menuBridge.getDirection();
                // Position 0 is the only item the menu creator adds, the delete button.
                int menuPosition = menuBridge.getPosition();
                if (menuPosition==0) {
                    if (mAdapter.getData().get(adapterPosition)!=null) {
                        //删除并保存
                            mAdapter.getData().remove(adapterPosition);
                            mAdapter.notifyDataSetChanged();
                            // An empty list is stored as an empty string; initDate shows nothing
                            // for it, because it only sets data when the parsed list is non-empty.
                            if (mAdapter.getData().size()==0) {
                                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("AppWidgetDataList"+userId, "");
                            }else {
                                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("AppWidgetDataList"+userId, GsonUtils.getInstance().toJson(mAdapter.getData()));
                            }
                            // Refreshes the home-screen widget after the stored list changed.
                            updateAppwidgetView();
                    }
                }

            }
        });
    }

    /**
     * Loads the list saved by the delete and rename paths for this user and shows it only when it
     * has at least one entry.
     */
    private void initDate() {
        String userId = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "");
        String dataInfo= MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("AppWidgetDataList"+userId,"");
        LogUtils.e(dataInfo);
        // A parse failure is caught and ignored, which leaves the adapter as it was created.
        try {
            // TypeToken keeps the generic element type, so Gson builds TestBean objects rather
            // than maps.
            Type type = new TypeToken<List<TestBean>>() {
            }.getType();
            List<TestBean> testBeans = GsonUtils.getInstance().fromJson(dataInfo,type);
            if (null!=testBeans && testBeans.size()!=0) {
                mAdapter.setNewData(testBeans);
            }
        } catch (Exception exception){

        }
    }


    /**
     * Holds the last server result; the dialogs work from the JSON cached in MMKV.
     */
    List<UserForControlResponse> mList;
    /**
     * Fetches the controls available for this device, sending the token from the "userInfo" store
     * and the details id as text.
     */
    public void initNetuserForControl() {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        // compose applies the shared scheduler helper, bound to this activity, before subscribing.
        RetrofitHelper.getApiService().userForControl(token, details.getId()+"")
                .compose(RxUtil.rxSchedulerHelper(this))
                .subscribe(new ResponseObserver<List<UserForControlResponse>>() {
                    @Override
                    public void onSuccess(List<UserForControlResponse> s) {
                        mList = s;

                        // The cache is written only on success; selectPassage returns early while
                        // it is empty, so the picker cannot open until a fetch for this device has
                        // succeeded.
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("Btn_id"+details.getId(), GsonUtils.getInstance().toJson(s));
                    }

                    @Override
                    public void onFail(String message) {
                        super.onFail(message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (e instanceof ConnectException
                                || e instanceof UnknownHostException
                                || e instanceof SocketTimeoutException
                                || e instanceof SSLHandshakeException) {

                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();



                    }
                });

    }

    /****
     * 设置适配器的list
     */
    private String[] setAdapterDate() {
        // Builds the picker labels from the cached controls. A control without scenes gives one
        // label, and a control with scenes gives one "control => scene" label per scene. Example:
        // control A with no scenes and control B with scenes x and y give [A, B => x, B => y].
        String mBtn_Id= MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeString("Btn_id"+ itemsBean.getDetails().getId(),"");
        LogUtils.e(mBtn_Id);
        if (!TextUtils.isEmpty(mBtn_Id)) {
            Type type = new TypeToken<List<UserForControlResponse>>() {}.getType();
            List<UserForControlResponse> userForControlResponses= GsonUtils.getInstance().fromJson(mBtn_Id,type);
            if (null != userForControlResponses) {
                //处理场景
                List<String> nameList=new ArrayList<>();
                for (UserForControlResponse userForControlResponse : userForControlResponses) {
                    if (null==userForControlResponse.getScs()) {
                        //无场景
                        nameList.add(userForControlResponse.getControlName());
                    }else {
                        //有场景
                        for (UserForControlResponse scs : userForControlResponse.getScs()) {
                            nameList.add(userForControlResponse.getControlName() + " => " + scs.getControlName());
                        }
                    }
                }
                // The array keeps list order, and the submit handler in selectPassage relies on
                // that order to map a checked index back to a control.
                String[]  mArray = new String[nameList.size()];
                mArray = nameList.toArray(mArray);
                return mArray;
            }

        }
        return new String[1];
    }


    //选择Type弹窗
    public void selectPassage() {
        // Nothing is shown while the controls cache is empty.
        String mBtn_Id = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeString("Btn_id"+ itemsBean.getDetails().getId(), "");
        LogUtils.e(mBtn_Id);
        if (TextUtils.isEmpty(mBtn_Id)) {
            return;
        }

        // The dialog starts with the first label checked.
        String[] items = setAdapterDate();
        final int checkedIndex = 0;
        QMUIDialog.CheckableDialogBuilder builder = new QMUIDialog.CheckableDialogBuilder(mContext)
                .setTitle(getString(R.string.appwidgetAddBtn))
                .addItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int checkedIndex) {
                    }
                })
                .setCheckedIndex(checkedIndex);
        builder.addAction(getString(R.string.cancel), new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        });
        builder.addAction(getString(R.string.submit), new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                List<UserForControlResponse> list=new ArrayList<>();
                // The index points into the label array built by setAdapterDate.
                int checkedIndex = builder.getCheckedIndex();
                // The cache is read and parsed again here, so the index maps onto the same data
                // the labels came from.
                String mBtn_Id = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeString("Btn_id"+ itemsBean.getDetails().getId(), "");
                LogUtils.e(mBtn_Id);
                if (TextUtils.isEmpty(mBtn_Id)) {
                    dialog.dismiss();
                    return;
                }
                Type type = new TypeToken<List<UserForControlResponse>>() {

                }.getType();
                List<UserForControlResponse> userForControlResponses= GsonUtils.getInstance().fromJson(mBtn_Id,type);
                UserForControlResponse nowBtn=null;
                //场景选择器
              if (itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 101) {

                    // In scene mode (scmMode 101) the labels flatten the scenes, so the same walk
                    // is repeated here to turn the index back into a scene.
                    List<UserForControlResponse> nameList=new ArrayList<>();
                    if (null != userForControlResponses) {
                        //处理场景
                        for (UserForControlResponse userForControlResponse : userForControlResponses) {
                            if (null==userForControlResponse.getScs()) {
                                //无场景
                                // A null entry keeps positions aligned with the labels.
                                nameList.add(null);
                            }else {

                                //有场景
                                for (UserForControlResponse scs : userForControlResponse.getScs()) {
                                    // Each scene records its parent control's id, which
                                    // setAppWidget stores as the control id. Example: with labels
                                    // [A, B => x, B => y], index 2 selects scene y, whose pid is
                                    // B's id.
                                    scs.setPid(userForControlResponse.getId());
                                    nameList.add(scs);
                                }
                            }
                        }
                    }
                    // A control without scenes maps to a null entry, so picking it falls through
                    // to the empty-selection message below.
                    if (nameList.size() != 0) {
                        nowBtn=nameList.get(checkedIndex);
                    }

                }else {
                    // Other modes index the raw controls list directly with the checked position.
                    if (userForControlResponses.size() != 0) {
                        nowBtn=userForControlResponses.get(checkedIndex);
                    }
                }
                if (null != nowBtn) {
                    // A picked control becomes a widget bean, which is then named in the popup.
                    setAppWidget(nowBtn,1);
                }else {

                    // Shows the not-empty message through the base class's dialog helper when
                    // nothing usable was picked.
                    dialogUtils.showProgress(mContext, getString(R.string.Not_to_be_empty), 3);

                }
                dialog.dismiss();
            }
        });
        // Uses the app-wide dialog style constant.
        builder.create(BaseConstant.mCurrentDialogStyle).show();
    }


    /**
     * EventBus handler run on the main thread; it returns early for events that belong to another
     * user or another device.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliControlsBean(AliControlsBean aliControlsBean) {
        // The user id must equal either the app's stored user id or the stored Aliyun device name.
        if (!aliControlsBean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", ""))
                && !aliControlsBean.getUserId().equals(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", ""))) {
            return;
        }
        // The details id must equal this device's details id as text or its did.
        if (!aliControlsBean.getDetailsId().equals(itemsBean.getDetails().getId() + "") && !aliControlsBean.getDetailsId().equals(itemsBean.getDetails().getDid())) {
            return;
        }

        aliControlsBean.getType().intValue();

    }
    /**
     *
     * @param hint String editor hint
     * @param deviceName String editor default text
     * @param controlName String Title
     * @param bean  TestBean
     */
    private void editPopouwindow(String hint, String deviceName,String controlName,TestBean bean) {

        // The popup is shown at once, and then its fields are looked up in the content view and
        // filled in.
        addControlWindow = QuickPopupBuilder.with(mContext)
                .contentView(R.layout.dialog_add_control)
                .config(new QuickPopupConfig()
                        .gravity(Gravity.CENTER))
                .show();

        View mView = addControlWindow.getContentView();
        EditText editText=(EditText) mView.findViewById(R.id.edit_name);
        editText.setHint(hint);
        editText.setText(deviceName);
        // Names are capped at 30 characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        TextView deleteView = (TextView) mView.findViewById(R.id.textView_delect);
        // The layout's delete button is hidden on this screen.
        deleteView.setVisibility(View.GONE);
        TextView cancle = (TextView) mView.findViewById(R.id.textView_cancle);
        TextView ok = (TextView) mView.findViewById(R.id.textView_ok);

        TextView mTitleName = (TextView) mView.findViewById(R.id.title_name);
        // Opens the soft keyboard on the name field when the popup shows.
        addControlWindow.setAutoShowInputMethod(editText, true);
        mTitleName.setText(controlName);
        ok.setText(getString(R.string.submit));
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addControlWindow.dismiss();
            }
        });
        // An empty name keeps the bean out of the list and shows a toast; the popup is dismissed
        // either way.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CharSequence cs = editText.getText();
                if (cs != null && cs.length() > 0) {
                    // Appends the bean, or renames it if it is already listed.
                    toDeviceForSorting(bean,cs.toString());
                    addControlWindow.dismiss();
                } else {
                    ToastUtils.show(mContext, getString(R.string.Not_to_be_empty));
                }
                addControlWindow.dismiss();
            }
        });
        addControlWindow.showPopupWindow();

    }

    /**
     * Sets the name, then renames the matching entry or appends the bean if fewer than four are
     * listed. In every case it rewrites the stored JSON and refreshes the widget.
     */
    private void toDeviceForSorting(TestBean bean,String cs){
        if (!TextUtils.isEmpty(bean.getName())) {
            //编辑

        }
        // The bean is renamed before the lookup. contains and indexOf go through TestBean's
        // equals, and a tapped row passes its own object from the list.
        bean.setName(cs);
        String userId = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "");
        //添加到本地
       if ((null!=mAdapter.getData()) && mAdapter.getData().contains(bean)) {
            int indexOf = mAdapter.getData().indexOf(bean);
           ((TestBean)mAdapter.getData().get(indexOf)).setName(cs) ;
        }else {
           // Example: with four entries a new bean is refused with a toast, but the unchanged list
           // is still saved and the widget refreshed.
           if (null != mAdapter.getData() && mAdapter.getData().size()<4) {
               mAdapter.addData(bean);
           }else {
               ToastUtils.show(mContext,"AppWidget Num > 4");
           }
        }
        mAdapter.notifyDataSetChanged();
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("AppWidgetDataList"+userId, GsonUtils.getInstance().toJson(mAdapter.getData()));
        updateAppwidgetView();

    }

    private void loginError(Throwable throwable) {
        LogUtils.e(throwable.getLocalizedMessage());
        ToastUtils.showToast(mContext,  throwable.getLocalizedMessage());
    }


    private DeviceConnetcitonUtls deviceConnetcitonUtls;
    /**
     * Initialises the shared connection helper with this device before asking it to send.
     */
    private void initBleScanAndConnect() {
        DeviceConnetcitonUtls.getInstance().init(mContext, itemsBean);
        DeviceConnetcitonUtls.getInstance().sendIot();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads the device if the field is null, because isBle below dereferences it.
        if (null ==itemsBean){
            itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        }

        // For BLE devices the connection is set up again each time the screen resumes.
        if (isBle()) {
            initBleScanAndConnect();
        }
    }

    /**
     * A device counts as BLE when its product's password-change type is 3, or when the per-device
     * "DeviceId_" flag in MMKV is 1.
     */
    public boolean isBle(){
        int changePwdType = AddDeviceUtils.getChangePwdType(itemsBean.getDetails().getProduct().getId());
        boolean isble=changePwdType == 3 || MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + itemsBean.getDetails().getId(), 0) == 1;
        return isble;
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.e("onPause()");
        if (isBle()) {

        }
    }

    @Override
    protected void onDestroy() {
        if (isBle()) {

        }
        super.onDestroy();
    }
    /**
     * Tears down the shared BLE connection before returning to the main screen.
     */
    private void onReturnToMain() {
        if (isBle()) {
            DeviceConnetcitonUtls.getInstance().onDestroy();
        }
        BaseApp.returnToMain();
    }


    /**
     * Builds a widget bean from the current device and the chosen control, then opens the name
     * popup for it; nothing is stored until a name is submitted.
     */
    public void setAppWidget(UserForControlResponse nowBtn,int type){
        TestBean mBean=new TestBean();
        String userId = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "");
        try {



            Map<String,String> dataMap=new HashMap<>();
            mBean.setName("");//名称
            mBean.setDeviceName(itemsBean.getDetails().getDefaultName());//默认名称
            mBean.setDeviceId(itemsBean.getId());//devicesId
            mBean.setDetailsId(itemsBean.getDetails().getId());//DetailsId

            mBean.setProductId(itemsBean.getDetails().getProductId());//productId

            dataMap.put("name", "test");//名称
            dataMap.put("deviceName",  itemsBean.getDetails().getDefaultName());//默认名称
            dataMap.put("deviceId",  itemsBean.getId() + "");//devicesId
            dataMap.put("detailsId",  itemsBean.getDetails().getId() + "");//DetailsId
            dataMap.put("productId", itemsBean.getDetails().getProductId() + "");//productId
            dataMap.put("addType", "2");
            // Seconds since the epoch, as text; for example 5000 ms gives "5". The verify string
            // is derived from this value and the user id.
            String time = System.currentTimeMillis() / 1000L + "";
            String verify = StringUtils.getTimeVerifyWithUserId(userId, time);
            dataMap.put("time", time);
            dataMap.put("userId", userId);
            dataMap.put("verify", verify);
            dataMap.put("scmMode", itemsBean.getDetails().getScmMode() + "");
            dataMap.put("state", 11 + "");

            mBean.setTime(Long.valueOf(time));
            // Long.valueOf throws for a non-numeric user id, including an empty one. The catch
            // below then leaves the remaining fields unset, but the popup still opens.
            mBean.setUserId(Long.valueOf(userId));
            mBean.setVerify(verify);
            // A missing scmMode becomes 0 in the bean, while the map above receives the text
            // "null".
            mBean.setScmMode(itemsBean.getDetails().getScmMode() != null ? itemsBean.getDetails().getScmMode() : 0);
            mBean.setState(11);

            LogUtils.e(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("AppWidgetData","") );
            Type tightsType = new TypeToken<List<UserForControlResponse>>() {
            }.getType();
            //控制id 场景Id
            dataMap.put("controlId", nowBtn.getId() + "");
            dataMap.put("subControlId", "");
            dataMap.put("page", "1");
            dataMap.put("num", nowBtn.getControlNum() + "");
            mBean.setControlId(nowBtn.getId());


                // In scene mode the picked item is a scene. Its id becomes the sub-control id, its
                // pid from selectPassage becomes the control id, and its control number also
                // serves as the type.
                if (mBean.getScmMode() == 101) {

                    mBean.setType( nowBtn.getControlNum());
                    mBean.setNum( nowBtn.getControlNum());
                    mBean.setPage( nowBtn.getPage());
                    mBean.setSubControlId(nowBtn.getId());
                    mBean.setControlId(nowBtn.getPid());
                } else {
                    mBean.setNum( nowBtn.getControlNum());
                    mBean.setPage( nowBtn.getPage());
                }

        } catch (Exception e) {

        }

        // Set outside the try, so the add type is kept even when building the other fields fails.
        mBean.setAddType(11);
        editPopouwindow(getString(R.string.hint_input_appwidgetName),
                "",
                getString(R.string.hint_input_appwidgetName),
                mBean);
    }


    @OnClick({R.id.iv_left_btn, R.id.btn_next, R.id.iv_right_btn, R.id.layout_push})
    public void onClick(View view) {
        // When AntiShake.check returns true for this view id, the click is dropped.
        if (AntiShake.check(view.getId())) return;               //防止重复点击
        switch (view.getId()) {
            case R.id.btn_next:
                selectPassage();
                break;
            case R.id.layout_push:
                // The add row enforces the same four-entry cap as toDeviceForSorting before
                // opening the picker; btn_next opens it without that check.
                if (null != mAdapter.getData() && mAdapter.getData().size()<4) {
                    selectPassage();
                }else {
                    ToastUtils.show(mContext,"AppWidget Num > 4");
                }
                break;
            case R.id.iv_left_btn:
                finish();
                break;

            case R.id.iv_right_btn:
                break;

        }

    }



    /**
     * Pushes a fresh copy of the widget layout to the widgets of TestWidgetProvider, then sends a
     * broadcast with the update action.
     */
    public void updateAppwidgetView() {

        RemoteViews views = new RemoteViews(mContext.getPackageName(), R.layout.wideget_layout);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mContext);
        int appWidgetId = new Intent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        ComponentName thisWidget = new ComponentName(mContext, TestWidgetProvider.class);
        appWidgetManager.updateAppWidget(appWidgetId, views);
        appWidgetManager.updateAppWidget(thisWidget, views);

        String message2 = "恭喜你，成功接收到发送的广播";
        // The intent carries an action and a message extra but no target component.
        Intent intent = new Intent();
        intent.putExtra("message", message2);

        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        sendBroadcast(intent);
    }
}
