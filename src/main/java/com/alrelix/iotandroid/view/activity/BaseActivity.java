/*
 * Serves as the shared base for the app's screens: it inflates the subclass layout, binds views,
 * registers with EventBus and the foreground tracker, and tracks whether the screen is visible.
 * onCreate runs a fixed order (onInitFirst, setContentView(getLayout()), listener registration,
 * injectView, doInOnCreate, subscribe), so subclass code in doInOnCreate can rely on dialogUtils,
 * mContext and bound views. It also drives self-update: an UpDateAppResponse event stores version
 * data in MMKV, downInfo checks install permission, gotoDownUrl reuses a cached APK or downloads
 * one while ProgressFlatEvent updates a progress dialog, and installAPK launches the installer. A
 * further flow loads service areas, lets the user pick one in a dialog and registers the choice
 * with the server.
 */
package com.alrelix.iotandroid.view.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApp;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.app.BaseConstant;
import com.alrelix.iotandroid.app.ForegroundCallbacks;
import com.alrelix.iotandroid.bean.domain.event.ProgressFlatEvent;
import com.alrelix.iotandroid.bean.domain.event.ToForegroundEvent;
import com.alrelix.iotandroid.bean.response.ALiYunLocalUrlResoponse;
import com.alrelix.iotandroid.bean.response.MyUserInfoResponse;
import com.alrelix.iotandroid.bean.response.UpDateAppResponse;
import com.alrelix.iotandroid.net.api.DeviceCompanyApi;
import com.alrelix.iotandroid.net.api.FileCallBack;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.net.base.DataListener;
import com.alrelix.iotandroid.net.base.StatusInfo;
import com.alrelix.iotandroid.utils.AppUtils;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.Log;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.utils.UiUtils;
import com.alrelix.iotandroid.view.dialog.QMAutoTest2DialogBuilder;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.tencent.mmkv.MMKV;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.zhpan.idea.dialog.DialogUtils;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.net.common.ResponseObserver;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * Subclasses must supply getLayout and doInOnCreate; setAreaInfo, setAreaChange, showUpdateDialog,
 * subscribe and onRefreshBundle are empty hooks they may override.
 */
public abstract class BaseActivity extends RxAppCompatActivity implements DataListener, ForegroundCallbacks.Listener {

    /**
     * Layout resource id passed to setContentView in onCreate, before ButterKnife binds views.
     */
    public abstract int getLayout();

    /**
     * Called from onCreate after injectView, so bound views, mContext and dialogUtils are already
     * set.
     */
    public abstract void doInOnCreate();

    /**
     * Hook called after getAliyunLocal has loaded a non-empty area list and matched nowLocalArea
     * where possible.
     */
    public void setAreaInfo() {
    }

    /**
     * Hook called only after the server answers code 200 to an area change and the stored areaId
     * and user have been updated.
     */
    public void setAreaChange() {
    }

    /**
     * Receives every update event together with the type from AppUtils.type; the base does
     * nothing, so a subclass must show any prompt and call downInfo itself.
     */
    public void showUpdateDialog(UpDateAppResponse beam, int type) {
    }

    /**
     * Assigned in onCreate after onInitFirst and setContentView, so it is still null inside
     * onInitFirst and getLayout.
     */
    protected Activity mContext;

    /**
     * Area list from the last successful getAliyunLocal response; null until one arrives.
     */
    public List<ALiYunLocalUrlResoponse> aliyunListDate;

    /**
     * Currently selected area: set from the stored areaId match, the first entry as fallback, or a
     * dialog click, and read when the user submits.
     */
    private ALiYunLocalUrlResoponse nowLocalArea;

    /**
     * Kept so showSingleChoiceDialog does not open a second area dialog while one is still
     * showing.
     */
    private QMUIDialog mAliyunDialog;

    /**
     * Built once by showAutoDialog2 and reused; the builder is kept because its progress view is
     * what onMessageEvent(ProgressFlatEvent) updates.
     */
    private QMUIDialog progressDialog;//dialog
    private QMAutoTest2DialogBuilder autoTestDialogBuilder;//dialog

    private Unbinder mUnbinder ;

    /**
     * Created in onInitFirst; onDestroy calls dismissProgress on it, so an override of onInitFirst
     * must still call super or create it.
     */
    public DialogUtils dialogUtils;

    private boolean isShow=false;

    public boolean isUiShow() {
        return isUiShow;
    }

    public void setUiShow(boolean uiShow) {
        isUiShow = uiShow;
    }

    /**
     * True between onResume and onPause, and starts true before the first resume.
     */
    private boolean isUiShow=true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On Android 8.0+ with a translucent or floating window, orientation is fixed through
        // UiUtils before super.onCreate; setRequestedOrientation below drops later requests in the
        // same case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 判断是否是8.0系统并且是全透明或者半透明
            if (UiUtils.isTranslucentOrFloating(this)) {
                UiUtils.fixOrientation(this);
            }
        }
        // Removing saved fragment state under both the support and androidx keys stops
        // super.onCreate from restoring old fragments, so subclasses always create theirs fresh.
        if (savedInstanceState != null) {
            String FRAGMENTS_TAG = "android:support:fragments";
            savedInstanceState.remove(FRAGMENTS_TAG);
            savedInstanceState.remove("androidx:fragments");
        }
        super.onCreate(savedInstanceState);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Runs before setContentView so dialogUtils exists and the activity is listed in
        // BaseApp.activities as early as possible.
        onInitFirst();
        setContentView(getLayout());
        // Undone by removeListener in onDestroy, so the tracker does not keep calling a destroyed
        // activity.
        ForegroundCallbacks.get(BaseApp.getContext()).addListener(this);
        mContext=this;
        injectView();
        doInOnCreate();
        subscribe();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // injectView already registers in onCreate; the check prevents a second registration,
        // which EventBus rejects with an exception.
        if(!EventBus.getDefault().isRegistered(this))EventBus.getDefault().register(this);
        isShow =true;
        setUiShow(true);
        // The permission, login, web view and pick screens skip this; elsewhere a stored Languages
        // value that differs from the current language is logged and then cleared, so it is acted
        // on only once.
        if(getClass()!=PermissionActivity.class&&getClass()!=LoginGoActivity.class&&getClass()!=WebViewActivity.class&&getClass()!=PickActivity.class) {
            MMKV kv = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE);
            String newLocale = kv.getString("Languages", "");
            if (!TextUtils.isEmpty(newLocale)) {
                if (!AppUtils.getLanguage().equals(newLocale)) {
                    LogUtils.e("我是语言变化监听");
                    kv.putString("Languages", "");
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared together; subclasses read the state through isUiShow().
        isShow =false;
        setUiShow(false);
    }

    @Override
    protected void onDestroy() {
        ForegroundCallbacks.get(this).removeListener(this);
        super.onDestroy();
        // Matches the add in onInitFirst so the app-wide activity list does not keep destroyed
        // screens.
        BaseApp.activities.remove(this);
        if(null != mUnbinder){
            mUnbinder.unbind();
        }
        // Closes any progress dialog opened through dialogUtils before the window goes away.
        dialogUtils.dismissProgress();
        if(EventBus.getDefault().isRegistered(this))EventBus.getDefault().unregister(this);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On Android 8.0+ with a translucent or floating window, orientation requests return here
        // without reaching super.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 判断是否是8.0系统并且是全透明或者半透明
            if (UiUtils.isTranslucentOrFloating(this)) {
                return;
            }
        }
        super.setRequestedOrientation(requestedOrientation);
    }


    public void subscribe(){}

    public void onInitFirst(){
        dialogUtils=new DialogUtils();
        BaseApp.activities.add(this);
    }
    /**
     * Must run after setContentView because ButterKnife binds against the inflated layout; it also
     * makes the status bar translucent with light-mode icons.
     */
    public void injectView(){
        mUnbinder=ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        if(!EventBus.getDefault().isRegistered(this))EventBus.getDefault().register(this);

    }

    public void onRefreshBundle(Bundle bundle){}

    /**
     * On Android 8.0+ the install permission is requested through XXPermissions first; on older
     * versions the download starts at once.
     */
    public void downInfo(String url) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                XXPermissions.with(this)
                        .permission("android.permission.REQUEST_INSTALL_PACKAGES")
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // A full grant downloads only when the isGoogle resource is false;
                                // otherwise a progress dialog carrying the
                                // app_update_type_be_found message is shown.
                                if (all) {
                                    if (!mContext.getResources().getBoolean(R.bool.isGoogle)) {
                                        gotoDownUrl(url);
                                    }
                                } else {
                                    dialogUtils.showProgress(mContext, getString(R.string.app_update_type_be_found), 4);
                                }
                            }
                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                // never is true when the user blocked further prompts; a toast is
                                // shown if still not granted, then the system permission page is
                                // opened.
                                if (never) {
                                    if(!XXPermissions.isGranted(getApplication(),"android.permission.REQUEST_INSTALL_PACKAGES")){
                                        ToastUtils.show(mContext.getApplicationContext(), getString(R.string.app_update_type_be_found));
                                    }

                                    XXPermissions.startPermissionActivity(mContext, permissions);
                                }
                            }
                        });
            } else {
                gotoDownUrl(url);
            }
    }

    private void gotoDownUrl(String url) {

        // The URL is saved so onRequestPermissionsResult can restart downInfo after the user
        // grants install permission.
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("DownInfoUrl", url);
        // appVersion is stored by onMessageEvent with dots removed, so version 2.1.3 gives the
        // name CtsappUpdate+213.apk in the cache directory.
        String name = "CtsappUpdate+" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeString("appVersion")+".apk";
        // Expected size stored from the update event; decodeInt gives 0 when nothing was stored.
        int appVersionLenght = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeInt("appVersionLenght");
        File path =new File( mContext.getCacheDir().getAbsolutePath() + File.separator);
        boolean isHas=false;
        // A cached file counts only when both name and byte length match, so a partial download
        // with the right name is fetched again.
        File[] files = path.listFiles();
        if (null!=files) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].getName().equals(name)) {
                    if (files[i].length() == appVersionLenght) {
                        isHas = true;
                        if (progressDialog != null && progressDialog.isShowing())progressDialog.dismiss();
                        installAPK(files[i]);
                        break;
                    }
                }
            }
        }else{
            // listFiles returns null when the path is not a readable directory; the code then goes
            // on to download.
            Log.e("error","空目录");
        }
        // With no complete copy, the progress dialog is shown and a standalone Retrofit instance
        // with its own base URL downloads the file through FileCallBack under the computed name.
        if(!isHas) {
            showAutoDialog2();
            Retrofit build = new Retrofit.Builder().
                    baseUrl("https://updates.example/").build();
            DeviceCompanyApi create = build.create(DeviceCompanyApi.class);

            create.down(url).enqueue(new FileCallBack(BaseActivity.this, name) {

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing())progressDialog.dismiss();
                    ToastUtils.show(mContext, getString(R.string.net_try_again));
                }

                @Override
                public void onProgress(FileCallBack.Progress progress) {
                    // Each chunk posts an event that onMessageEvent(ProgressFlatEvent) handles on
                    // the main thread to move the dialog's progress.
                    EventBus.getDefault().post(ProgressFlatEvent.getInstance(progress.downloadedSize, progress.totalSize));
                }

                @Override
                public void onSuccess(File file, Progress progress) {
                    System.out.println("下载完成：" + file.getAbsoluteFile());
                    System.out.println("下载状态：" + progress.status);
                    // The dialog is not closed here; the progress handler dismisses it when
                    // downloaded size equals total size.
                    installAPK(file);
                }

            });
        }
    }
    /**
     * The first call builds and remembers the dialog; later calls reset its progress to 0 and show
     * the same instance again.
     */
    private void showAutoDialog2() {
        if(null==progressDialog){
            autoTestDialogBuilder = new QMAutoTest2DialogBuilder(mContext);
            autoTestDialogBuilder.setTitle(getString(R.string.loading));
            autoTestDialogBuilder.setCanceledOnTouchOutside(false);
            progressDialog = autoTestDialogBuilder.create(BaseConstant.mCurrentDialogStyle);
            progressDialog.show();
        }else{
            autoTestDialogBuilder.getEditText().setProgress(0);
            progressDialog.show();
        }
    }
    /**
     * 订阅方法，当接收到事件的时候，会调用该方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpDateAppResponse myEvent) {
        // Types 1 to 3 store the version without dots and the file size used by gotoDownUrl; any
        // other type stores nothing but is still passed to showUpdateDialog.
        int type = AppUtils.type(mContext, myEvent.getVersion());
        switch (type){
            case 1:
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("appVersion", myEvent.getVersion().replace(".",""));
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("appVersionLenght", myEvent.getOssFile().getFileSize());
                break;
            case 2:
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("appVersion", myEvent.getVersion().replace(".",""));
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("appVersionLenght", myEvent.getOssFile().getFileSize());
                break;
            case 3:
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("appVersion", myEvent.getVersion().replace(".",""));
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("appVersionLenght", myEvent.getOssFile().getFileSize());
                break;
        }
        showUpdateDialog(myEvent, type);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ProgressFlatEvent event) {
        // Percentage of the download, e.g. 512 of 2048 bytes gives 25.0, shown as 25 after the int
        // cast.
        float scale = event.getValue() * 100.0F / event.getMax();
        // Events arriving before showAutoDialog2 has built the dialog are ignored.
        if (null==autoTestDialogBuilder)return;
        Log.e("wrz", "" + scale);
        // At completion the bar is set to its final value and the dialog closed; otherwise only
        // the bar moves.
        if (event.getValue()==event.getMax()) {
            autoTestDialogBuilder.getEditText().setProgress((int) scale);
            if (progressDialog.isShowing())progressDialog.dismiss();
        }else{
            autoTestDialogBuilder.getEditText().setProgress((int) scale);
        }
    }


    /**
     * Opens the APK with ACTION_VIEW and the package-archive MIME type in a new, cleared task.
     */
    public void installAPK(File file) {
            LogUtils.e("APK url:" + file.getPath());
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // 为intent设置Uri数据和type
                Uri contentUri = FileProvider.getUriForFile(mContext, getPackageName() + ".fileprovider", file);
                i.setDataAndType(contentUri, "application/vnd.android.package-archive");
                //先判断是否有安装未知来源应用的权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    boolean haveInstallPermission = mContext.getPackageManager().canRequestPackageInstalls();
                    if (!haveInstallPermission) {//没有权限

                        if(!mContext.getResources().getBoolean(R.bool.isGoogle)) {
                            ActivityCompat.requestPermissions(mContext, new String[]{"android.permission.REQUEST_INSTALL_PACKAGES"}, 6666);
                        }
                    }
                }
            } else {
                try {
                    Process p = Runtime.getRuntime().exec(new String[]{"chmod", "644", file.toString()});
                    p.waitFor();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                i.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
            }
            // The intent starts only when some activity can handle it; otherwise nothing happens.
            boolean canResolveIntent = mContext.getPackageManager().queryIntentActivities(i, 0).size() > 0;
            if (canResolveIntent) {
                mContext.startActivity(i);
            }
    }
    private void startInstallPermissionSettingActivity() {
        //注意这个是8.0新API
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, 10086);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 6666 is the request from installAPK: a grant reruns downInfo with the saved URL, a
        // refusal on non-Google builds opens the unknown-sources settings page.
        if(requestCode==6666){
            if(grantResults.length>0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                LogUtils.e("引导6666开启安装权限");
                downInfo(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeString("DownInfoUrl"));
            }else{
                if(!mContext.getResources().getBoolean(R.bool.isGoogle)) {
                    startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES), 6667);
                    LogUtils.e("引导用户手动开启安装权限");
                }
            }
        }
    }



    /**
     * Sends the token, isAll false and isFirst, which is true when no stored UserInfo has an
     * Aliyun user or decoding it throws.
     */
    public void getAliyunLocal(boolean isToShow){
        String token = (String) MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        Map<String,Object> sampleDate = new HashMap<>();
        sampleDate.put("token", token);
        sampleDate.put("isAll",false);
        try {
            MyUserInfoResponse myUserInfoBeam= MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("UserInfo", MyUserInfoResponse.class);
            if (myUserInfoBeam==null||myUserInfoBeam.getAliyunUser()==null) {
                sampleDate.put("isFirst",true);
            }else{
                sampleDate.put("isFirst",false);
            }
        }catch (Exception e){
            sampleDate.put("isFirst",true);
        }
        RetrofitHelper.getApiService().getALiYunUserList(sampleDate).compose(RxUtil.rxSchedulerHelper(this,true)).subscribe(new ResponseObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                try{
                    // Parses the raw body as a list; any parse or IO failure is printed and leaves
                    // the list and selection unchanged.
                    BasicResponse beam = GsonUtils.fromJsonArray(responseBody.string(), ALiYunLocalUrlResoponse.class);
                    LogUtils.e( beam.getMsg() );
                    aliyunListDate= (List<ALiYunLocalUrlResoponse>) beam.getData();
                    if(aliyunListDate.size()!=0) {
                        // Stored areaId defaults to 1; the last item with a matching id wins, and
                        // with no match nowLocalArea keeps its previous value.
                        int i = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("areaId", 1);
                        for (ALiYunLocalUrlResoponse a : aliyunListDate) {
                            if (i == a.getId()) {
                                nowLocalArea = a;
                            }
                        }
                        // With isToShow the dialog opens now that the list is loaded, so
                        // showSingleChoiceDialog does not fetch again.
                        if (isToShow) showSingleChoiceDialog();
                        setAreaInfo();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 注册用户设备token
     */
    private void registerUserDeviceForToken(String aliID) {
        // Registers the chosen area id for the user's token; only code 200 persists areaId,
        // reinitialises the user and calls setAreaChange, other codes change nothing.
        String mToken = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString( "token","");
        RetrofitHelper.getApiService().registerUserDeviceForToken(mToken, aliID).compose(RxUtil.rxSchedulerHelper(this, true)).subscribe(new ResponseObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                try {
                    BasicResponse beam = GsonUtils.fromJsonArray(responseBody.string(), BasicResponse.class);

                    int code= beam.getCode();
                    if(code==200){
                       MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putInt("areaId", nowLocalArea.getId());
                       BaseApplication.app.initUser();
                        setAreaChange();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 切换区域
     */
    public void showSingleChoiceDialog() {
        // A missing or empty list triggers a fetch with isToShow true; a null list returns below
        // and the response callback reopens this dialog.
        if(null==aliyunListDate||aliyunListDate.size()==0)getAliyunLocal(true);
        // 列表尚未加载时，加载完成后会再次调用本方法
        if(null==aliyunListDate)return;
        List<String> listName=new ArrayList<>();
        // i becomes the checked index; indexOf finds the first item with the same name as the
        // stored area.
        int i=0,Id = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("areaId", 1);
        for(ALiYunLocalUrlResoponse j:aliyunListDate){
            listName.add(j.getAreaName());
            if(Id==j.getId()) {
                i=listName.indexOf(j.getAreaName());
                nowLocalArea=j;
            }
        }
        // Falls back to the first area so submit has a value when no stored id matches; the
        // checked index then stays 0.
        if(nowLocalArea==null){
            if(aliyunListDate.size()!=0)nowLocalArea=aliyunListDate.get(0);
        }
        String[] items = listName.toArray(new String[listName.size()]);
        if(null!=mAliyunDialog&&mAliyunDialog.isShowing())return;
        mAliyunDialog = new QMUIDialog.CheckableDialogBuilder(mContext)
                .setTitle(getString(R.string.string_aliyun_area))
                .setCheckedIndex(i)
                .addItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A click only records the choice; nothing is sent until submit.
                        nowLocalArea=aliyunListDate.get(which);
                    }
                })
                .addAction(R.string.cancel, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(R.string.submit, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        if(nowLocalArea!=null) {
                            // The id is sent as a string; the dialog closes only when an area is
                            // selected.
                            registerUserDeviceForToken(nowLocalArea.getId()+"");
                            dialog.dismiss();
                        }else{
                            ToastUtils.show(mContext, getString(R.string.Not_to_be_empty));
                        }
                    }
                })
                .create(BaseConstant.mCurrentDialogStyle);
        mAliyunDialog.show();
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    public void onBecameBackground() {
        if(getClass()!=PermissionActivity.class&&getClass()!=LoginGoActivity.class&&getClass()!=WebViewActivity.class&&getClass()!=PickActivity.class)EventBus.getDefault().post(ToForegroundEvent.getInstance(false));
    }

    @Override
    public void onBecameForeground() {
        EventBus.getDefault().post(ToForegroundEvent.getInstance(true));
    }


    @Override
    public void dataStart() {
    }

    @Override
    public void dataStop() {
    }

    @Override
    public void dataOther(StatusInfo statusInfo) {
        // isHint2User is called only when isUnlogin() is false.
        if(!statusInfo.isUnlogin()){
        statusInfo.isHint2User();}
    }

}
