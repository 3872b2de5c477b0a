/*
 * Shows the users a device is shared with and works out which of them count as authorized for the
 * current device. infoDate tags each incoming share record, collects the ids of accepted or
 * pending ones, posts them with the current device's details in an AliControlsBean over EventBus,
 * then loads the records into the list. convert then labels each row, calling getNowInfo, which
 * tests the user against the uidLong field set through setUidLong. Ids are kept as strings, or as
 * their last eight digits in a Long when the stored current device has product id 101, 107, 115,
 * 135 or 207.
 */
package com.alrelix.iotandroid.adpter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.bean.response.ShareUserResponse;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserForSuperAdapter extends BaseQuickAdapter<ShareUserResponse.ItemsBean, BaseViewHolder> {
    /**
     * Ids that getNowInfo tests against; only setUidLong replaces it, since infoDate builds and
     * posts its own local list.
     */
    private List<Object> uidLong=new ArrayList<>();
    public UserForSuperAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    public List<Object> getUidLong() {
        return uidLong;
    }

    /**
     * Redrawing every row is needed because convert recomputes each row's authorize type from this
     * list.
     */
    public void setUidLong(List<Object> uidLong) {
        this.uidLong = uidLong;
        notifyDataSetChanged();
    }

    public  void infoDate(List<ShareUserResponse.ItemsBean> pageInfos, List<Object> uids, boolean newData){
        // Reads the device stored under "nowDeviceItem" in the multi-process MMKV store; its
        // product id decides which id format is used below.
        DeviceListResponse.ItemsBean  nowDeviceItem =MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        List<Object> uidLong=new ArrayList<>();

        int productId=nowDeviceItem.getDetails().getProductId();
        boolean isAliyuninfo=productId==101||productId==107||productId==115|| productId==135|| productId==207;
        for (ShareUserResponse.ItemsBean datum : pageInfos) {
            // When uids is non-null, records with auth state 0 or 1 are tagged 3 and have their id
            // collected, and every other state is tagged 1; the contents of uids are never read,
            // only its null check.
            if (datum.getUser()!=null&&uids!=null) {
                Object uitem = String.valueOf(datum.getUser().getId());
                if (isAliyuninfo) {
                    // Keeps only the last eight digits of the user id as a Long, e.g. id
                    // 1234567890 becomes 34567890.
                    uitem = Long.valueOf(String.valueOf(datum.getUser().getId()).substring(String.valueOf(datum.getUser().getId()).length() - 8, String.valueOf(datum.getUser().getId()).length()));
                }
                if (datum.getAuthState() == 0 || datum.getAuthState() == 1) {
                    datum.setAuthorizeType(3);
                    uidLong.add(uitem);
                } else {
                        datum.setAuthorizeType(1);
                    }
            }else if (datum.getUser()!=null) {
                Object uitem =  String.valueOf(datum.getUser().getId());
                if (isAliyuninfo) {
                    uitem = Long.valueOf(String.valueOf(datum.getUser().getId()).substring(String.valueOf(datum.getUser().getId()).length() - 8, String.valueOf(datum.getUser().getId()).length()));
                }
                if (datum.getAuthState() == 0 ||  datum.getAuthState()== 1){
                    datum.setAuthorizeType(3);
                    uidLong.add(uitem);
                } else {
                    if (datum.getAuthState() == -2) {
                        datum.setAuthorizeType(1);
                    }
            }
        }}
        String userunique = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("Aliyun_DeviceName", "");

        // For the listed products the current user's own id, taken as the last eight characters of
        // the stored Aliyun_DeviceName, joins the list.
        if (isAliyuninfo) {
            uidLong.add(Long.valueOf(userunique.substring(userunique.length() - 8, userunique.length())));
        }
        AliControlsBean aliControlsBean = new AliControlsBean();
        AliControlsBean.ShareBean shareBean=new AliControlsBean.ShareBean();
        shareBean.setUids(uidLong);
        aliControlsBean.setShare(shareBean);
        aliControlsBean.setType(16);
        DeviceListResponse.ItemsBean   nowDeviceItem2= MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        aliControlsBean.setDetailsId(nowDeviceItem2.getDetails().getId()+"");
        aliControlsBean.setUserId(userunique);
        aliControlsBean.getMyVerify(nowDeviceItem2.getDetails().getId()+"",userunique);
        // Subscribers receive the event, carrying type 16, the id list, the device details id and
        // the user id, before the list below is updated.
        EventBus.getDefault().post(aliControlsBean);
        // newData replaces the whole list; otherwise the records are appended as a further page.
        if (newData){
            this.setNewData(pageInfos);
        }else {
            this.addData(pageInfos);
        }
    }
    @Override
    protected void convert(BaseViewHolder helper, ShareUserResponse.ItemsBean item) {
        // tv_state starts visible and is hidden only in the default case of the switch below.
        helper.setGone(R.id.tv_state,true);
        // Rows with authorize type 0 show the name and contact in one field and hide the state and
        // time. The contact is the phone number, or getE() when the phone is 0, and an empty name
        // blanks the whole field.
        if (item.getAuthorizeType()==0){
            helper.setText(R.id.tv_wifi_state, "");
            helper.setText(R.id.tv_name, item.getUser()!= null? TextUtils.isEmpty(item.getUser().getN())?"":item.getUser().getN()+"\n"+(item.getUser().getPhone()==0?item.getUser().getE():item.getUser().getPhone()): "");
            helper.setText(R.id.tv_time, "");
            helper.setGone(R.id.tv_wifi_state,false);
            helper.setGone(R.id.tv_time,false);
        }else {
            helper.setText(R.id.tv_wifi_state, item.getUser()!=null? ""+(item.getUser().getPhone()==0?item.getUser().getE():item.getUser().getPhone()): "");
            String  inffos="";
            if (item.getUser() != null && !TextUtils.isEmpty(item.getUser().getN())) {
                // refresh the authorize type before it is shown
                getNowInfo(item);
                // After getNowInfo the type is 2 or 1 whenever uidLong is non-null, so the type-3
                // label shows only when uidLong is null.
                inffos=item.getUser().getN()+"\n"+(mContext.getString(item.getAuthorizeType()==2?R.string.Wifi_module_is_authorized:item.getAuthorizeType()==3?R.string.wifiinforeturn:R.string.Wifi_module_is_not_authorized));
            }
            helper.setText(R.id.tv_name, inffos);
            helper.setText(R.id.tv_time,""+ item.getCreateTime());
            helper.setGone(R.id.tv_wifi_state,true);
            helper.setGone(R.id.tv_time,true);
        }

        helper.setImageResource(R.id.iv_img, R.mipmap.ic_touxiang_yes);
        switch (item.getAuthState()) {
            case 0:
                helper.setText(R.id.tv_state, mContext.getString(R.string.Super_Untreated));
                break;
            case 1:
                helper.setText(R.id.tv_state, mContext.getString(R.string.Super_Agreed));
                break;
            case -1:
            // Auth states -1 and 2 both show as rejected.
            case 2:
                helper.setText(R.id.tv_state, mContext.getString(R.string.Super_Rejected));
                break;
            case -2:
                helper.setText(R.id.tv_state, mContext.getString(R.string.disable));
                break;
            default:
                helper.setGone(R.id.tv_state,false);
                break;
        }
    }
    /**
     * Sets the item's authorize type to 2 if its user id, in the same format infoDate uses, is
     * found in uidLong, and to 1 otherwise. Items with no user, or a null uidLong, are left
     * unchanged.
     */
    public void getNowInfo(ShareUserResponse.ItemsBean item){
        DeviceListResponse.ItemsBean nowDeviceItem =MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        Object uitem="";
        Object itemdata;
        int productId=nowDeviceItem.getDetails().getProductId();
        boolean isAliyuninfo=productId==101||productId==107||productId==115|| productId==135|| productId==207;
        if (item.getUser() != null&&uidLong!=null) {
                uitem = String.valueOf(item.getUser().getId());
            itemdata=uitem;
            if (isAliyuninfo) {
                itemdata = Long.valueOf(String.valueOf(item.getUser().getId()).substring(String.valueOf(item.getUser().getId()).length() - 8, String.valueOf(item.getUser().getId()).length()));
                }
                if (uidLong!=null&&isContains(itemdata)) {
                    item.setAuthorizeType(2);
                } else {
                    item.setAuthorizeType(1);
                }
        }
    }
    /**
     * Matching depends on the query's type: a String is looked up with List.contains, while a Long
     * is compared with each entry after converting it from Double or String. An empty list always
     * gives false.
     */
    public boolean isContains(Object uidobject){
        if (uidLong.size()!=0) {
            if (uidobject instanceof String){
                boolean a = uidLong.contains(uidobject);
                if (a) {
                    return true;
                } else {
                    return false;
                }
            }
             if (uidobject instanceof Long){
                for (int i = 0; i < uidLong.size(); i++) {
                    Long newuid= null;
                    // A Double entry such as 3.4567890E7 is truncated to 34567890; entries of any
                    // other type, Long included, leave newuid null and never match.
                    if (uidLong.get(i) instanceof Double) {
                        newuid=new Long(((Double) uidLong.get(i)).longValue());
                    }
                    if (uidLong.get(i) instanceof String) {
                        newuid =Long.valueOf((String) uidLong.get(i));
                    }
                    if (uidobject.equals(newuid)){
                        return true;
                    }

                }
            }
        }
        return false;

    }
 }
