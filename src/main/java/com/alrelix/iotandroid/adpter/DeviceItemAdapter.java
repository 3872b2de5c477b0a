/*
 * Binds each device record from the device list response to a card row with name views, a mode
 * icon, a cover image loaded with Glide, a status line and an optional action strip. convert reads
 * the item's details and first resets the colours and layout text that an earlier bind may have
 * changed. It then chooses which views show from the item's SDK flag and item type, and last from
 * the numeric device status. Per-device values come from a multi-process MMKV store, and the IoT
 * network flag comes from the application object. Taps on the mode icon, the action link and the
 * name are registered as child clicks for the hosting screen to handle.
 */
package com.alrelix.iotandroid.adpter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApp;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.PPPPMsgUtils;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.utils.LogUtils;

import java.util.List;

/**
 * Item types 1 and 2 are handled alike throughout; every other type takes the other branch, and
 * type 0 alone changes the fallback picture.
 */
public class DeviceItemAdapter extends BaseQuickAdapter<DeviceListResponse.ItemsBean, BaseViewHolder> {


    private QMUIPopup mNormalPopup;

    /**
     * layoutResId is the row layout, and it must contain every view id that convert touches, since
     * each setter looks the view up by id.
     */
    public DeviceItemAdapter(int layoutResId, @Nullable List<DeviceListResponse.ItemsBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, DeviceListResponse.ItemsBean item) {
        // Details must be non-null, because every branch below reads from it.
        DeviceListResponse.ItemsBean.DetailsBean detailsBean = item.getDetails();

        // Row holders are recycled, so these four lines reset the name text and colours that the
        // status branches below may have changed for an earlier item.
        helper.setText(R.id.tv_name, detailsBean.getDefaultName());
        helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.white));
        helper.setTextColor(R.id.tv_name_type, mContext.getResources().getColor(R.color.black_333333));
        helper.setBackgroundColor(R.id.tv_name_type, mContext.getResources().getColor(R.color.white));

        // In BaseQuickAdapter, setGone(id, true) makes a view VISIBLE and false makes it GONE,
        // while setVisible switches between VISIBLE and INVISIBLE and so keeps the space. Without
        // the WSDK flag the name sits in the rl_name_type block, tv_name is hidden but keeps its
        // space, and the settings icon is removed.
        if (!item.isWSDK()) {
            helper.setText(R.id.tv_name_type, "" + detailsBean.getDefaultName());
            helper.setText(R.id.tv_name, "" + detailsBean.getDefaultName());
            helper.setVisible(R.id.rl_name_type, true);
            helper.setVisible(R.id.tv_name, false);
            helper.setGone(R.id.iv_camere_setting, false);
        } else {
            // For types 1 and 2 both name views show, and the settings icon appears only when
            // initWebcam returns true for the product id.
            if (item.getItemType() == 1 || item.getItemType() == 2) {
                helper.setGone(R.id.rl_name_type, true);
                helper.setGone(R.id.tv_name, true);
                helper.setText(R.id.tv_name, "" + detailsBean.getDefaultName());
                helper.setGone(R.id.iv_camere_setting, AddDeviceUtils.initWebcam(detailsBean.getProductId()));
            } else {
                // Any other type shows the name in the type block only, with tv_name and the
                // settings icon removed.
                helper.setGone(R.id.rl_name_type, true);
                helper.setText(R.id.tv_name_type, "" + detailsBean.getDefaultName());
                helper.setGone(R.id.tv_name, false);
                helper.setGone(R.id.iv_camere_setting, false);
            }

        }

        // defRid is the placeholder, the error image and, when there is no stored file, the image
        // itself: type 0 gets the list-cell background and any other type gets the play
        // background.
        int defRid;
        if (item.getItemType() == 0) {
            defRid = R.mipmap.ic_home_cell_bg;
        } else {
            defRid = R.drawable.bg_play_main;
        }

        // Reads the per-device value saved under DeviceId_ plus the device id. It is 0 when
        // nothing was saved, which selects the Wi-Fi icon below; any other value selects the BLE
        // icon.
        MMKV dataKV = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
        int DeviceId = dataKV.getInt("DeviceId_" + detailsBean.getId(), 0);

        // The mode icon shows only when IotModle returns 1 for the product, but its click is
        // registered either way; when hidden it is INVISIBLE and cannot be tapped.
        helper.setVisible(R.id.iv_user_model, AddDeviceUtils.IotModle(detailsBean.getProductId()) == 1);
        helper.addOnClickListener(R.id.iv_user_model);
        if (AddDeviceUtils.IotModle(detailsBean.getProductId()) == 1) {
            // Types 1 and 2 use the white icon variants. For example, type 2 with DeviceId 0 gets
            // ic_user_wifi_white, and type 0 with DeviceId 5 gets ic_user_ble.
            if (item.getItemType() == 1 || item.getItemType() == 2) {
                if (DeviceId == 0) {
                    helper.setImageResource(R.id.iv_user_model, R.drawable.ic_user_wifi_white);
                    LogUtils.e(detailsBean.getDefaultName() + " wwww=" + helper.getView(R.id.iv_user_model).getVisibility());

                } else
                    helper.setImageResource(R.id.iv_user_model, R.drawable.ic_user_ble_white);
            } else {
                if (DeviceId == 0) {
                    helper.setImageResource(R.id.iv_user_model, R.drawable.ic_user_wifi);
                } else
                    helper.setImageResource(R.id.iv_user_model, R.drawable.ic_user_ble);
            }
        }

        ImageView iv = helper.getView(R.id.iv_show_img);


        // Placeholder and error both fall back to defRid, so a failed download shows the same
        // default picture. Results are kept in the memory and disk caches, and the image is
        // center-cropped to the view.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(defRid)
                .error(defRid)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .centerCrop();
        RequestManager drawableRequestBuilder = Glide.with(mContext);

        // url is either the OSS request URL or the int resource id; Glide's load(Object) accepts
        // both, so one request path serves both cases.
        Object url;
        if (item.getOssFile() != null) {
            url = item.getOssFile().getRequestUrl();
        } else {
            url = defRid;
        }
        drawableRequestBuilder.load(url).apply(requestOptions).into(iv);

        // The action strip starts hidden on every bind, and only the status branches that set it
        // visible show it.
        helper.addOnClickListener(R.id.tv_net_onclick);
        helper.setVisible(R.id.rl_net_click, false);
        // The layout's own text is restored before the switch because statuses 2 and 4 overwrite
        // these two views. Without this, a recycled holder would carry that text to a row with
        // another status.
        restoreLayoutText(helper, R.id.tv_net_hint_info);
        restoreLayoutText(helper, R.id.tv_net_onclick);

        // Status codes choose the state text and whether the action strip shows. Codes 0, -1, -2
        // and 4 show it, 2 may, and -3, -4, -5, 1, 3 and any unknown code leave it hidden from the
        // reset above.
        switch (detailsBean.getStatus()) {
            case 0:
                // When the IoT network flag is up the row reads Unconnected; when it is down the
                // row shows the iot_state_hint string instead.
                helper.setText(R.id.tv_state, ((BaseApplication) BaseApp.getContext()).isIotNetOk() ? mContext.getString(R.string.Unconnected) : mContext.getString(R.string.iot_state_hint));
                helper.setBackgroundColor(R.id.tv_name, mContext.getResources().getColor(R.color.gray_999999));
                helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.white));
                helper.setVisible(R.id.rl_net_click, true);
                helper.setGone(R.id.rl_name_type, true);

                //键盘::
                if (item.getDetails().getProductId() == AddDeviceUtils.MYKEPPADAY) {
                    // The MYKEPPADAY product hides the action strip again and shows the keypad
                    // label in place of the status-0 text.
                    helper.setVisible(R.id.rl_net_click, false);
                    helper.setText(R.id.tv_state, mContext.getResources().getString(R.string.keypad));
                }

                break;
            case -1:
                helper.setText(R.id.tv_state, mContext.getString(R.string.Server_query_failed));
                helper.setBackgroundColor(R.id.tv_name, mContext.getResources().getColor(R.color.gray_999999));
                helper.setVisible(R.id.rl_net_click, true);
                break;
            case -2:
                helper.setText(R.id.tv_state, mContext.getString(R.string.device_offline));
                helper.setBackgroundColor(R.id.tv_name, mContext.getResources().getColor(R.color.gray_999999));
                helper.setVisible(R.id.rl_net_click, true);
                break;

            case -3:
                // Statuses -3 and -4 change only the text and colour; the strip stays hidden.
                helper.setText(R.id.tv_state, mContext.getString(R.string.Device_not_activated));
                helper.setBackgroundColor(R.id.tv_name, mContext.getResources().getColor(R.color.gray_999999));
                break;
            case -4:
                helper.setText(R.id.tv_state, mContext.getString(R.string.Device_is_disabled));
                helper.setBackgroundColor(R.id.tv_name, mContext.getResources().getColor(R.color.gray_999999));
                break;
            case -5:
                helper.setText(R.id.tv_state, mContext.getString(R.string.device_string));
                helper.setVisible(R.id.rl_net_click, false);
                helper.setBackgroundColor(R.id.tv_name, mContext.getResources().getColor(R.color.gray_999999));
                break;
            case 1:
                // Status 1 shows the IoT hint when the network flag is down and the in-connection
                // text when it is up.
                if (!((BaseApplication) BaseApp.getContext()).isIotNetOk()) {
                    helper.setText(R.id.tv_state, mContext.getString(R.string.iot_state_hint));
                } else {
                    AddDeviceUtils.getChangePwdType(item.getDetails().getProductId());
                    helper.setText(R.id.tv_state, mContext.getString(R.string.In_connection));
                }
                helper.setBackgroundColor(R.id.tv_name, mContext.getResources().getColor(R.color.gray_999999));
                break;
            case 2:
                // popl is the value saved under OK plus the device did, or an empty string when
                // none was saved, and it is compared with the device's pnpPassword below.
                String popl = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("OK" + detailsBean.getDid(), "");

                int tdId = item.getItemType();
                // Types 1 and 2 split on the HKWS flag; every other type gets the plain online
                // look, with dark name text on gray.
                if (tdId == 1 || tdId == 2) {
                    if (item.isHKWS()) {
                        // HKWS items show the type block in the primary colour with the online
                        // text, and the strip stays hidden.
                        helper.setGone(R.id.rl_name_type, true);
                        helper.setText(R.id.tv_state, mContext.getString(R.string.On_line));
                        helper.setBackgroundColor(R.id.tv_name_type, mContext.getResources().getColor(R.color.colorPrimary));
                        helper.setTextColor(R.id.tv_name_type, mContext.getResources().getColor(R.color.white));
                    } else {
                        // rl_name_type is removed here, so only tv_name shows the name.
                        helper.setGone(R.id.rl_name_type, false);
                        // The block runs for a super user unless the saved value matches
                        // pnpPassword and is not the literal "888888". For example, a saved ""
                        // against pnpPassword "1234" does not match, so a super user gets the edit
                        // prompt. A saved "1234" against "1234" goes to the else branch. A saved
                        // "888888" against "888888" still enters.
                        if (((popl.equals(item.getDetails().getPnpPassword()) && !"888888".equals(popl)) == false) && item.isIsSuper()) {
                            helper.setText(R.id.tv_state, mContext.getString(R.string.Video_frequency));
                            helper.setBackgroundColor(R.id.tv_name, mContext.getResources().getColor(R.color.colorPrimary));
                            if (popl.equals(item.getDetails().getPnpPassword())) {
                                helper.setText(R.id.tv_net_hint_info, mContext.getResources().getString(R.string.device_suggest));
                            } else {
                                helper.setText(R.id.tv_net_hint_info, mContext.getResources().getString(R.string.device_suggest));
                            }

                            if (!popl.equals(item.getDetails().getPnpPassword())) {
                                helper.setText(R.id.tv_net_hint_info, R.string.device_suggest);
                            }
                            // isIsSuper is true inside this block, so the link reads
                            // device_click_edit.
                            helper.setText(R.id.tv_net_onclick, item.isIsSuper() ? mContext.getResources().getString(R.string.device_click_edit) : "");

                            // The strip shows only for products that initWebcam accepts, and it
                            // carries the hint and link text set just above.
                            if (AddDeviceUtils.initWebcam(detailsBean.getProductId())) {
                                helper.setVisible(R.id.rl_net_click, true);
                            } else {
                                helper.setVisible(R.id.rl_net_click, false);
                            }
                        } else {
                            // Non-super users, or a saved value that matches and is not "888888",
                            // get the video text without the action strip.
                            helper.setText(R.id.tv_state, mContext.getString(R.string.Video_frequency));
                            helper.setBackgroundColor(R.id.tv_name, mContext.getResources().getColor(R.color.colorPrimary));
                            helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.white));
                        }
                    }

                } else {
                    helper.setGone(R.id.rl_name_type, true);
                    helper.setVisible(R.id.rl_net_click, false);
                    helper.setText(R.id.tv_state, mContext.getString(R.string.On_line));
                    helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.black_333333));
                    helper.setBackgroundColor(R.id.tv_name, mContext.getResources().getColor(R.color.gray_999999));
                    helper.setTextColor(R.id.tv_name_type, mContext.getResources().getColor(R.color.black_333333));
                }
                break;

            case 3:
                // connection_failed is the default text; for types 1 and 2 it is replaced by the
                // PPPPMsgUtils.info text for the device did.
                helper.setText(R.id.tv_state, mContext.getString(R.string.connection_failed));
                int typeId = item.getItemType();
                if (typeId == 1 || typeId == 2) {
                    helper.setBackgroundColor(R.id.tv_name, mContext.getResources().getColor(R.color.gray_999999));
                    helper.setBackgroundColor(R.id.tv_name_type, mContext.getResources().getColor(R.color.gray_999999));
                    helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.white));
                    helper.setTextColor(R.id.tv_name_type, mContext.getResources().getColor(R.color.white));
                    helper.setText(R.id.tv_state, PPPPMsgUtils.info(item.getDetails().getDid()));
                    LogUtils.e(item.getDetails().getDid() + PPPPMsgUtils.info(item.getDetails().getDid()));
                } else {
                    helper.setBackgroundColor(R.id.tv_name, mContext.getResources().getColor(R.color.gray_999999));
                    helper.setBackgroundColor(R.id.tv_name_type, mContext.getResources().getColor(R.color.gray_999999));
                    helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.white));
                    helper.setTextColor(R.id.tv_name_type, mContext.getResources().getColor(R.color.white));
                }


                break;
            case 4:
                // Status 4 shows the action strip for every user, but only a super user gets link
                // text; others see the change_pwd hint with an empty link.
                helper.setText(R.id.tv_state, mContext.getResources().getString(R.string.pppp_status_pwd_error));
                helper.setBackgroundColor(R.id.tv_name, mContext.getResources().getColor(R.color.gray_999999));
                helper.setBackgroundColor(R.id.tv_name_type, mContext.getResources().getColor(R.color.gray_999999));

                helper.setText(R.id.tv_net_hint_info, item.isIsSuper() ? mContext.getResources().getString(R.string.pppp_status_pwd_error) : mContext.getResources().getString(R.string.change_pwd));
                helper.setText(R.id.tv_net_onclick, item.isIsSuper() ? mContext.getResources().getString(R.string.click_modify) : "");
                helper.setVisible(R.id.rl_net_click, true);
                break;

            default:
                helper.setVisible(R.id.rl_net_click, false);
                break;
        }

        // Name taps reach the hosting screen through the adapter's item child click listener, like
        // the other registered views.
        helper.addOnClickListener(R.id.tv_name);


    }

    // Keeps the text the view had when inflated and puts it back on each bind.
    private static void restoreLayoutText(BaseViewHolder helper, int viewId) {
        TextView view = helper.getView(viewId);
        // The tag is keyed by the view id itself. This meets View.setTag(int, Object)'s need for a
        // resource-id key and keeps one saved text per view.
        Object original = view.getTag(viewId);
        // Only the first bind of a holder finds no tag. Because the caller restores before any
        // status branch writes, the saved text is the one from the layout.
        if (original == null) {
            original = view.getText();
            view.setTag(viewId, original);
        }
        view.setText((CharSequence) original);
    }
}
