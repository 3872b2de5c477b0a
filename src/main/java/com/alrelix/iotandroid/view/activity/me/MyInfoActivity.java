/*
 * Shows and edits the signed-in user's profile screen: avatar, nickname, phone, email, service
 * area and server choice, plus logout and links to account and policy pages. Profile values are
 * read from the multi-process MMKV store "juhuico", and the request token comes from the
 * "userInfo" store. Edits go to the server and are written back to "juhuico" only after the server
 * confirms them. An avatar change runs the photo picker or camera, then initUpdata compresses the
 * image and uploads it to OSS, and an ImageInfoEvent hands the result to upFileImg on the main
 * thread. upFileImg registers the file and calls updateMyInfo with the new icon id, whose
 * confirmation later posts "isNewUserInfo" so onMessageEvent redraws the screen through initView.
 */
package com.alrelix.iotandroid.view.activity.me;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.OSSClient;
import com.blankj.utilcode.util.UriUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.app.BaseConstant;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.domain.event.ImageInfoEvent;
import com.alrelix.iotandroid.bean.domain.event.ToLoginEvent;
import com.alrelix.iotandroid.bean.response.ALiYunLocalUrlResoponse;
import com.alrelix.iotandroid.bean.response.FileImgResopense;
import com.alrelix.iotandroid.bean.response.MyUserInfoResponse;
import com.alrelix.iotandroid.constant.HelpType;
import com.alrelix.iotandroid.manager.InitManager;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.FileUtils;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.MySpUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeUtils4;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.utils.oss.IOssCallBack;
import com.alrelix.iotandroid.utils.oss.OssUtils;
import com.alrelix.iotandroid.view.activity.BasePermissionActivity;
import com.alrelix.iotandroid.view.activity.WebViewActivity;
import com.alrelix.iotandroid.view.dialog.AddBtnControlPopupView;
import com.alrelix.iotandroid.view.fragment.me.ChangeEmailFragment;
import com.alrelix.iotandroid.view.fragment.me.ChangePhoneFragment;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.net.common.ResponseObserver;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.widget.QuickPopup;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * mContext, dialogUtils and aliyunListDate used below come from the BasePermissionActivity
 * hierarchy; aliyunListDate holds the last fetched area list and is shared by the area loader and
 * the area chooser.
 */
public class MyInfoActivity extends BasePermissionActivity implements View.OnClickListener {
    QMUIBottomSheet qmuiBottomSheet;

    //相册手段
    private static int REQUEST_CODE_CHOOSE = 888;
    //相机手段
    private static int TAKE_PHOTO = 666;
    //剪切照片代码
    private static int RESULT_REQUEST_CODE = 555;
    /**
     * Camera target pair: openCamera sets both outputImage and its Uri before launching, and
     * onActivityResult reads outputImage back when TAKE_PHOTO returns, so both must stay set
     * between the launch and the result.
     */
    private Uri ImageUri;
    private File outputImage;

    private String accessKeyId;
    private String secretKeyId;
    private String securityToken;
    private OSSClient oss;

    /**
     * Rebuilt on every showEditTextDialog call; the popup's button listeners dismiss whichever
     * popup is current.
     */
    private QuickPopup addControlWindow;

    private int mCurrentDialogStyle = R.style.DialogTheme2;

    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.tv_aliyun_local)
    TextView tvAliyunLoalArea;

    @BindView(R.id.rl_phone)
    RelativeLayout rl_phone;

    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_email_info)
    TextView tv_email_info;

    @Override
    public int getLayout() {
        return R.layout.activity_myinfo;
    }

    @Override
    public void doInOnCreate() {
        // initView fills the rows from stored values, then getAliyunLocalInfo(false) loads the
        // area list so the area row gets its label without opening the chooser.
        initView();
        getAliyunLocalInfo(false);

         // Registered here, during creation, because AndroidX only allows
         // registerForActivityResult before the activity is started; showImg launches it later,
         // and a chosen Uri goes straight to initUpdata.
         pickMedia =
                 registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
                    // Callback is invoked after the user selects a media item or closes the
                    // photo picker.
                    if (uri != null) {
                        Log.d("PhotoPicker", "Selected URI: " + String.valueOf(uri));
                        Log.d("PhotoPicker", "Selected URI getPath: " + uri.getPath());
                        initUpdata(uri);
                    } else {
                        Log.d("PhotoPicker", "No media selected");
                    }
                });
    }
    /**
     * Assigned in doInOnCreate; showImg calls launch on it, so it can only be used after
     * doInOnCreate has run.
     */
    ActivityResultLauncher<PickVisualMediaRequest> pickMedia;

    @Override
    protected void onPause() {
        super.onPause();
        RxTimeUtils4.cancel();
    }

    /**
     * Cached by initView: the nickname becomes the edit dialog's default text, and an empty phone
     * decides whether the phone row opens ChangePhoneFragment.
     */
    String str_nikeName,str_email,str_fullPhone;
    private void initView() {
        // Each call rereads the store, so running initView again after an update shows the new
        // values. A null UserInfo parcel, or one without an icon, leaves the avatar as the layout
        // set it.
        MyUserInfoResponse myUserInfoResponse = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("UserInfo", MyUserInfoResponse.class);
         str_nikeName = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("nickname", "");
         str_email = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("email", "");
         str_fullPhone = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("fullPhone", "");

        tvNickname.setText(str_nikeName );
        tvPhone.setText(str_fullPhone );
        // An empty stored email leaves the Email row's value empty.
        if (!TextUtils.isEmpty(str_email)) {
            tv_email_info.setText(""+str_email );
        }


        // The placeholder and the error image are the same default avatar, so it shows both while
        // loading and when the URL fails; circleCrop draws the avatar as a circle.
        RequestOptions requestOptions = new RequestOptions()
               .placeholder(R.mipmap.ic_touxiang_yes)
                .error(R.mipmap.ic_touxiang_yes)
               .skipMemoryCache(false)
               .circleCrop();

        if (myUserInfoResponse != null && myUserInfoResponse.getIcon() != null) {
            Glide.with(MyInfoActivity.this)
                    .load(myUserInfoResponse.getIcon() != null ? myUserInfoResponse.getIcon().getRequestUrl() : R.mipmap.ic_touxiang_yes)
                    .apply(requestOptions)
                    .into(ivImg);
        }
    }

    /**
     * Accepts a String path, a File or a Uri. A path is used only if the file exists, and any
     * other type leaves file null. When file is null nothing is compressed or uploaded, and the
     * progress dialog that was just shown is dismissed.
     */
    private void initUpdata(Object img) {
        // The progress dialog shown here is closed on every path except a successful OSS upload;
        // that path leaves it open for upFileImg or upError to close once the server registration
        // ends.
        dialogUtils.showProgress(mContext);

        //userid+时间戳
        String objectKey = "UserIcon/" + MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "") + "_" + System.currentTimeMillis();
        // objectKey is built before any callback runs, so the same key is used for the OSS upload
        // and for the ImageInfoEvent; for userId 42 at 123456 ms it is "UserIcon/42_123456".
        // String, File and Uri are unrelated types, so at most one of the branches below matches.
        File file = null;
        if (img instanceof String) {
            String path = (String) img;
            if (FileUtils.fileIsExists(path)) {
                file = new File(path);
            }
        }
        if (img instanceof File) {
            file = (File) img;
        }
        if (img instanceof Uri) {
            file = UriUtils.uri2File((Uri) img);
        }

        // Luban writes the compressed copy into BaseConstant.HEADER_SAVE_DIR; with ignoreBy(1000),
        // files up to about 1000 KB are left uncompressed. Its callbacks then carry the rest of
        // the upload.
        if (file != null) {
            //压缩文件
            Luban.with(mContext)
                    .load(file)
                    .ignoreBy(1000)
                    .setTargetDir(BaseConstant.HEADER_SAVE_DIR)
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            // Returning false skips compression, so GIF files and empty paths pass
                            // on unchanged; the extension test lowercases first, so "A.GIF" is
                            // skipped as well.
                            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                        }
                    })
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File nowfile) {
                            LogUtils.e("luban size: " + nowfile.length() / 1024 + "kb");
                            LogUtils.e("luban path: " + nowfile.getPath());

                            String nowflePath = nowfile.getPath();
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // inJustDecodeBounds makes decodeFile read only the header: no bitmap
                            // is allocated, but outWidth and outHeight get the image size, e.g.
                            // 1080 and 1920, which later go out as imageWidth and imageHeight. An
                            // undecodable file leaves both at -1.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(nowflePath, options);
                            int w = options.outWidth;
                            int h = options.outHeight;
                            long fileSize = nowfile.length();
                            String fileType = nowfile.getName();
                            LogUtils.e("当前图片大小：w：" + w + " H:" + h + "\n原始路径：" + img + " now :" + nowflePath);

                            //uploadImgToALiYun
                            OssUtils.getInstance(mContext).uploadPicByPath(mContext, objectKey, nowflePath, new IOssCallBack() {
                                @Override
                                public void success() {
                                    // The server registration is not called here but reached
                                    // through an event: onUpImageInfo receives it on the main
                                    // thread, whatever thread this OSS callback runs on, and
                                    // passes bucket "juhuico", the object key, size and dimensions
                                    // to upFileImg.
                                    EventBus.getDefault().post(ImageInfoEvent.getInstance("juhuico", objectKey, MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", ""), fileSize, w, h));
                                    ToastUtils.show(mContext, getString(R.string.Upload_success));
                                }

                                @Override
                                public void failure() {
                                    // An upload failure ends the flow: the dialog closes and no
                                    // event is posted, so the saved avatar stays as it was.
                                    dialogUtils.dismissProgress();
                                    ToastUtils.show(mContext, getString(R.string.connection_failed));
                                }

                                @Override
                                public void progress(int currentSize) {

                                }
                            });
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A compression error ends the flow the same way, before anything
                            // reaches OSS.
                            dialogUtils.dismissProgress();
                            ToastUtils.show(mContext, getString(R.string.connection_failed));
                        }
                    }).launch();
        } else {
            dialogUtils.dismissProgress();
        }

    }

    /**
     * Second step of the avatar change: it tells the server about the object already stored in
     * OSS. Every value is sent as a string form parameter; the fileType argument goes out as
     * fileTypeId, while the fileType parameter carries the UploadDataType_UserIcon constant.
     */
    private void upFileImg(String bucketName, String objectKey, String fileType, long fileSize, int w, int h) {
        LogUtils.e("upFileImg");
        Map<String, String> params = new HashMap<>();
        // The session token lives in the "userInfo" store, not "juhuico"; a missing token is sent
        // as an empty string.
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        params.put("token", token);
        params.put("fileTypeId", fileType + "");
        params.put("bucket", bucketName + "");
        params.put("objectKey", objectKey + "");
        params.put("fileType", BaseConstant.NSInteger.UploadDataType_UserIcon + "");
        params.put("fileSize", fileSize + ""); //文件大小
        params.put("imageWidth", w + "");  //视频/图片:图片的宽度
        params.put("imageHeight", h + ""); //视频/图片:图片的高度

        RetrofitHelper.getApiService().getFileAddInfo(params)
                .compose(RxUtil.rxSchedulerHelper(this, false))
                .subscribe(body -> {
                    // Dismissed first, so the dialog opened in initUpdata closes on both the 200
                    // and the error-code branches.
                    dialogUtils.dismissProgress();
                    BasicResponse<FileImgResopense> bean = GsonUtils.fromJsonObject(body.string(), FileImgResopense.class);

                    // On code 200 the app-wide user data is reloaded, the returned request URL is
                    // drawn as the new avatar at once, and the returned file id is saved as the
                    // user's iconId through updateMyInfo. Any other code only shows the server's
                    // message, and the old avatar stays.
                    if (bean.getCode() == 200) {
                        BaseApplication.getApp().initUser();

                        RequestOptions requestOptions = new RequestOptions()
                                .placeholder(R.mipmap.ic_touxiang_yes)
                                .error(R.mipmap.ic_touxiang_yes)
                                .skipMemoryCache(false)
                                .circleCrop();

                        Glide.with(mContext)
                                .load(bean.getData().getRequestUrl())
                                .apply(requestOptions)
                                .into(ivImg);

                        updateMyInfo("iconId", "" + bean.getData().getId());
                    } else {
                        ToastUtils.show(mContext, bean.getMsg() + "");
                    }
                }, this::upError);
    }

    /**
     * Network and parsing errors from upFileImg end here: the dialog closes and the error is only
     * logged.
     */
    private void upError(Throwable e) {
        LogUtils.e(e.getLocalizedMessage());
        dialogUtils.dismissProgress();
    }

    /**
     * Updates one profile field; it is used for nickname, email and iconId. The field name is both
     * the request parameter and the "juhuico" key that receives the value, so initView picks up
     * "nickname" and "email" on its next run. An empty field name sends nothing;
     * showEditTextDialog produces one when its title matches neither label.
     */
    private void updateMyInfo(String filedName, String value) {
        if (TextUtils.isEmpty(filedName)) {
            return;
        }
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");

        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put(filedName, value);
        RetrofitHelper.getApiService().updateInfo(params)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(new ResponseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        try {
                            BasicResponse<Boolean> bean = GsonUtils.fromJsonObject(body.string(), Boolean.class);
                            // Only a data value of exactly true counts as success; false, null or
                            // a missing field shows no toast and stores nothing.
                            boolean data = Boolean.TRUE.equals(bean.getData());
                            if (data) {
                                ToastUtils.show(mContext, getString(R.string.Update_completed));
                                // The local copy is written only after the server has accepted the
                                // value.
                                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString(filedName, value);

                                // Posted after 1000 ms through a Handler on the current thread's
                                // looper; onMessageEvent handles "isNewUserInfo" by rerunning
                                // initView, so the screen redraws from the value just stored.
                                new Handler().postDelayed(() -> {
                                    EventBus.getDefault().post(ActionEvent.getInstance("isNewUserInfo"));
                                }, 1000);
                            }
                        } catch (IOException e) {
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
     * Loads the service areas into aliyunListDate and labels the area row with the entry whose id
     * equals the stored "areaId". With isToShow true it then opens the chooser, which is how
     * showSingleChoiceDialog gets its data when it is called before the list exists. isAll and
     * isFirst are both sent as false.
     */
    private void getAliyunLocalInfo(boolean isToShow) {
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("isAll", false);
        try {
            MyUserInfoResponse o = MMKV
                    .mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE)
                    .decodeParcelable("UserInfo", MyUserInfoResponse.class);
            if (o == null || o.getAliyunUser()==null) {
                params.put("isFirst", false);
            } else {
                params.put("isFirst", false);
            }
        } catch (Exception e) {
            params.put("isFirst", false);
        }

        RetrofitHelper.getApiService().getALiYunUserList(params)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(new ResponseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        try {
                            // A null data list throws inside this try and, like a parse error, is
                            // only printed; an empty list leaves both the label and the chooser
                            // untouched.
                            BasicResponse<List<ALiYunLocalUrlResoponse>> bean = GsonUtils.fromJsonArray(body.string(), ALiYunLocalUrlResoponse.class);
                            LogUtils.e(bean.getMsg());
                            aliyunListDate = bean.getData();
                            if (aliyunListDate.size() != 0) {
                                // areaId defaults to 1 when none is stored, so before any choice
                                // the row shows the area whose id is 1, if the server returns one.
                                int nowAliyunInt = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("areaId", 1);


                                //给地区赋值
                                for (ALiYunLocalUrlResoponse uData : aliyunListDate) {
                                    // Example: stored areaId 3 and ids [1, 2, 3] select the third
                                    // entry for both the label and nowLocalArea. No match leaves
                                    // the label as it was and nowLocalArea at its previous value;
                                    // if ids repeat, the last match wins.
                                    if (nowAliyunInt == uData.getId()) {
                                        nowLocalArea = uData;
                                        tvAliyunLoalArea.setText(uData.getAreaName());
                                    }
                                }
                                // The chooser opens only for a non-empty list, so an empty server
                                // reply never bounces back into showSingleChoiceDialog and another
                                // fetch.
                                if (isToShow) {
                                    showSingleChoiceDialog();
                                }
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

    QMUITipDialog tipDialog;




    //注册推送
    private void registerUserDeviceForToken(String regSecret) {
        // Sends the chosen area id as regSecret together with the session token. On code 200 the
        // id becomes the stored "areaId", the row label changes, and push registration is torn
        // down with InitManager.unRegister and rebuilt by initUser. On any other code, or an
        // exception, the stored area stays as before.
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        RetrofitHelper.getApiService().registerUserDeviceForToken(token, regSecret)
                .compose(RxUtil.rxSchedulerHelper(this, true))
                .subscribe(new ResponseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        try {
                            BasicResponse bean = GsonUtils.fromJsonArray(body.string(),BasicResponse.class);
                            if (bean.getCode()==200){
                                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putInt("areaId", nowLocalArea.getId());
                                tvAliyunLoalArea.setText(nowLocalArea.getAreaName());
                                //重新初始化推送信息
                                InitManager.unRegister();
                                BaseApplication.app.initUser();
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

    /**
     * Current area choice, shared by getAliyunLocalInfo, the chooser and
     * registerUserDeviceForToken. Tapping an item changes it at once, but the stored "areaId"
     * follows only after the server accepts it; reopening the chooser resets it to the stored
     * area's entry when one matches.
     */
    private ALiYunLocalUrlResoponse nowLocalArea;

    /**
     * Called from the area row and from the "isChoiceDialogAliyun" event. With no list yet, it
     * starts getAliyunLocalInfo(true), which calls back here once a non-empty list arrives;
     * meanwhile a null list makes this call show nothing.
     */
    @Override
    public void showSingleChoiceDialog() {
        if (aliyunListDate == null || aliyunListDate.size() == 0) {
            getAliyunLocalInfo(true);
        }

        final List<String> data = new ArrayList<>();
        int nowAliyunInt = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("areaId", 1);

        // Stays 0 when no id matches, so the first item is then shown as checked.
        final int[] checkIndex = {0};
        if (aliyunListDate != null) {
            for (ALiYunLocalUrlResoponse alArea : aliyunListDate) {
                data.add(alArea.getAreaName());
                if (nowAliyunInt == alArea.getId()) {
                    // indexOf returns the first item with that name, so if two areas share a name
                    // the first one is checked. Example: names [A, B, C] with the stored id on C
                    // give index 2.
                    checkIndex[0] = data.indexOf(alArea.getAreaName());
                    nowLocalArea = alArea;
                }
            }
            // With no match, the first area becomes the default, so Submit has an area to send
            // even when the user changes nothing.
            if (nowLocalArea == null) {
                if (aliyunListDate.size() != 0) {
                    nowLocalArea = aliyunListDate.get(0);
                }
            }

            final String[] items = data.toArray(new String[data.size()]);
            new QMUIDialog.CheckableDialogBuilder(mContext)
                    .setTitle(getString(R.string.string_aliyun_area))
                    .setCheckedIndex(checkIndex[0])
                    .addItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Items were added in list order, so the tapped index maps directly
                            // into aliyunListDate.
                            nowLocalArea = aliyunListDate.get(which);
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
                            // Submit only sends the request and closes the dialog straight away;
                            // the row label changes when registerUserDeviceForToken gets code 200.
                            if (nowLocalArea != null) {

                                //重新初始化推送
                                registerUserDeviceForToken(nowLocalArea.getId() + "");
                            } else {
                                dialogUtils.showProgress(mContext, getString(R.string.Not_to_be_empty), 3);
                            }
                            dialog.dismiss();
                        }
                    })
                    .create(mCurrentDialogStyle).show();
        }
    }

    /**
     * Builds a fresh centred edit popup for the nickname or the email. The title is both the
     * heading and the key that decides which field is saved; the hint and defalutText prefill the
     * field, and the keyboard opens on it.
     */
    private void showEditTextDialog(String title, String hint, String defalutText) {
        addControlWindow = QuickPopupBuilder.with(mContext)
                .contentView(R.layout.dialog_add_control)
                .config(new QuickPopupConfig()
                        .gravity(Gravity.CENTER)
                )
                .show();

        //获取view
        View contentView = addControlWindow.getContentView();

        EditText editText = contentView.findViewById(R.id.edit_name);
        editText.setHint(hint);
        editText.setText(defalutText);
        TextView delect = contentView.findViewById(R.id.textView_delect);
        delect.setVisibility(View.GONE);
        TextView btnCancle = contentView.findViewById(R.id.textView_cancle);
        TextView btnOK = contentView.findViewById(R.id.textView_ok);
        TextView titleName = contentView.findViewById(R.id.title_name);
        addControlWindow.setAutoShowInputMethod(editText, true);
        titleName.setText(title);
        btnOK.setText(getString(R.string.submit));
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addControlWindow.dismiss();
            }
        });
        btnOK.setOnClickListener(v -> {

            // Empty text shows a toast and sends nothing; the popup is dismissed in either case by
            // the call at the end of this listener.
            Editable text = editText.getText();
            if (text != null && text.length() > 0) {
                String nowField = "";
                // Only the Modify_nickname and Modify_mailbox titles map to a field; any other
                // title leaves nowField empty, so updateMyInfo returns without a request.
                if (title.equals(getString(R.string.Modify_nickname))) {
                    nowField = "nickname";
                } else if (title.equals(getString(R.string.Modify_mailbox))) {
                    nowField = "email";
                }

                updateMyInfo(nowField, text.toString());
                addControlWindow.dismiss();

            } else {
                ToastUtils.show(mContext, getString(R.string.Not_to_be_empty));
            }
            addControlWindow.dismiss();
        });
        // 弹出弹窗
        addControlWindow.showPopupWindow();
    }

    /*显示弹窗*/
    private void initNormalPopupIfNeed() {


        // The bottom sheet is built once and then reused, so later calls only show it again.
        if (qmuiBottomSheet != null) {
            qmuiBottomSheet.show();
        } else {
            qmuiBottomSheet = new QMUIBottomSheet.BottomListSheetBuilder(mContext)
                    .addItem(getString(R.string.Gallery_selection))
                    .addItem(getString(R.string.shootting))
                    .addItem(getString(R.string.cancel))
                    .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                        @Override
                        public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                            // Item 0 opens the photo picker and item 1 the camera; item 2, cancel,
                            // only dismisses the sheet.
                            if (position != 3) {
                                if (position == 0) {
                                    showImg(false);
                                } else if (position == 1) {
                                    openCamera();
                                }
                            }
                            dialog.dismiss();
                        }
                    })
                    .build();

            qmuiBottomSheet.show();
        }
    }
    /**
     * Launches the system photo picker limited to images; the result comes back through the
     * pickMedia callback set in doInOnCreate, not through onActivityResult.
     */
    private void showImg(boolean isSdipCrop) {
        ActivityResultContracts.PickVisualMedia.ImageOnly imageOnly = ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE;
        PickVisualMediaRequest request = new PickVisualMediaRequest.Builder()
                .setMediaType(imageOnly)
                .build();
        pickMedia.launch(request);
    }

    private void openCamera() {
        //创造File对象用于存放照片
        outputImage = new File(getExternalCacheDir(), "output_image.jpg");
        //判断系统版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //Android 7.0开始后，本地真实路径将变得不可见，使用虚拟路径
            ImageUri = FileProvider.getUriForFile(mContext.getApplicationContext(), "com.alrelix.iotandroid.fileprovider", outputImage);
        } else {
            ImageUri = Uri.fromFile(outputImage);
        }
        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The camera writes the photo to EXTRA_OUTPUT instead of returning it, which is why
        // onActivityResult reads outputImage for TAKE_PHOTO.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUri);
        startActivityForResult(intent, TAKE_PHOTO);
    }

    @OnClick({R.id.iv_left_btn, R.id.rl_user_photos, R.id.rl_nickname, R.id.rl_phone,
            R.id.rl_email, R.id.rl_third_party_list, R.id.rl_personal_info_list,
            R.id.rl_cancle_account, R.id.btn_next, R.id.rl_aliyun_local,
            R.id.rl_aliyun_local_service})
    @Override
    public void onClick(View v) {

        // When AntiShake.check returns true for this id, the click is dropped.
        if (AntiShake.check(v.getId())) {
            return;
        }

        switch (v.getId()) {
            case R.id.iv_left_btn:   //头部左侧按钮
                finish();
                break;


            case R.id.btn_next:  //退出登录
                // Logout clears the token and the stored "Languages" entry in "userInfo", then
                // posts ToLoginEvent("isFinishToLogin"); this method does not call finish itself.
                MySpUtils.getInstance().removeToken();
                MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).remove("Languages");

                EventBus.getDefault().post(ToLoginEvent.getInstance("isFinishToLogin"));
                break;

            case R.id.rl_cancle_account:   //注销账号
                startActivity(new Intent(mContext, CancelAccountActivity.class));
                break;

            case R.id.rl_user_photos:  //更改用户头像
                showAvatarUploadOptions();
                break;

            case R.id.rl_nickname:  //编辑用户昵称
                showEditTextDialog(getString(R.string.Modify_nickname), getString(R.string.enter_nickname),str_nikeName);
                break;

            case R.id.rl_phone:  //编辑手机号码
                // The phone row opens ChangePhoneFragment only while no phone is stored; once one
                // is set, taps do nothing.
                if (TextUtils.isEmpty(str_fullPhone)){
                    startActivity(new Intent(mContext, ChangePhoneFragment.class));
                }
                break;

            case R.id.rl_email:  //编辑邮箱地址
                startActivity(new Intent(mContext, ChangeEmailFragment.class));
                break;

            case R.id.rl_aliyun_local:   //编辑aliyun地址
                showSingleChoiceDialog();
                break;

            case R.id.rl_aliyun_local_service:

                // The choice is written as BASE_URL_TYPE 0 or 1 in the "BASE_URL" store. The app's
                // launch intent is then started with CLEAR_TOP to restart from the launcher
                // activity. Dismissing the list without choosing writes nothing and restarts
                // nothing.
                new XPopup.Builder(mContext)
                        .asCenterList("请选择服务器域名", new String[]{"默认1", "中国代理"},
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        switch (position){
                                            case 0:
                                                MMKV.mmkvWithID("BASE_URL", MMKV.MULTI_PROCESS_MODE).putInt("BASE_URL_TYPE", 0);
                                                break;
                                            case 1:
                                                MMKV.mmkvWithID("BASE_URL", MMKV.MULTI_PROCESS_MODE).putInt("BASE_URL_TYPE", 1);
                                                break;
                                        }
                                        Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName() );
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(i);
                                    }
                                })
                        .show();


                break;


            case R.id.rl_third_party_list:  //第三方sdk列表
                WebViewActivity.startWithHelpType(MyInfoActivity.this, HelpType.HELP_TYPE_THIRD_SDK_SHARE_LIST);
                break;

            case R.id.rl_personal_info_list:  //个人信息收集列表
                WebViewActivity.startWithHelpType(MyInfoActivity.this,HelpType.HELP_TYPE_Info_Collection_LIST);
                break;
        }
    }

    /**
     * Reached from showPermissions: asks for images, video and camera together and opens the
     * picker and camera sheet only when all three are granted. A partial grant shows a message and
     * closes the screen.
     */
    private void goToPermission() {
        XXPermissions.with(this)
                .permission(Manifest.permission.READ_MEDIA_IMAGES)
                .permission(Manifest.permission.READ_MEDIA_VIDEO)
                .permission(Manifest.permission.CAMERA)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (!all) {
                            dialogUtils.showProgress(mContext, getString(R.string.No_right_to_proceed), 4);
                            finish();
                        } else {
                            initNormalPopupIfNeed();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // A permanent denial sends the user to the app's permission settings; a
                        // one-time denial does nothing more.
                        if (never) {
                            ToastUtils.show(mContext.getApplicationContext(), getString(R.string.permissions_camera_sp));
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(mContext, permissions);
                        }
                    }
                });
    }

    /**
     * Main-thread subscriber: "isNewUserInfo", posted by updateMyInfo, redraws the rows, and
     * "isChoiceDialogAliyun" opens the area chooser; empty or other actions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ActionEvent actionMessage) {
        String action = actionMessage.getAction();
        if (!TextUtils.isEmpty(action)) {
            if ("isNewUserInfo".equals(action)) {
                initView();
            } else if ("isChoiceDialogAliyun".equals(action)) {
                showSingleChoiceDialog();
            }

        }
    }

    /**
     * Receives the event posted after an OSS upload and runs the server registration on the main
     * thread, where its success branch updates the avatar view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpImageInfo(ImageInfoEvent infoEvent) {
        LogUtils.e("infoEventBus");
        upFileImg(infoEvent.bucketName, infoEvent.objectKey, infoEvent.fileType, infoEvent.fileSize, infoEvent.imageWidth, infoEvent.imageH);
    }



    /**
     * Only RESULT_OK results are handled, so a cancelled camera uploads nothing. TAKE_PHOTO
     * uploads the captured file, RESULT_REQUEST_CODE draws ImageUri as a circle, and
     * REQUEST_CODE_CHOOSE expects a "PHOTOS" list extra and uploads its first path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == TAKE_PHOTO) {
                initUpdata(outputImage);
            }
            if (requestCode == RESULT_REQUEST_CODE) {
                Glide.with(mContext)
                        .asFile()
                        .load(ImageUri)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(ivImg);
            }

            if (requestCode == REQUEST_CODE_CHOOSE) {
                List<String> PHOTOS = (List) data.getSerializableExtra("PHOTOS");
                initUpdata(PHOTOS.get(0));
            }

        }


    }

    /*申请权限回调*/
    @Override
    public void requestResult(List<String> grantedList, List<String> deniedList, int code) {
        // Handles only request code 20: with nothing denied it opens the photo sheet, and any
        // denial shows a message and closes the screen.
        if (code == 20) {
            if (deniedList.isEmpty()) {
                initNormalPopupIfNeed();
            } else {
                ToastUtils.show(mContext.getApplicationContext(), getString(R.string.No_right_to_proceed));
                finish();
            }
        }
    }

    //region 权限弹窗
    public void showPermissions(String name, int i) {
        // Shows a tips popup naming the permission; its callback returns an adapter position, and
        // the flow continues to goToPermission only when the item at that position is the Integer
        // 1.
        String str = getString(R.string.tips);
        new XPopup.Builder(mContext)
                .isDestroyOnDismiss(true)
                .asCustom(new AddBtnControlPopupView(mContext, name, "", str, 9)
                        .setCallBack(new AddBtnControlPopupView.CallBack() {
                            @Override
                            public void onItemClick(int postion, BaseQuickAdapter adapter, String ver) {
                                // Items are tested as Integer first, so items of any other type
                                // are ignored.
                                if (adapter.getData().get(postion) instanceof Integer) {
                                    Integer apks = Integer.valueOf(adapter.getData().get(postion).toString());
                                    if (apks == 1) {
                                        goToPermission();
                                    }
                                }
                            }
                        }))
                .show();
    }
    //endregion

    /**
     * 更换头像上传选项 - 显示拍照或从相册选择的底部弹窗
     */
    private void showAvatarUploadOptions() {
        // Two-item sheet: position 0 is the camera and position 1 the gallery; each path checks
        // its own permission before launching anything.
        new XPopup.Builder(mContext)
                .asBottomList(getString(R.string.change_avatar_title),
                        new String[]{
                                getString(R.string.take_photo_for_avatar),
                                getString(R.string.choose_from_gallery_for_avatar)
                        },
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                switch (position) {
                                    case 0: // 拍照
                                        handleTakePhotoForAvatar();
                                        break;
                                    case 1: // 从相册选择
                                        handleChooseFromGalleryForAvatar();
                                        break;
                                }
                            }
                        })
                .show();
    }

    /**
     * 处理拍照选项
     * 检查相机权限，如果有权限直接打开相机，没有权限则显示权限说明弹窗
     */
    private void handleTakePhotoForAvatar() {
        // XXPermissions.isGranted only checks and never prompts, so the explanation dialog appears
        // only when the permission is missing.
        if (XXPermissions.isGranted(mContext, Manifest.permission.CAMERA)) {
            // 已有权限，直接打开相机
            openCamera();
        } else {
            // 显示权限说明弹窗
            showCameraPermissionExplanationForAvatar();
        }
    }

    /**
     * 处理从相册选择选项
     * 检查存储权限，如果有权限直接打开相册，没有权限则显示权限说明弹窗
     */
    private void handleChooseFromGalleryForAvatar() {
        boolean hasStoragePermission;

        // The image-read permission splits at API 33 (TIRAMISU): READ_MEDIA_IMAGES there,
        // READ_EXTERNAL_STORAGE below. requestStoragePermissionForAvatar uses the same split, so
        // the check and the request always name the same permission.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ 使用 READ_MEDIA_IMAGES
            hasStoragePermission = XXPermissions.isGranted(mContext, Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            // Android 12及以下使用 READ_EXTERNAL_STORAGE
            hasStoragePermission = XXPermissions.isGranted(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (hasStoragePermission) {
            // 已有权限，直接打开相册
            showImg(false);
        } else {
            // 显示权限说明弹窗
            showStoragePermissionExplanationForAvatar();
        }
    }

    /**
     * 显示相机权限说明弹窗
     */
    private void showCameraPermissionExplanationForAvatar() {
        // Confirming runs the camera permission request; cancelling shows a toast and ends the
        // avatar change.
        new XPopup.Builder(mContext)
                .asConfirm(getString(R.string.camera_permission_title),
                        getString(R.string.camera_permission_for_avatar_description),
                        getString(R.string.cancel),
                        getString(R.string.allow_and_continue),
                        () -> requestCameraPermissionForAvatar(),
                        () -> ToastUtils.show(mContext, getString(R.string.camera_permission_canceled)),
                        false)
                .show();
    }

    /**
     * 显示存储权限说明弹窗
     */
    private void showStoragePermissionExplanationForAvatar() {
        // Same flow as the camera explanation, leading to requestStoragePermissionForAvatar on
        // confirm.
        new XPopup.Builder(mContext)
                .asConfirm(getString(R.string.storage_permission_title),
                        getString(R.string.storage_permission_for_avatar_description),
                        getString(R.string.cancel),
                        getString(R.string.allow_and_continue),
                        () -> requestStoragePermissionForAvatar(),
                        () -> ToastUtils.show(mContext, getString(R.string.storage_permission_canceled)),
                        false)
                .show();
    }

    /**
     * 申请相机权限
     */
    private void requestCameraPermissionForAvatar() {
        // A full grant opens the camera at once. A permanent denial leads to the settings dialog,
        // since the system will not prompt again; a one-time denial only shows a toast, and the
        // user can retry from the sheet.
        String[] permissions = {Manifest.permission.CAMERA};

        XXPermissions.with(this)
                .permission(permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            // 权限申请成功，打开相机
                            openCamera();
                        } else {
                            ToastUtils.show(mContext, getString(R.string.partial_permission_granted));
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            showPermissionPermanentlyDeniedDialog(
                                    getString(R.string.camera_permission_permanently_denied),
                                    getString(R.string.go_to_settings_to_enable_camera_for_avatar));
                        } else {
                            ToastUtils.show(mContext, getString(R.string.camera_permission_denied));
                        }
                    }
                });
    }

    /**
     * 申请存储权限
     */
    private void requestStoragePermissionForAvatar() {
        // Mirrors the check in handleChooseFromGalleryForAvatar. A full grant opens the photo
        // picker; otherwise it uses the same toast or settings-dialog split as the camera request.
        String[] permissions;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ 使用 READ_MEDIA_IMAGES
            permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        } else {
            // Android 12及以下使用 READ_EXTERNAL_STORAGE
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }

        XXPermissions.with(this)
                .permission(permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            // 权限申请成功，打开相册
                            showImg(false);
                        } else {
                            ToastUtils.show(mContext, getString(R.string.partial_permission_granted));
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            showPermissionPermanentlyDeniedDialog(
                                    getString(R.string.storage_permission_permanently_denied),
                                    getString(R.string.go_to_settings_to_enable_storage_for_avatar));
                        } else {
                            ToastUtils.show(mContext, getString(R.string.storage_permission_denied));
                        }
                    }
                });
    }

    /**
     * 显示权限被永久拒绝的提示弹窗
     */
    private void showPermissionPermanentlyDeniedDialog(String title, String message) {
        // "Go to settings" opens this app's details page in system settings. A permission turned
        // on there is picked up the next time an avatar option is chosen, because each option
        // checks the permission again.
        new XPopup.Builder(mContext)
                .asConfirm(title, message,
                        getString(R.string.cancel),
                        getString(R.string.go_to_settings),
                        () -> {
                            // 跳转到应用设置页面
                            android.content.Intent intent = new android.content.Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The "package" Uri carrying this app's package name tells
                            // ACTION_APPLICATION_DETAILS_SETTINGS which app's page to open.
                            intent.setData(android.net.Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                        },
                        () -> ToastUtils.show(mContext, getString(R.string.cannot_change_avatar_without_permission)),
                        false)
                .show();
    }
}
