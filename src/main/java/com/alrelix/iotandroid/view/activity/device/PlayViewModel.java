/*
 * Holds play-screen state as LiveData and sends native commands for one device. init must run
 * first: it saves the device id and loads that device's saved resolution from MMKV.
 * initCameraParams then starts the live stream at that resolution, requests system parameters and
 * status, and can also ask for light and siren status. The remaining flags are only held here.
 */
package com.alrelix.iotandroid.view.activity.device;

import androidx.lifecycle.MutableLiveData;

import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.net.base.BaseViewModel;
import com.alrelix.iotandroid.utils.SystemValue;
import com.tencent.mmkv.MMKV;

import vstc2.nativecaller.NativeCaller;

public class PlayViewModel extends BaseViewModel {


    /**
     * Starts at 0.
     */
    public MutableLiveData<Integer> thisTalkAudioType = new MutableLiveData<>(0);

    public MutableLiveData<Boolean> isLongClick = new MutableLiveData<>(false);
    public MutableLiveData<Boolean> isMcriophone = new MutableLiveData<>(false);
    public MutableLiveData<Boolean> isTalking = new MutableLiveData<>(false);
    public MutableLiveData<Boolean> bAudioStart = new MutableLiveData<>(false);
    public MutableLiveData<Boolean> bAudioRecordStart = new MutableLiveData<>(false);
    public  MutableLiveData<Boolean> isWindowShow = new MutableLiveData<>(false);
    /**
     * 默认值 2
     */
    public  MutableLiveData<Integer> nResolution = new MutableLiveData<>(2);//分辨率
    public MutableLiveData<Boolean> isFlag = new MutableLiveData<>(false);
    /**
     * Empty until init runs; calls made before that send an empty id.
     */
    private String strDID="";

    public PlayViewModel() {
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }

    public void init(DeviceListResponse.ItemsBean itemsBean){
        MMKV mmkv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
        //默认值2
        int resolution = mmkv.getInt("deviceResolutionStatus" + itemsBean.getDetails().getDid(), 2);
        nResolution.setValue(resolution);

        strDID = itemsBean.getDetails().getDid();

    }

    /**
     * 开启视频流并获取设备参数
     */
    public void initCameraParams(boolean isLinght){
        // Passes the current nResolution value, loaded by init.
        NativeCaller.StartPPPPLivestream(strDID, 10, nResolution.getValue());

        getCameraParams();

        if(isLinght)
            getLightAndSirenStatte(strDID, SystemValue.devicePass);

    }

    /**
     * Requests system parameters with code 2, then the status; replies are not read here.
     */
    public void getCameraParams(){
        //获取系统的参数
        NativeCaller.PPPPGetSystemParams(strDID, 2);
        getCamereState(strDID);
    }

    /**
     * Static, taking the id and password as arguments, so it can be called without a view model.
     */
    public static void getLightAndSirenStatte(String did, String pwd) {
        // Password goes into the query string as given, with no encoding.
        NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2109&command=2&loginuse=admin&loginpas=" + pwd, 1);

    }

    /**
     *  获取设备状态
     */
    public void getCamereState(String did){
        // The same password fills both the loginpas and pwd fields.
        NativeCaller.TransferMessage(did, "get_status.cgi?loginuse=admin&loginpas=" + SystemValue.devicePass + "&user=admin&pwd=" + SystemValue.devicePass, 1);

    }

}
