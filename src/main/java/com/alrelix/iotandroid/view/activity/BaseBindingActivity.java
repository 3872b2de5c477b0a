/*
 * Serves as the base for screens built on a view binding: onCreate reads the subclass's generic
 * argument to inflate the binding, then binds ButterKnife views, styles the status bar, registers
 * with EventBus and finally calls doInOnCreate. It also drives an app update: an UpDateAppResponse
 * event stores the version and size, downInfo checks install permission, gotoDownUrl reuses a
 * cached APK or downloads one while ProgressFlatEvent events move a progress dialog, and
 * installAPK checks package and signature before opening the system installer. A third flow loads
 * Aliyun areas, shows a single-choice dialog and registers the chosen area id. Empty hooks
 * (showUpdateDialog, setAreaInfo, setAreaChange) let subclasses react, and the "juhuico" MMKV
 * store carries state between these steps.
 */
package com.alrelix.iotandroid.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.viewbinding.ViewBinding;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApp;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.app.BaseConstant;
import com.alrelix.iotandroid.bean.domain.event.ProgressFlatEvent;
import com.alrelix.iotandroid.bean.response.ALiYunLocalUrlResoponse;
import com.alrelix.iotandroid.bean.response.MyUserInfoResponse;
import com.alrelix.iotandroid.bean.response.UpDateAppResponse;
import com.alrelix.iotandroid.net.api.DeviceCompanyApi;
import com.alrelix.iotandroid.net.api.FileCallBack;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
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
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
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
 * T must be the binding class named directly in the subclass's extends clause, because onCreate
 * reads it from getGenericSuperclass.
 */
public abstract class BaseBindingActivity<T extends ViewBinding> extends RxAppCompatActivity {

    /**
     * Null until onCreate inflates it, and stays null if the reflective inflate fails.
     */
    protected T viewBinding;

    /**
     * Created once by showAutoDialog2 and reused; its getEditText() view shows the download
     * percentage.
     */
    private QMAutoTest2DialogBuilder autoTestDialogBuilder;
    /**
     * Built on the first showAutoDialog2 call; dismissed when the last progress event arrives,
     * when a download fails, or when a cached APK is found.
     */
    private QMUIDialog progressDialog;
    private boolean isShow = false;
    /**
     * Assigned only after the binding is inflated, so code reached from onInitFirst or during
     * inflation sees it as null.
     */
    protected Activity mContext;
    private Unbinder mUnbinder;
    /**
     * Kept so showSingleChoiceDialog does not open a second area dialog while one is showing.
     */
    private QMUIDialog mAliyunDialog;
    /**
     * Null until the first successful area request; replaced by every later response.
     */
    public List<ALiYunLocalUrlResoponse> aliyunListDate;
    /**
     * Area that submit registers; set by a match with the stored areaId, by a tapped item, or by
     * the first-item fallback.
     */
    private ALiYunLocalUrlResoponse nowLocalArea;
    /**
     * Created in onInitFirst, so it exists by the time onDestroy calls dismissProgress.
     */
    public DialogUtils dialogUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && UiUtils.isTranslucentOrFloating(this)) {
            // 解决安卓8.0系统透明主题 Only fullscreen opaque activities can request orientation
            UiUtils.fixOrientation(this);
        }
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Runs before inflation, so dialogUtils exists and the activity is in BaseApp.activities
        // even if the binding fails.
        onInitFirst();
        // 获取泛型中的 Class 对象并实例化 Binding
        Class<T> clazz = (Class<T>) ((ParameterizedType)
                getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // Subclasses must name the binding directly, e.g. extends
        // BaseBindingActivity<ActivityMainBinding>; with a non-generic intermediate superclass the
        // ParameterizedType cast above throws ClassCastException.
        try {
            // Generated binding classes expose a static inflate(LayoutInflater), so invoke is
            // called with a null receiver.
            Method method = clazz.getDeclaredMethod("inflate", LayoutInflater.class);
            viewBinding = (T) method.invoke(null, getLayoutInflater());
            // 使用binding设置ContentView
            setContentView(viewBinding.getRoot());
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            // The exception is only printed: viewBinding stays null, no content view is set, and
            // onCreate carries on.
            e.printStackTrace();
        }
        mContext = this;
        // Runs after setContentView because ButterKnife looks up views in the inflated layout.
        injectView();
        // Last step, so subclass setup sees viewBinding, mContext and the EventBus registration.
        doInOnCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guarded because injectView already registered in onCreate and EventBus rejects a second
        // registration of the same subscriber; unregistering happens only in onDestroy, so paused
        // activities still receive events.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        isShow = true;
    }


    @Override
    protected void onPause() {
        super.onPause();
        isShow = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the add made in onInitFirst.
        BaseApp.activities.remove(this);
        if (mUnbinder != null)
            mUnbinder.unbind();
        // Closes any progress shown by the partial-grant branch of downInfo.
        dialogUtils.dismissProgress();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On Android 8+ a translucent or floating activity drops the request instead of passing it
        // to the framework; every other case goes through unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && UiUtils.isTranslucentOrFloating(this)) {
            // 透明主题下不允许设置屏幕方向
            return;
        }else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    /**
     * Called at the end of onCreate, after the binding, views and EventBus are ready.
     */
    public abstract void doInOnCreate();

    /**
     * An override must call super, or dialogUtils stays null and onDestroy's dismissProgress
     * throws NullPointerException.
     */
    public void onInitFirst() {
        dialogUtils = new DialogUtils();
        BaseApp.activities.add(this);

    }

    public void onRefreshBundle(Bundle bundle) {

    }

    /**
     * Called from onCreate after setContentView; an override that skips super leaves mUnbinder
     * null and no EventBus registration until onResume.
     */
    public void injectView() {
        mUnbinder = ButterKnife.bind(this);
        // 修改状态栏背景透明并资源颜色改黑
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Entry point of the update download: on Android 8+ it asks for install-package permission
     * through XXPermissions and downloads only when every requested permission is granted; older
     * versions download at once.
     */
    public void downInfo(String url) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            XXPermissions.with(this)
                    .permission(Manifest.permission.REQUEST_INSTALL_PACKAGES)
                    .request(new OnPermissionCallback() {


                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // Partial grant: shows dialogUtils progress with the update message
                            // and the argument 4, and downloads nothing.
                            if (!all) {
                                dialogUtils.showProgress(mContext, getString(R.string.app_update_type_be_found), 4);
                                return;
                            }
                            // 谷歌上架版本不在应用内下载
                            if (!mContext.getResources().getBoolean(R.bool.isGoogle)) {
                                gotoDownUrl(url);
                            }

                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // Only a permanent denial reacts, with a toast if the permission is
                            // still missing and then the XXPermissions settings screen; a plain
                            // denial does nothing.
                            if (never) {
                                if (!XXPermissions.isGranted(getApplication(), Manifest.permission.REQUEST_INSTALL_PACKAGES)) {
                                    ToastUtils.show(mContext.getApplicationContext(), getString(R.string.app_update_type_be_found));
                                }
                                XXPermissions.startPermissionActivity(mContext, permissions);
                            }

                        }
                    });

        } else {
            // Below Android 8 no permission request is made.
            gotoDownUrl(url);
        }

    }

    /**
     * Saves the URL so onRequestPermissionsResult can retry, then either installs a matching
     * cached APK or starts a new download.
     */
    private void gotoDownUrl(String url) {
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("DownInfoUrl", url);
        // 根据当前的版本生成安装包文件名，并取出文件大小
        String size = "CtsappUpdate+" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeString("appVersion") + ".apk";
        // Example: appVersion "123" (stored from "1.2.3") gives the name "CtsappUpdate+123.apk"; a
        // cached file counts only if its length equals appVersionLenght, so a file of any other
        // size is downloaded again.
        int lenght = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeInt("appVersionLenght");
        File file = new File(mContext.getCacheDir().getAbsolutePath() + File.separator);
        // listFiles returns null if the cache path cannot be listed; then the loop is skipped and
        // the download proceeds.
        File[] files = file.listFiles();
        File files1 = null;
        boolean iscz = false;
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].getName().equals(size) && files[i].length() == lenght) {
                    // 发现已经下载过了
                    iscz = true;
                    files1 = files[i];
                    // Closes a dialog left over from an earlier download before the installer
                    // opens.
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    // 弹出安装界面
                    installAPK(files1);

                    return;
                }
            }
        } else {
            Log.e("error", "空目录");
        }
        if (!iscz) {
            // Shows or resets the percentage dialog before the request starts, so progress events
            // find autoTestDialogBuilder set.
            showAutoDialog2();
            // 还没有下载过
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://download.example/")
                    .build();
            DeviceCompanyApi api = retrofit.create(DeviceCompanyApi.class);
            final Call<ResponseBody> task = api.down(url);
            task.enqueue(new FileCallBack(BaseBindingActivity.this, size) {
                @Override
                public void onSuccess(File file, Progress progress) {
                    System.out.println("下载完成：" + file.getAbsoluteFile());
                    System.out.println("下载状态：" + progress.status);
                    installAPK(file);
                }

                @Override
                public void onProgress(Progress progress) {
                    // Progress goes through EventBus to onMessageEvent(ProgressFlatEvent), which
                    // runs on the main thread and updates the dialog.
                    EventBus.getDefault().post(ProgressFlatEvent.getInstance(progress.downloadedSize
                            , progress.totalSize));
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                    // The dialog is dismissed here only on failure; on success it closes on the
                    // progress event whose value equals max.
                    if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                    ToastUtils.show(mContext, getString(R.string.net_try_again));
                }
            });
        }
    }


    /**
     * Creates the dialog once with BaseConstant.mCurrentDialogStyle; later calls reset its
     * progress view to 0 and show it again.
     */
    private void showAutoDialog2() {
        if (progressDialog == null) {
            autoTestDialogBuilder = new QMAutoTest2DialogBuilder(mContext);
            autoTestDialogBuilder.setTitle(R.string.loading).setCanceledOnTouchOutside(false);
            progressDialog = autoTestDialogBuilder.create(BaseConstant.mCurrentDialogStyle);
            progressDialog.show();
        } else {
            autoTestDialogBuilder.getEditText().setProgress(0);
            progressDialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpDateAppResponse myEvent) {
        // For results 1, 2 and 3 the dotless version and OSS file size are stored for
        // gotoDownUrl's cache check, and any other result stores nothing; e.g. "2.1.0" is stored
        // as "210".
        int result = AppUtils.type(mContext, myEvent.getVersion());
        switch (result) {
            case 1:
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("appVersion", myEvent.getVersion().replace(".", ""));
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("appVersionLenght", myEvent.getOssFile().getFileSize());
                break;
            case 2:
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("appVersion", myEvent.getVersion().replace(".", ""));
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("appVersionLenght", myEvent.getOssFile().getFileSize());
                break;
            case 3:
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("appVersion", myEvent.getVersion().replace(".", ""));
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("appVersionLenght", myEvent.getOssFile().getFileSize());
                break;
            default:
                break;
        }
        // Called for every result, including ones that stored nothing, so the subclass decides
        // what to show.
        showUpdateDialog(myEvent, result);
    }

    /**
     * 在子类中重写此方法，根据需要显示更新弹窗
     *
     * @param bean   版本更新信息
     * @param action AppUtils.type 返回的更新类型
     */
    public void showUpdateDialog(UpDateAppResponse bean, int action) {

    }

    /**
     * 接收下载进度事件并更新进度弹窗
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ProgressFlatEvent event) {
        // Example: value 512 of max 2048 gives 25.0, shown as 25; a max of 0 gives a float
        // infinity or NaN rather than an exception.
        float change = event.getValue() * 100.0F / event.getMax();
        // Every registered subscriber receives the event, so an activity that never ran
        // showAutoDialog2 ignores it here.
        if (autoTestDialogBuilder == null) {
            return;
        }
        Log.e("wrz", "" + change);
        // Reaching max sets the final percentage and closes the dialog, which is the normal close
        // after a successful download.
        if (event.getValue() == event.getMax()) {
            autoTestDialogBuilder.getEditText().setProgress((int) change);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } else {
            autoTestDialogBuilder.getEditText().setProgress((int) change);
        }
    }


    /**
     * Refuses and deletes files whose package or signature differ from this app; otherwise opens
     * the system installer in a new, cleared task.
     */
    public void installAPK(File apkurl) {
        LogUtils.e("APK url:" + apkurl.getPath());
        if (!isSignedLikeThisApp(apkurl)) {
            // 安装包与当前应用的包名或签名不一致，不安装
            LogUtils.e("APK package or signature mismatch:" + apkurl.getPath());
            apkurl.delete();
            return;
        }
        Intent intent = new Intent();
        //执行动作
        intent.setAction(Intent.ACTION_VIEW);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            //重点在这里，通过provider的形式
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            //authority 需与配置文件中注册 provider 时的 authorities 保持一致
            Uri apkUri = FileProvider.getUriForFile(mContext, getPackageName() + ".fileprovider", apkurl);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");

            // Android 8+ without install permission asks with request code 6666, handled in
            // onRequestPermissionsResult, yet still continues below to start the installer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !mContext.getPackageManager().canRequestPackageInstalls()) {
                // 谷歌上架版本不请求安装权限
                if (!mContext.getResources().getBoolean(R.bool.isGoogle)) {
                    ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES},
                            6666);
                }
            }
        } else {//版本小于7.0
            try {
                // Change the file permissions to allow the installer access.
                // 修改文件权限以允许安装程序访问。
                Runtime.getRuntime().exec(new String[]{"chmod", "644", apkurl.toString()}).waitFor();
            } catch (Exception e) {
                e.printStackTrace();
            }
            intent.setDataAndType(Uri.parse("file://" + apkurl.toString()), "application/vnd.android.package-archive");

        }

        // Starting only when some activity resolves the intent avoids ActivityNotFoundException
        // where no installer exists.
        List<ResolveInfo> resInfoList = mContext.getPackageManager().queryIntentActivities(intent, 0);

        //可以接受此隐式意图的Activities的个数
        if (resInfoList.size() > 0) {
            mContext.startActivity(intent);
        }
    }


    /**
     * True only when the archive parses, carries signatures, has this app's package name and an
     * equal signature array in the same order; any failure returns false.
     */
    private boolean isSignedLikeThisApp(File apk) {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // 跳转到允许安装未知来源应用的设置页面
    private void startInstallPermissionSettingActivity() {
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, 10086);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults数组：对应申请的权限的用户授权结果。
        if (requestCode == 6666) {
            // 6666 matches the request in installAPK; on grant it reruns downInfo with the URL
            // saved by gotoDownUrl.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 有权限时的操作
                LogUtils.e("引导6666开启安装权限");
                downInfo(MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeString("DownInfoUrl"));
            } else {
                // 谷歌上架版本不引导开启安装权限
                if (!mContext.getResources().getBoolean(R.bool.isGoogle)) {
                    //无权限时
                    Intent packageUri = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                    // Opens the general unknown-sources settings screen, without a package URI.
                    startActivityForResult(packageUri, 6667);

                    LogUtils.e("引导用户手动开启安装权限");
                }
            }
        }
    }


    /**
     * 获取阿里云区域信息
     */
    public void getAliyunLocal(boolean isToShow) {
        // Request parameters: token from the "userInfo" store (empty if absent), isAll false, and
        // isFirst true unless a stored UserInfo with an Aliyun user exists; a decode failure also
        // counts as first.
        final String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("isAll", false);
        try {
            MyUserInfoResponse userInfo = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("UserInfo", MyUserInfoResponse.class);
            if (userInfo == null
                    || userInfo.getAliyunUser() == null) {
                map.put("isFirst", true);
            } else {
                map.put("isFirst", false);
            }
        } catch (Exception e) {
            map.put("isFirst", true);
        }

        RetrofitHelper.getApiService().getALiYunUserList(map)
                .compose(RxUtil.<ResponseBody>rxSchedulerHelper(this, true))
                .subscribe(new ResponseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        try {
                            BasicResponse bean = GsonUtils.fromJsonArray(responseBody.string(), ALiYunLocalUrlResoponse.class);
                            LogUtils.e(bean.getMsg());
                            // Replaces the whole list on every success.
                            aliyunListDate = (List<ALiYunLocalUrlResoponse>) bean.getData();

                            // An empty list leaves nowLocalArea untouched and skips the dialog and
                            // setAreaInfo.
                            if (aliyunListDate.size() != 0) {
                                // 获取当前的区域Id
                                int localIdNow = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("areaId", 1);
                                // Example: stored areaId 3 picks the item with id 3; if none
                                // matches, nowLocalArea keeps its previous value, and with
                                // duplicate ids the last one wins.
                                for (ALiYunLocalUrlResoponse item : aliyunListDate) {
                                    if (localIdNow == item.getId()) {
                                        // 如果本地之前有存储最近一次的位置，那就用之前的位置。非第一次登陆
                                        nowLocalArea = item;
                                    }
                                }
                                // isToShow is true when showSingleChoiceDialog started the load,
                                // so the dialog opens once the list arrives.
                                if (isToShow) {
                                    showSingleChoiceDialog();
                                }
                                setAreaInfo();

                            }
                        } catch (Exception e) {
                            // Parse or data errors are only printed; the list may already have
                            // been replaced.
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
     * Empty hook called after every non-empty area load.
     */
    public void setAreaInfo() {
    }

    /**
     * Empty hook called after an area registration returns code 200.
     */
    public void setAreaChange() {


    }

    /**
     * Sends the selected area id as registerId with the stored token; on code 200 it saves that
     * area as areaId, reloads the user through BaseApplication and calls setAreaChange.
     */
    private void registerUserDeviceForToken(String registerId) {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        RetrofitHelper.getApiService().registerUserDeviceForToken(token, registerId)
                .compose(RxUtil.<ResponseBody>rxSchedulerHelper(this, true))
                .subscribe(new ResponseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody bean1) {
                        try {
                            BasicResponse bean = GsonUtils.fromJsonArray(bean1.string(), BasicResponse.class);
                            // nowLocalArea is read when the response arrives, so a selection
                            // changed in between is what gets saved; other codes and parse errors
                            // change nothing.
                            if (bean.getCode() == 200) {
                                // 绑定成功了
                                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putInt("areaId", nowLocalArea.getId());

                                BaseApplication.app.initUser();
                                setAreaChange();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    public void showSingleChoiceDialog() {
        // Without a list it starts a load with isToShow true and returns; the load's callback
        // calls this method again.
        if (aliyunListDate == null || aliyunListDate.size() == 0) {
            getAliyunLocal(true);
            // 列表尚未加载，等请求成功后再显示
            if (aliyunListDate == null) {
                return;
            }
        }
        List<String> myAliyunList = new ArrayList<>();
        // 获取当前的区域Id
        int localIdNow = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("areaId", 1);
        // 匹配位置
        int which = 0;
        for (ALiYunLocalUrlResoponse alLocal : aliyunListDate) {
            myAliyunList.add(alLocal.getAreaName());
            if (localIdNow == alLocal.getId()) {
                // 如果本地之前有存储最近一次的位置，那就用之前的位置。非第一次登陆
                which = myAliyunList.indexOf(alLocal.getAreaName());
                nowLocalArea = alLocal;
            }
        }
        // Falls back to the first area when no stored id matched and nothing was chosen before.
        if (nowLocalArea == null && aliyunListDate.size() != 0) {
            nowLocalArea = aliyunListDate.get(0);
        }

        String[] aliyun = myAliyunList.toArray(new String[myAliyunList.size()]);
        // Prevents stacking a second dialog; the list work above is still done.
        if (mAliyunDialog != null && mAliyunDialog.isShowing()) {
            return;
        }
        mAliyunDialog = new QMUIDialog.CheckableDialogBuilder(mContext)
                .setTitle(getString(R.string.string_aliyun_area))
                .setCheckedIndex(which)
                .addItems(aliyun, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        // Tapping an item only selects it; nothing is sent until submit.
                        nowLocalArea = aliyunListDate.get(i);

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
                        // Submit sends the selection and closes; with nothing selected it shows a
                        // toast and stays open.
                        if (nowLocalArea != null) {
                            registerUserDeviceForToken(nowLocalArea.getId() + "");
                            dialog.dismiss();
                        } else {
                            ToastUtils.show(mContext, getString(R.string.Not_to_be_empty));
                        }
                    }
                }).create(BaseConstant.mCurrentDialogStyle);
        mAliyunDialog.show();
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        /** solve problem  disable text ZOOM
         * 解决禁止应用文字缩放的问题
         */
        if (overrideConfiguration != null) {
            // The override is replaced by the base context's configuration, keeping only the
            // incoming uiMode, so night mode is the one setting taken from the override.
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }
}
