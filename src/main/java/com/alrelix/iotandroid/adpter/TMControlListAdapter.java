/*
 * Lists OAuth control items. Each bind starts a Room-style device query on the io scheduler and
 * fills the row on the main thread. The control name comes from a JSON list cached in MMKV under
 * the device's id. The info text is set at once. Every subscription is kept in one
 * CompositeDisposable, which clearDisposable ends.
 */
package com.alrelix.iotandroid.adpter;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.db.DeviceDataBase;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.bean.response.Oauth.OauthControlListResopense;
import com.alrelix.iotandroid.bean.response.UserForControlResponse;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.tencent.mmkv.MMKV;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.List;

public class TMControlListAdapter extends BaseQuickAdapter<OauthControlListResopense.ItemsBean, BaseViewHolder> {



    WeakReference<Activity> weak;
    /**
     * Holds the query subscription of every bind, including those of rows since rebound, until
     * clearDisposable disposes them all.
     */
    CompositeDisposable mDisposable = new CompositeDisposable();
    private DeviceListResponse.ItemsBean itemsBean;
    private List<UserForControlResponse> mControlBeanList;


    public TMControlListAdapter(int layoutResId, @Nullable List<OauthControlListResopense.ItemsBean> data) {
        super(layoutResId, data);
    }



    public TMControlListAdapter(int layoutResId, @Nullable List<OauthControlListResopense.ItemsBean> data, DeviceListResponse.ItemsBean itemsBean, List<UserForControlResponse> nowSelectControlBean) {
        super(layoutResId, data);
        this.itemsBean = itemsBean;
        mControlBeanList = nowSelectControlBean;

    }


    @Override
    protected void convert(final BaseViewHolder helper, final OauthControlListResopense.ItemsBean item) {

        // Runs once per bind: the query runs on the io scheduler and sets the row's text on the
        // main thread. A re-used row starts empty, so a device not held here shows no old words.
        helper.setText(R.id.tv_device_value, "").setText(R.id.tv_show_value, "");
        // Tags the row with the item it is bound to now, so a late callback can tell whether the
        // row was rebound in the meantime.
        helper.itemView.setTag(R.id.tv_device_value, item);
        mDisposable.add(DeviceDataBase.getDatabase().getDeviceDao()
                .getItem(item.getDeviceId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DeviceListResponse.ItemsBean>() {
                    @Override
                    public void accept(DeviceListResponse.ItemsBean bean1) throws Exception {
                        // If the row was recycled for another item before this result arrived, the
                        // result is dropped and does not overwrite the newer item's text.
                        if (helper.itemView.getTag(R.id.tv_device_value) != item) {
                            return;
                        }
                        helper.setText(R.id.tv_device_value, bean1.getDetails().getDefaultName());

                        //找当前设备列表
                        String mList_string = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeString("Btn_id" + bean1.getDetails().getId(), "");
                        String showValue = "";
                        // An empty value, "[]", or the literal "null" all mean no cached controls,
                        // and showValue stays empty.
                        if (!TextUtils.isEmpty(mList_string) && !"[]".equals(mList_string) && !"null".equals(mList_string)) {
                            Type listType = new TypeToken<List<UserForControlResponse>>() {
                            }.getType();
                            List<UserForControlResponse> mList = GsonUtils.getInstance().fromJson(mList_string, listType);

                            // In mode 101 the item's controlId picks a parent control and its
                            // subControlId must appear among that parent's scs. The name shown is
                            // the parent's controlName, not the sub entry's.
                            if (bean1.getDetails().getScmMode() != null && bean1.getDetails().getScmMode() == 101) {
                                for (UserForControlResponse bean : mList) {
                                    if (bean.getId() == item.getControlId()) {
                                        //找出当前的功能
                                        if (bean.getScs().size() != 0)
                                            for (UserForControlResponse subBean : bean.getScs()) {

                                                if (subBean.getId() == item.getSubControlId()) {
                                                    //找到自己了
                                                    showValue = bean.getControlName();
                                                    // This break leaves only the inner loop; the outer
                                                    // loop keeps scanning the remaining controls.
                                                    break;
                                                }

                                            }
                                    }

                                }

                            } else {
                                // Any other mode matches on controlId alone and stops at the first
                                // hit.
                                for (UserForControlResponse bean : mList) {
                                    if (bean.getId() == item.getControlId()) {
                                        //找到自己了
                                        showValue = bean.getControlName();
                                        break;
                                    }

                                }
                            }

                        }
                        helper.setText(R.id.tv_show_value, "" + showValue);
                    }
                }));


        // Set synchronously, so the info text shows before the query finishes.
        helper.setText(R.id.tv_doing_value, item.getInfo());

    }


    /**
     * The isDisposed guard makes a second call a no-op. Once disposed, the composite disposes
     * anything added later at once, so rows bound after this call never get their query results.
     */
    public void clearDisposable() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable.clear();
        }
    }
}
