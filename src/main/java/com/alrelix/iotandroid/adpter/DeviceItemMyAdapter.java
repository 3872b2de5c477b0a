/*
 * Fills each device row in a list, choosing one of three row layouts by the item's type and then
 * filling the name, status text, colours and a hint/action row from the numeric status in the
 * item's details. A per-device mode value read from a multi-process MMKV store picks the mode
 * icon. For camera rows that are online, a string stored under the device's DID is compared with
 * the item's pnp password to decide whether the hint row asks the user to edit something. After
 * the per-type switch, shared steps run for every row: they show the mode icon or not depending on
 * the product, load the thumbnail with Glide, and register child clicks that the hosting screen
 * receives through the adapter's child-click listener.
 */
package com.alrelix.iotandroid.adpter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApp;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.alrelix.iotandroid.utils.PPPPMsgUtils;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.utils.LogUtils;

import java.util.List;

/**
 * Each item must report a getItemType() of 0, 1 or 2. The base class inflates the layout
 * registered for that value, so adding a row type needs both an addItemType entry here and a
 * branch in the outer switch of convert.
 */
public class DeviceItemMyAdapter extends BaseMultiItemQuickAdapter<DeviceListResponse.ItemsBean, BaseViewHolder> {

    /**
     * The item list goes straight to the base adapter. The three registrations map type values 0,
     * 1 and 2 to their layouts, and these are the only values convert's outer switch handles.
     */
    public DeviceItemMyAdapter(List<DeviceListResponse.ItemsBean> items) {
        super(items);
        addItemType(0, R.layout.layout_device_item_iot);
        addItemType(1, R.layout.layout_device_item_camera);
        addItemType(2, R.layout.layout_device_item_iot_camera);
    }


    /**
     * The check sees the text the view holds before this bind sets it, which is the layout
     * default. Text set later in convert keeps whatever paint flags are in place. The underline
     * is added to the existing flag set, keeping the other flags.
     */
    private void addUnderline(TextView textView) {
        if (textView == null || TextUtils.isEmpty(textView.getText()))
            return;
        textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Called by the base adapter for each bound position. getDetails() is used with no null check,
     * so every item must carry details. Most status branches set only some views' text, colours
     * and visibility and leave the rest as the layout or earlier steps left them.
     */
    @Override
    protected void convert(BaseViewHolder helper, DeviceListResponse.ItemsBean item) {
        // The underline is applied before any text is set in this bind, so it depends on the
        // layout's default text for tv_net_onclick.
        TextView textView = (TextView) helper.getView(R.id.tv_net_onclick);
        addUnderline(textView);
        // The holder is not returned to the pool for reuse at other positions. Because the
        // branches below reset views only partly, this keeps colours or visibility from one device
        // from showing up on another device's row.
        helper.setIsRecyclable(false);
        DeviceListResponse.ItemsBean.DetailsBean detailsBean = item.getDetails();
        // bgId is the Glide placeholder and error image further down, and also what gets loaded
        // when the item has no OSS file. Type 0 uses the mipmap cell background and types 1 and 2
        // use the drawable.
        int bgId = R.mipmap.ic_home_cell_bg;
        if (item.getItemType() != 0) {
            bgId = R.drawable.bg_play_main;
        }
        // The key is "DeviceId_" plus the details id, so id 42 reads "DeviceId_42". The default is
        // 0 when nothing was ever stored, and 0 selects the wifi icon while any other value
        // selects the ble icon. Multi-process mode lets this read values written by another
        // process of the app.
        int userModel = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("DeviceId_" + detailsBean.getId(), 0);
        // Item types other than 0, 1 and 2 skip all per-type work and reach only the shared tail
        // after the switch.
        switch (item.getItemType()) {
            case 0:
                helper.setText(R.id.tv_name, detailsBean.getDefaultName());
                helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.black_333333));
                helper.setTextColor(R.id.tv_name_type, mContext.getResources().getColor(R.color.black_333333));
                helper.setBackgroundColor(R.id.tv_name_type, mContext.getResources().getColor(R.color.white));
                // BaseViewHolder.setGone(id, false) makes the view GONE, so it takes no space.
                // setVisible(id, false) makes it INVISIBLE, so it keeps its space. The branches
                // below use both forms.
                helper.setGone(R.id.iv_camere_setting, false);
                // The hint/action row starts hidden; some status cases below show it again.
                helper.setVisible(R.id.rl_net_click, false);
                if (userModel == 0) {
                    helper.setImageResource(R.id.iv_user_model, R.drawable.ic_user_wifi);
                } else {
                    helper.setImageResource(R.id.iv_user_model, R.drawable.ic_user_ble);
                }
                // For a status that has no case, only the default branch runs, which keeps the
                // hint row hidden and leaves the status text as the layout has it.
                switch (detailsBean.getStatus()) {

                    // Shared-device status: the hint row stays hidden and both name views get a
                    // white background.
                    case -5:
                        helper.setText(R.id.tv_state, mContext.getString(R.string.device_string));//Share设备
                        helper.setVisible(R.id.rl_net_click, false);
                        helper.setBackgroundColor(R.id.tv_name, mContext.getResources().getColor(R.color.white));
                        helper.setBackgroundColor(R.id.tv_name_type, mContext.getResources().getColor(R.color.white));

                        break;

                    case -4:
                        helper.setText(R.id.tv_state, mContext.getString(R.string.Device_is_disabled));//设备禁用
                        helper.setBackgroundColor(R.id.tv_name, mContext.getResources().getColor(R.color.gray_999999));

                        break;

                    case -3:
                        helper.setText(R.id.tv_state, mContext.getString(R.string.Device_not_activated));//设备未激活
                        helper.setBackgroundColor(R.id.tv_name, mContext.getResources().getColor(R.color.gray_999999));

                        break;
                    // Offline and server-failure statuses grey out the name and show the hint row,
                    // so the action text is visible.
                    case -2:
                        helper.setText(R.id.tv_state, mContext.getString(R.string.device_offline));//"设备离线"
                        helper.setBackgroundColor(R.id.tv_name, mContext.getResources().getColor(R.color.gray_999999));
                        helper.setVisible(R.id.rl_net_click, true);
                        break;

                    case -1:
                        helper.setText(R.id.tv_state, mContext.getString(R.string.Server_query_failed));//"服务器获取失败"
                        helper.setBackgroundColor(R.id.tv_name, mContext.getResources().getColor(R.color.gray_999999));
                        helper.setVisible(R.id.rl_net_click, true);

                        break;
                    // The text depends on the application-wide network flag. The MYKEPPADAY
                    // product check runs afterwards, so for that product the keypad text replaces
                    // the earlier text and the hint row is hidden again.
                    case 0:
                        helper.setText(R.id.tv_state, ((BaseApplication) BaseApp.getContext()).isIotNetOk() ? mContext.getString(R.string.Unconnected) : mContext.getString(R.string.iot_state_hint));
                        helper.setVisible(R.id.rl_net_click, true);
                        helper.setGone(R.id.rl_name_type, true);
                        if (item.getDetails().getProductId() == AddDeviceUtils.MYKEPPADAY) {
                            helper.setVisible(R.id.rl_net_click, false);
                            helper.setText(R.id.tv_state, mContext.getResources().getString(R.string.keypad));
                        }
                        break;
                    // With no network the no-network hint is shown instead of the connecting text.
                    // In this type the name background is not greyed here, unlike types 1 and 2.
                    case 1:
                        if (!((BaseApplication) BaseApp.getContext()).isIotNetOk()) {
                            helper.setText(R.id.tv_state, mContext.getString(R.string.iot_state_hint));//无网络
                        } else {
                            helper.setText(R.id.tv_state, AddDeviceUtils.getChangePwdType(item.getDetails().getProductId()) == 3 ? mContext.getString(R.string.In_connection) : mContext.getString(R.string.In_connection));//"连接中"
                        }
                        break;

                    case 2:
                        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("OK" + detailsBean.getDid(), "");
                        // Online: the name views are set explicitly to black on white and the hint
                        // row is hidden.
                        helper.setGone(R.id.rl_name_type, true);
                        helper.setVisible(R.id.rl_net_click, false);
                        helper.setText(R.id.tv_state, mContext.getString(R.string.On_line));//"在线"

                        helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.black_333333));
                        helper.setBackgroundColor(R.id.tv_name, mContext.getResources().getColor(R.color.white));
                        helper.setBackgroundColor(R.id.tv_name_type, mContext.getResources().getColor(R.color.white));
                        helper.setTextColor(R.id.tv_name_type, mContext.getResources().getColor(R.color.black_333333));
                        break;

                    case 3:
                        helper.setText(R.id.tv_state, mContext.getString(R.string.connection_failed));//"连接失败"
                        helper.setBackgroundColor(R.id.tv_name, mContext.getResources().getColor(R.color.gray_999999));
                        helper.setBackgroundColor(R.id.tv_name_type, mContext.getResources().getColor(R.color.gray_999999));
                        helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.white));
                        helper.setTextColor(R.id.tv_name_type, mContext.getResources().getColor(R.color.white));
                        break;

                    // Password-error status: super users see the error text plus a modify action.
                    // Other users see the change-password text and an empty action text, but the
                    // hint row is still shown.
                    case 4:
                        helper.setText(R.id.tv_state, mContext.getResources().getString(R.string.pppp_status_pwd_error));//"密码错误"
                        helper.setBackgroundColor(R.id.tv_name, mContext.getResources().getColor(R.color.gray_999999));
                        helper.setBackgroundColor(R.id.tv_name_type, mContext.getResources().getColor(R.color.gray_999999));
                        helper.setText(R.id.tv_net_hint_info, item.isIsSuper() ? mContext.getResources().getString(R.string.pppp_status_pwd_error) : mContext.getResources().getString(R.string.change_pwd));
                        helper.setText(R.id.tv_net_onclick, item.isIsSuper() ? mContext.getResources().getString(R.string.click_modify) : "");
                        helper.setVisible(R.id.rl_net_click, true);
                        break;

                    // Any other status hides the hint row and sets no status text.
                    default:
                        helper.setVisible(R.id.rl_net_click, false);
                        break;

                }


                break;
            // Registering tv_name as a child click sends its taps to the adapter's child-click
            // listener. The help view is removed from the layout for this type.
            case 1:
                helper.addOnClickListener(R.id.tv_name);
                helper.setGone(R.id.rl_name_type, true);
                helper.setGone(R.id.tv_net_help, false);
                helper.setGone(R.id.tv_name, true);
                helper.setText(R.id.tv_name, "" + detailsBean.getDefaultName());
                // The camera settings icon is shown when initWebcam returns true for the product
                // and is GONE when it returns false.
                helper.setGone(R.id.iv_camere_setting, AddDeviceUtils.initWebcam(detailsBean.getProductId()));
                helper.setVisible(R.id.rl_net_click, false);
                if (userModel == 0) {
                    helper.setImageResource(R.id.iv_user_model, R.drawable.ic_user_wifi_white);
                    LogUtils.e(detailsBean.getDefaultName() + " wwww=" + helper.getView(R.id.iv_user_model).getVisibility());
                } else {
                    helper.setImageResource(R.id.iv_user_model, R.drawable.ic_user_ble_white);
                }
                // Same set of statuses as type 0, but several branches also grey the name
                // background, and the online and failure cases take camera-specific paths.
                switch (detailsBean.getStatus()) {
                    // Shared device: only the hint row is hidden, and the status text keeps the
                    // layout default.
                    case -5:
                        helper.setVisible(R.id.rl_net_click, false);
                        break;

                    case -4:
                        helper.setText(R.id.tv_state, mContext.getString(R.string.Device_is_disabled));//设备禁用
                        helper.setBackgroundColor(R.id.tv_name, mContext.getResources().getColor(R.color.gray_999999));

                        break;

                    case -3:
                        helper.setText(R.id.tv_state, mContext.getString(R.string.Device_not_activated));//设备未激活
                        helper.setBackgroundColor(R.id.tv_name, mContext.getResources().getColor(R.color.gray_999999));

                        break;
                    case -2:
                        helper.setText(R.id.tv_state, mContext.getString(R.string.device_offline));//"设备离线"
                        helper.setBackgroundColor(R.id.tv_name, mContext.getResources().getColor(R.color.gray_999999));
                        helper.setVisible(R.id.rl_net_click, true);
                        break;

                    case -1:
                        helper.setText(R.id.tv_state, mContext.getString(R.string.Server_query_failed));//"服务器获取失败"
                        helper.setBackgroundColor(R.id.tv_name, mContext.getResources().getColor(R.color.gray_999999));
                        helper.setVisible(R.id.rl_net_click, true);

                        break;
                    // Unlike type 0, the name is greyed with white text when not connected. The
                    // MYKEPPADAY override still runs last and wins.
                    case 0:
                        helper.setText(R.id.tv_state, ((BaseApplication) BaseApp.getContext()).isIotNetOk() ? mContext.getString(R.string.Unconnected) : mContext.getString(R.string.iot_state_hint));
                        helper.setBackgroundColor(R.id.tv_name, mContext.getResources().getColor(R.color.gray_999999));
                        helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.white));
                        helper.setVisible(R.id.rl_net_click, true);
                        helper.setGone(R.id.rl_name_type, true);
                        if (item.getDetails().getProductId() == AddDeviceUtils.MYKEPPADAY) {
                            helper.setVisible(R.id.rl_net_click, false);
                            helper.setText(R.id.tv_state, mContext.getResources().getString(R.string.keypad));
                        }
                        break;
                    // The status text follows the network flag, but the name background turns grey
                    // in both cases.
                    case 1:
                        if (!((BaseApplication) BaseApp.getContext()).isIotNetOk()) {
                            helper.setText(R.id.tv_state, mContext.getString(R.string.iot_state_hint));//无网络
                        } else {
                            helper.setText(R.id.tv_state, AddDeviceUtils.getChangePwdType(item.getDetails().getProductId()) == 3 ? mContext.getString(R.string.In_connection) : mContext.getString(R.string.In_connection));//"连接中"
                        }
                        helper.setBackgroundColor(R.id.tv_name, mContext.getResources().getColor(R.color.gray_999999));
                        break;


                    case 2:
                        // Reads the string stored under "OK" plus the DID, or "" if none was
                        // stored. It is compared below with the item's pnp password and with the
                        // literal "888888".
                        String psw = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("OK" + detailsBean.getDid(), "");

                        if (item.getItemType() == 1 || item.getItemType() == 2) {
                            // isHKWS rows show plain online text with a primary-coloured type
                            // label. The break leaves the status switch, so the hint row stays
                            // hidden as set above.
                            if (item.isHKWS()) {
                                helper.setGone(R.id.rl_name_type, true);
                                helper.setText(R.id.tv_state, mContext.getString(R.string.On_line));

                                helper.setBackgroundColor(R.id.tv_name_type, mContext.getResources().getColor(R.color.colorPrimary));
                                helper.setTextColor(R.id.tv_name_type, mContext.getResources().getColor(R.color.white));
                                break;
                            }
                            // Non-isHKWS rows start with the video text, a primary-coloured name
                            // and the type label removed. The checks below decide whether a hint
                            // is added.
                            helper.setText(R.id.tv_state, mContext.getString(R.string.Video_frequency));
                            helper.setBackgroundColor(R.id.tv_name, mContext.getResources().getColor(R.color.colorPrimary));
                            helper.setGone(R.id.rl_name_type, false);
                            // && binds tighter than ||, so this reads (stored equals pnpPassword
                            // and stored is not "888888") or not super. For example, a super user
                            // with stored "abc" and pnp "abc" stops here with no hint, and every
                            // non-super user stops here too.
                            if (psw.equals(detailsBean.getPnpPassword()) && !"888888".equals(psw) || !item.isIsSuper()) {
                                helper.setText(R.id.tv_state, mContext.getString(R.string.Video_frequency));
                                helper.setBackgroundColor(R.id.tv_name, mContext.getResources().getColor(R.color.colorPrimary));
                                helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.white));
                                break;
                            }
                            // This point is reached only by super users whose stored string
                            // differs from pnpPassword or equals "888888". Each of the following
                            // writes sets the device_suggest text.
                            if (psw.equals(item.getDetails().getPnpPassword())) {
                                helper.setText(R.id.tv_net_hint_info, mContext.getResources().getString(R.string.device_suggest));
                            } else if (!"888888".equals(psw)) {
                                helper.setText(R.id.tv_net_hint_info, mContext.getResources().getString(R.string.device_suggest));
                            }
                            if (!psw.equals(detailsBean.getPnpPassword())) {
                                helper.setText(R.id.tv_net_hint_info, R.string.device_suggest);
                            }
                            helper.setText(R.id.tv_net_onclick, item.isIsSuper() ? mContext.getResources().getString(R.string.device_click_edit) : "");
                            // The hint row becomes visible only when initWebcam is true for the
                            // product, so the edit action appears only on rows that also show the
                            // settings icon.
                            helper.setVisible(R.id.rl_net_click, AddDeviceUtils.initWebcam(detailsBean.getProductId()));
                        }
                        break;

                    // Same password-error handling as type 0: the action text is filled only for
                    // super users, and the hint row is shown either way.
                    case 4:
                        helper.setText(R.id.tv_state, mContext.getResources().getString(R.string.pppp_status_pwd_error));//"密码错误"
                        helper.setBackgroundColor(R.id.tv_name, mContext.getResources().getColor(R.color.gray_999999));
                        helper.setBackgroundColor(R.id.tv_name_type, mContext.getResources().getColor(R.color.gray_999999));
                        helper.setText(R.id.tv_net_hint_info, item.isIsSuper() ? mContext.getResources().getString(R.string.pppp_status_pwd_error) : mContext.getResources().getString(R.string.change_pwd));
                        helper.setText(R.id.tv_net_onclick, item.isIsSuper() ? mContext.getResources().getString(R.string.click_modify) : "");
                        helper.setVisible(R.id.rl_net_click, true);
                        break;

                    // The connection-failed text is set first and then replaced by
                    // PPPPMsgUtils.info for the DID, so the text the user sees comes from that
                    // call. The grey colouring is applied to both name views.
                    case 3:
                        helper.setText(R.id.tv_state, mContext.getString(R.string.connection_failed));//"连接失败"
                        if (item.getItemType() == 1 || item.getItemType() == 2) {
                            helper.setBackgroundColor(R.id.tv_name, mContext.getResources().getColor(R.color.gray_999999));
                            helper.setBackgroundColor(R.id.tv_name_type, mContext.getResources().getColor(R.color.gray_999999));
                            helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.white));
                            helper.setTextColor(R.id.tv_name_type, mContext.getResources().getColor(R.color.white));
                            helper.setText(R.id.tv_state, PPPPMsgUtils.info(item.getDetails().getDid()));
                            LogUtils.e(item.getDetails().getDid() + PPPPMsgUtils.info(item.getDetails().getDid()));
                        }
                        break;

                    // An unlisted status hides the hint row and leaves the status text from the
                    // layout.
                    default:
                        helper.setVisible(R.id.rl_net_click, false);
                        break;
                }
                break;

            // Same structure as type 1, except the camera settings icon is always shown and the
            // online case reads a live online-state map.
            case 2:

                helper.addOnClickListener(R.id.tv_name);
                helper.setGone(R.id.rl_name_type, true);
                helper.setGone(R.id.tv_net_help, false);
                helper.setGone(R.id.tv_name, true);
                helper.setText(R.id.tv_name, "" + detailsBean.getDefaultName());
                helper.setGone(R.id.iv_camere_setting, true);
                helper.setVisible(R.id.rl_net_click, false);

                if (userModel == 0) {
                    helper.setImageResource(R.id.iv_user_model, R.drawable.ic_user_wifi_white);
                    LogUtils.e(detailsBean.getDefaultName() + " wwww=" + helper.getView(R.id.iv_user_model).getVisibility());
                } else {
                    helper.setImageResource(R.id.iv_user_model, R.drawable.ic_user_ble_white);
                }
                switch (detailsBean.getStatus()) {
                    // Shared device: only the hint row is hidden.
                    case -5:
                        helper.setVisible(R.id.rl_net_click, false);
                        break;

                    case -4:
                        helper.setText(R.id.tv_state, mContext.getString(R.string.Device_is_disabled));//设备禁用
                        helper.setBackgroundColor(R.id.tv_name, mContext.getResources().getColor(R.color.gray_999999));

                        break;

                    case -3:
                        helper.setText(R.id.tv_state, mContext.getString(R.string.Device_not_activated));//设备未激活
                        helper.setBackgroundColor(R.id.tv_name, mContext.getResources().getColor(R.color.gray_999999));

                        break;
                    case -2:
                        helper.setText(R.id.tv_state, mContext.getString(R.string.device_offline));//"设备离线"
                        helper.setBackgroundColor(R.id.tv_name, mContext.getResources().getColor(R.color.gray_999999));
                        helper.setVisible(R.id.rl_net_click, true);
                        break;

                    case -1:
                        helper.setText(R.id.tv_state, mContext.getString(R.string.Server_query_failed));//"服务器获取失败"
                        helper.setBackgroundColor(R.id.tv_name, mContext.getResources().getColor(R.color.gray_999999));
                        helper.setVisible(R.id.rl_net_click, true);

                        break;
                    // The not-connected status greys the name and shows the hint row, except for
                    // the MYKEPPADAY product, whose keypad text and hidden hint row are applied
                    // last.
                    case 0:
                        helper.setText(R.id.tv_state, ((BaseApplication) BaseApp.getContext()).isIotNetOk() ? mContext.getString(R.string.Unconnected) : mContext.getString(R.string.iot_state_hint));
                        helper.setBackgroundColor(R.id.tv_name, mContext.getResources().getColor(R.color.gray_999999));
                        helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.white));
                        helper.setVisible(R.id.rl_net_click, true);
                        helper.setGone(R.id.rl_name_type, true);
                        if (item.getDetails().getProductId() == AddDeviceUtils.MYKEPPADAY) {
                            helper.setVisible(R.id.rl_net_click, false);
                            helper.setText(R.id.tv_state, mContext.getResources().getString(R.string.keypad));
                        }
                        break;
                    // The status text follows the network flag, and the name background is greyed
                    // in both cases.
                    case 1:
                        if (!((BaseApplication) BaseApp.getContext()).isIotNetOk()) {
                            helper.setText(R.id.tv_state, mContext.getString(R.string.iot_state_hint));//无网络
                        } else {
                            helper.setText(R.id.tv_state, AddDeviceUtils.getChangePwdType(item.getDetails().getProductId()) == 3 ? mContext.getString(R.string.In_connection) : mContext.getString(R.string.In_connection));//"连接中"
                        }
                        helper.setBackgroundColor(R.id.tv_name, mContext.getResources().getColor(R.color.gray_999999));
                        break;


                    case 2:
                        // Reads the same "OK" plus DID entry as type 1, with "" when nothing was
                        // stored.
                        String psw = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("OK" + detailsBean.getDid(), "");

                        if (item.getItemType() == 1 || item.getItemType() == 2) {
                            // isHKWS rows show online with a primary-coloured type label and leave
                            // the switch with the hint row hidden.
                            if (item.isHKWS()) {
                                helper.setGone(R.id.rl_name_type, true);
                                helper.setText(R.id.tv_state, mContext.getString(R.string.On_line));

                                helper.setBackgroundColor(R.id.tv_name_type, mContext.getResources().getColor(R.color.colorPrimary));
                                helper.setTextColor(R.id.tv_name_type, mContext.getResources().getColor(R.color.white));
                                break;
                            } else {

                                // type keeps 0 unless the online-state map holds an entry for this
                                // DID.
                                int type = 0;


                                // An empty DID skips the lookup. get returns a boxed value that is
                                // unboxed into an int, so a null stored under the key throws, and
                                // the catch then leaves type at 0.
                                if (!TextUtils.isEmpty(item.getDetails().getDid())) {
                                    try {
                                        if (BaseApplication.getApp().getOnLineState().containsKey(item.getDetails().getDid())) {
                                            type = BaseApplication.getApp().getOnLineState().get(item.getDetails().getDid());
                                        }
                                    } catch (Exception e) {
                                        // state unavailable, treat as 0
                                    }
                                }
                                // 2 means online with video
                                if (type == 2) {
                                    // With type 2 the two strings are joined with a hyphen, giving
                                    // online text, "-", then video text. Any other value gives
                                    // plain online text.
                                    helper.setText(R.id.tv_state, mContext.getString(R.string.On_line) + "-" + mContext.getString(R.string.Video_frequency));//"在线"

                                } else {
                                    helper.setText(R.id.tv_state, mContext.getString(R.string.On_line));//"在线"

                                }
                                // The name gets the primary colour and the type label is removed,
                                // whichever text was chosen above.
                                helper.setBackgroundColor(R.id.tv_name, mContext.getResources().getColor(R.color.colorPrimary));

                                helper.setGone(R.id.rl_name_type, false);


                                // True only for super users whose stored string differs from
                                // pnpPassword or equals "888888". For example, stored "888888"
                                // gives the device_suggest hint, while stored "" with pnp "x"
                                // gives the change_net_pwd hint. Non-super users keep the hint row
                                // hidden as set at the top of this type.
                                if ((!psw.equals(detailsBean.getPnpPassword()) || "888888".equals(psw)) && item.isIsSuper()) {


                                    if (psw.equals("888888")) {
                                        helper.setText(R.id.tv_net_hint_info, R.string.device_suggest);
                                        helper.setVisible(R.id.rl_net_click, true);

                                    } else if (!psw.equals(detailsBean.getPnpPassword())) {
                                        helper.setText(R.id.tv_net_hint_info, R.string.change_net_pwd);
                                        helper.setVisible(R.id.rl_net_click, true);
                                    } else {
                                        helper.setVisible(R.id.rl_net_click, false);
                                    }
                                }

                                // The edit action text is empty for non-super users, so even when
                                // the row is shown there is nothing to tap.
                                helper.setText(R.id.tv_net_onclick, item.isIsSuper() ? mContext.getResources().getString(R.string.device_click_edit) : "");
                            }
                        } else {
                            helper.setText(R.id.tv_state, mContext.getString(R.string.Video_frequency));
                            helper.setBackgroundColor(R.id.tv_name, mContext.getResources().getColor(R.color.colorPrimary));
                            helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.white));
                        }
                        break;

                    // Beyond type 1's handling, super users also get a retry action, and the hint
                    // row is shown for everyone.
                    case 3:
                        helper.setText(R.id.tv_state, mContext.getString(R.string.connection_failed));//"连接失败"
                        if (item.getItemType() == 1 || item.getItemType() == 2) {
                            helper.setBackgroundColor(R.id.tv_name, mContext.getResources().getColor(R.color.gray_999999));
                            helper.setBackgroundColor(R.id.tv_name_type, mContext.getResources().getColor(R.color.gray_999999));
                            helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.white));
                            helper.setTextColor(R.id.tv_name_type, mContext.getResources().getColor(R.color.white));
                            helper.setText(R.id.tv_state, PPPPMsgUtils.info(item.getDetails().getDid()));
                            LogUtils.e(item.getDetails().getDid() + PPPPMsgUtils.info(item.getDetails().getDid()));
                            helper.setText(R.id.tv_net_onclick, item.isIsSuper() ? mContext.getResources().getString(R.string.Click_Retry) : "");
                            helper.setVisible(R.id.rl_net_click, true);
                        }
                        break;

                    // Password error: the hint text and modify action depend on isIsSuper, and the
                    // hint row is shown in both cases.
                    case 4:
                        helper.setText(R.id.tv_state, mContext.getResources().getString(R.string.pppp_status_pwd_error));//"密码错误"
                        helper.setBackgroundColor(R.id.tv_name, mContext.getResources().getColor(R.color.gray_999999));
                        helper.setBackgroundColor(R.id.tv_name_type, mContext.getResources().getColor(R.color.gray_999999));
                        helper.setText(R.id.tv_net_hint_info, item.isIsSuper() ? mContext.getResources().getString(R.string.pppp_status_pwd_error) : mContext.getResources().getString(R.string.change_pwd));
                        helper.setText(R.id.tv_net_onclick, item.isIsSuper() ? mContext.getResources().getString(R.string.click_modify) : "");
                        helper.setVisible(R.id.rl_net_click, true);
                        break;


                    // An unlisted status only hides the hint row.
                    default:
                        helper.setVisible(R.id.rl_net_click, false);
                        break;


                }

                break;
        }
        // This runs after the type switch for every row, so a product whose IotModle is not 1 has
        // the icon and its label made INVISIBLE, whatever image was picked above.
        boolean hasModeIcon = AddDeviceUtils.IotModle(detailsBean.getProductId()) == 1;
        helper.setVisible(R.id.iv_user_model, hasModeIcon);
        helper.setVisible(R.id.tv_user_model, hasModeIcon);
        // The mode icon's tap goes to the adapter's child-click listener, the same as tv_name and
        // the hint action.
        helper.addOnClickListener(R.id.iv_user_model);

        ImageView imageView = helper.getView(R.id.iv_show_img);

        // A placeholder and error image that are the same means loading and failure look
        // identical. The override asks Glide to decode at 320x180 before centerCrop, and low
        // priority lets other requests in the list go first.
        RequestOptions options = new RequestOptions().placeholder(bgId).error(bgId).skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL).override(320, 180).priority(Priority.LOW).centerCrop();

        // When the item has an OSS file, its request URL is loaded; otherwise the bgId resource
        // itself is loaded, so rows without a file show the background image. The context comes
        // from the row's own view.
        Glide.with(helper.getConvertView().getContext()).load(item.getOssFile() != null ? item.getOssFile().getRequestUrl() : bgId) .apply(options).into(imageView);
        // These child clicks are registered on every row. For types 1 and 2 the help view was made
        // GONE earlier, so it only shows up in type 0 rows.
        helper.addOnClickListener(R.id.tv_net_onclick);
        helper.addOnClickListener(R.id.tv_net_help);
    }
}
