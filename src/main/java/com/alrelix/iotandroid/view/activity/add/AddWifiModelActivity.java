/*
 * Lets the user pick one of their locally stored devices to bind a Wi-Fi camera to. On create, the
 * list is wired first, then the data loads. The scanned device info is read from MMKV, and the
 * user's devices are queried from the local database off the main thread. Only super devices of
 * item type 0 are kept, sorted, and put into the list. Tapping a row opens a confirmation popup,
 * and submitting it sends the scan's netjson with device type 4 to the add-camera API. On response
 * code 200 the activity posts a refresh event and returns to the main screen.
 */
package com.alrelix.iotandroid.view.activity.add;

import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.AddWifeAdapter;
import com.alrelix.iotandroid.app.BaseApp;
import com.alrelix.iotandroid.bean.ScanDeviceInfo;
import com.alrelix.iotandroid.bean.db.DeviceDataBase;
import com.alrelix.iotandroid.bean.db.DeviceItemDao;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.widget.QuickPopup;

public class AddWifiModelActivity extends BaseActivity{

    /**
     * Each row tap builds a new popup and replaces the previous one held here.
     */
    private QuickPopup addControlWindow;
    private DeviceItemDao deviceDao;

    private AddWifeAdapter mAdapter;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Given to the adapter as its first data; loaded rows later reach the adapter through
     * setNewData, not through this field.
     */
    private List<DeviceListResponse.ItemsBean> mListDate;
    /**
     * Filled in initDate and read later by addCamere for the netjson it sends.
     */
    private ScanDeviceInfo info;

    @Override
    public void doInOnCreate() {
        // The adapter has to exist before initDate, because the database callback calls
        // mAdapter.setNewData.
        initView();
        initAdapter();
        initDate();
    }

    private void initAdapter() {

        mAdapter = new AddWifeAdapter(R.layout.layout_add_device_item, mListDate);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The position indexes the adapter's current data, which is the filtered and sorted
            // list.
            DeviceListResponse.ItemsBean itemsBean = mAdapter.getData().get(position);
            showEditTextDialog(itemsBean);
        });
    }

    private void initDate() {
        MMKV  mmkv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
        // If nothing is stored under "scanCode", an empty ScanDeviceInfo is used, so info is not
        // null when addCamere reads it.
        info = mmkv.decodeParcelable("scanCode", ScanDeviceInfo.class, new ScanDeviceInfo());
        deviceDao = DeviceDataBase.getDatabase().getDeviceDao();

        MMKV userInfo = MMKV.mmkvWithID("juhuico",MMKV.MULTI_PROCESS_MODE);
        // With no stored userId, nothing is loaded and the list keeps its first data.
        String id = userInfo.getString("userId", "");
        if (!TextUtils.isEmpty(id)) {
            // The id must be numeric, since Long.valueOf throws on any other text.
            long grpid = Long.valueOf(id);
            // The query runs on the io scheduler, and the result is delivered on the main thread,
            // where the adapter is updated.
            deviceDao.loadAllByIds(grpid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(list -> {
                        LogUtils.e("本地存储数量：" + list.size());
                        List<DeviceListResponse.ItemsBean> utils = new ArrayList<>();
                        for (DeviceListResponse.ItemsBean itemsBean : list) {
                            // Both tests must pass: a super device with item type 0 is kept, while
                            // a super device of type 1 or a non-super device of type 0 is dropped.
                            if (itemsBean.isIsSuper()) {
                                if (itemsBean.getItemType() == 0) {
                                    utils.add(itemsBean);
                                }
                            }
                        }
                        // The stream and Comparator.comparing need API 24. Older devices fall back
                        // to ItemsBean's natural ordering.
                        if (Build.VERSION.SDK_INT >= 24) {
                            // Sorted by weight, highest first; weights 3, 7 and 5 come out as 7,
                            // 5, 3.
                            utils = utils.stream().sorted(Comparator.comparing(DeviceListResponse.ItemsBean::getWeight).reversed()).collect(Collectors.toList());
                        } else {
                            Collections.sort(utils);
                        }
                        mAdapter.setNewData(utils);
                    });
        }
    }

    private void addCamere(int deviceType, DeviceListResponse.ItemsBean itemsBean) {
        // The token comes from the "userInfo" store, not from "juhuico", where the scan info and
        // user id are kept.
        MMKV userInfo = MMKV.mmkvWithID("userInfo",MMKV.MULTI_PROCESS_MODE);
        String token = userInfo.getString("token", "");
        String netjson = info.getNetjson();
        RetrofitHelper.getApiService()
                .autoAddCameraV2(token, itemsBean.getDetails().getId(), deviceType,netjson)
                .compose(RxUtil.<ResponseBody>rxSchedulerHelper(this, true))
                .subscribe(responseBody -> {
                    // The body can be read as a string only once. It is parsed as a BasicResponse
                    // whose data is a Boolean.
                    BasicResponse<Boolean> jsonObject = GsonUtils.fromJsonObject(responseBody.string(), Boolean.class);
                    // Only code 200 counts as success; any other code shows the server's message.
                    if (jsonObject.getCode() == 200) {
                        dialogUtils.showProgress(mContext, getString(R.string.add_change_ok), 2);
                        // The refresh event is posted before returning to the main screen so that
                        // listeners can reload their devices.
                        EventBus.getDefault().post(ActionEvent.getInstance("onResumeDevice"));
                        BaseApp.returnToMain();
                    }else {
                        dialogUtils.showProgress(mContext, jsonObject.getMsg(), 3);
                    }

                }, this::loginError);
    }

    /**
     * Receives network failures and exceptions thrown inside the success callback, such as a
     * failed body read, and shows their message as a toast.
     */
    private void loginError(Throwable throwable) {
        LogUtils.e(throwable.getLocalizedMessage());
        ToastUtils.showToast(mContext, throwable.getLocalizedMessage());
    }

    private void showEditTextDialog(DeviceListResponse.ItemsBean itemsBean) {
        addControlWindow = QuickPopupBuilder.with(mContext)
                .contentView(R.layout.dialog_add_control)
                .config(new QuickPopupConfig().gravity(Gravity.CENTER))
                .show();

        View contentView = addControlWindow.getContentView();
        EditText editText = contentView.findViewById(R.id.edit_name);
        // The text is the label, a colon, a line break, then the device's default name; for a
        // device named Hall the second line reads Hall.
        String wifimodel = getString(R.string.binding_wifi_model)+":"+"\n"+itemsBean.getDetails().getDefaultName();
        editText.setText(wifimodel);
        // Disabled so the popup only confirms the choice; the shown name cannot be edited.
        editText.setEnabled(false);
        editText.setGravity(Gravity.CENTER);

        TextView textView_delect = contentView.findViewById(R.id.textView_delect);
        // The shared dialog layout has a delete button, which this confirmation does not use.
        textView_delect.setVisibility(View.GONE);
        TextView textView_cancle = contentView.findViewById(R.id.textView_cancle);
        TextView textView_ok = contentView.findViewById(R.id.textView_ok);
        TextView title_name = contentView.findViewById(R.id.title_name);
        addControlWindow.setAutoShowInputMethod(editText, true);

        title_name.setText(getString(R.string.binding_wifi_model));
        textView_ok.setText(getString(R.string.submit));
        textView_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addControlWindow.dismiss();
            }
        });
        textView_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //一键添加wifi网络摄像头
                addCamere(4,itemsBean);
                // The popup closes as soon as the request starts; the result is shown later by
                // addCamere's callbacks.
                addControlWindow.dismiss();
            }
        });
        addControlWindow.showPopupWindow();
    }

    @Override
    public int getLayout() {

        return R.layout.activity_add_wifimodel;
    }

    private void initView() {


    }


}
