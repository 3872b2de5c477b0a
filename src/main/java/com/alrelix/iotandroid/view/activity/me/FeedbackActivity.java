/*
 * Runs a feedback form: radio buttons choose a feedback type that shows one of two groups of
 * sub-type tags, and a tag click sets subType. An optional screenshot comes from the photo picker
 * or the camera after a permission check, then goes through Luban compression, an OSS upload and
 * an EventBus event. onUpImageInfo passes that event to upFileImg, which records the image on the
 * server and stores the returned id in fileId. The layout_open click checks the fields and calls
 * submit, which posts type, subType, contact, content and fileId with the stored token; fileId is
 * still 0 if no image was recorded.
 */
package com.alrelix.iotandroid.view.activity.me;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.UriUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApp;
import com.alrelix.iotandroid.app.BaseApplication;
import com.alrelix.iotandroid.app.BaseConstant;
import com.alrelix.iotandroid.bean.domain.event.ImageInfoEvent;
import com.alrelix.iotandroid.bean.response.FileImgResopense;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.FileUtils;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeUtils4;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.utils.oss.IOssCallBack;
import com.alrelix.iotandroid.utils.oss.OssUtils;
import com.alrelix.iotandroid.view.activity.BasePermissionActivity;
import com.alrelix.iotandroid.view.dialog.AddBtnControlPopupView;
import com.lxj.xpopup.XPopup;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.net.common.BasicResponse;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 反馈页面
 */
public class FeedbackActivity extends BasePermissionActivity {
    /**
     * Server id of the recorded image, set only in upFileImg from the getFileAddInfo response; it
     * stays 0 until an upload is recorded, and submit sends whatever value it holds.
     */
    private long fileId;

    /**
     * 反馈类型：1 意见，2 bug反馈
     */
    int type;

    /**
     * Sub-type sent with the feedback: 1, 2, 3 or 99 from the tv_type1 tags, 1 or 99 from the
     * tv_type2 tags; 0 means none was picked, which the layout_open click rejects.
     */
    int subType;

    /**
     * 相关选择 弹框
     */
    QMUIBottomSheet qmuiBottomSheet;
    /**
     * 选择相机/相册 的图片 回调
     */
    private static int REQUEST_CODE_CHOOSE = 888;

    /**
     * 选择裁剪 图片回调
     */
    private static int RESULT_REQUEST_CODE = 555;
    /**
     * 拍照 调用 相机  回调
     */
    private static int TAKE_PHOTO = 666;
    /**
     * 拍照 获取 uri
     */
    private Uri ImageUri;
    /**
     * 拍照 获取 file
     */
    private File outputImage;

    /**
     * Registered in doInOnCreate; the Activity Result API needs registration before the activity
     * reaches STARTED, so a later call would throw.
     */
    ActivityResultLauncher<PickVisualMediaRequest> pickMedia;//用于打开系统相册选取图片

    @BindView(R.id.group_type1)
    Group groupType1;
    @BindView(R.id.rg_feedback_type)
    RadioGroup rgFeedbackType;
    @BindView(R.id.feed)
    RadioButton feed;
    @BindView(R.id.idea)
    RadioButton idea;
    @BindView(R.id.group_type2)
    Group groupType2;
    @BindView(R.id.tv_type2_1)
    TextView tvType21;
    @BindView(R.id.tv_type2_2)
    TextView tvType22;
    @BindView(R.id.tv_type1_1)
    TextView tvType11;
    @BindView(R.id.tv_type1_2)
    TextView tvType12;
    @BindView(R.id.tv_type1_3)
    TextView tvType13;
    @BindView(R.id.tv_type1_4)
    TextView tvType14;
    @BindView(R.id.et_feedback)
    EditText etFeedback;
    @BindView(R.id.et_information)
    EditText etInformation;
    @BindView(R.id.iv_show_update)
    ImageView ivShowUpdate;

    @BindView(R.id.iv_update)
    ImageView ivUpdate;
    @BindView(R.id.iv_left_btn)
    ImageView ivLeftBtn;
    @BindView(R.id.layout_open)
    RelativeLayout layoutOpen;
    @BindView(R.id.tv_Contact_information)
    TextView tvContactInformation;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.tv_feddback_type)
    TextView tvFeddbackType;
    @BindView(R.id.tv_up_img)
    TextView tvUpImg;

    @Override
    public void doInOnCreate() {
        // The listener only reports later changes, so the block after it applies the button that
        // is already checked in the same way.
        rgFeedbackType.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i) {
                case R.id.feed:
                    type = 2;
                    groupType1.setVisibility(View.VISIBLE);
                    groupType2.setVisibility(View.GONE);
                    break;
                case R.id.idea:
                    type = 1;
                    groupType2.setVisibility(View.VISIBLE);
                    groupType1.setVisibility(View.GONE);
                    break;
            }
        });
        // Any state other than idea checked, including no button checked, falls through to type 2
        // and the first tag group.
        if (rgFeedbackType.getCheckedRadioButtonId() == R.id.idea) {
            type = 1;
            groupType2.setVisibility(View.VISIBLE);
            groupType1.setVisibility(View.GONE);
        } else {
            type = 2;
            groupType1.setVisibility(View.VISIBLE);
            groupType2.setVisibility(View.GONE);
        }

        // The picker result comes back as a content Uri, or as null when the user closes it
        // without choosing.
        pickMedia = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
            // Callback is invoked after the user selects media items or closes the
            // photo picker.
            if (uri != null) {
                Log.d("PhotoPicker", "Selected URI: " + uri);
                Log.d("PhotoPicker", "Selected URI getPath: " + uri.getPath());
                // The Uri is turned into a File inside initUpdata through UriUtils.uri2File.
                initUpdata(uri);
            } else {
                Log.d("PhotoPicker", "No media selected");
            }
        });
    }

    /**
     * 界面不可见时  关闭 事件
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Cancels whatever RxTimeUtils4 has running each time the screen is paused.
        RxTimeUtils4.cancel();
    }

    /**
     * 提交反馈内容
     */
    public void submit() {
        // Every value is sent as a string; type and subType are ints written as decimal text, so
        // feedback type 2 with sub-type 99 posts "2" and "99".
        Map<String, String> map = new HashMap<>();
        // The token is read from the multi-process "userInfo" store and is an empty string when
        // none is saved.
        MMKV mmkv = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE);
        map.put("token", mmkv.getString("token", ""));
        map.put("type", "" + type);
        map.put("subType", "" + subType);
        map.put("contact", "" + etInformation.getText()
                .toString());
        map.put("content", "" + etFeedback.getText()
                .toString());
        map.put("fileId", "" + fileId);

        dialogUtils.showProgress(mContext);
        RetrofitHelper.getApiService()
                .feedbackSubmit(map)
                .compose(RxUtil.rxSchedulerHelper(this, false))
                .subscribe(body -> {
                    dialogUtils.dismissProgress();
                    BasicResponse<Boolean> basicResponse = GsonUtils.fromJsonObject(body.string(), Boolean.class);
                    // Only code 200 counts as success; the message is shown and the app goes back
                    // to the main screen, while any other code shows the server message and keeps
                    // the form.
                    if (basicResponse.getCode() == 200) {
                        dialogUtils.showProgress(mContext, basicResponse.getMsg(), 2);
                        BaseApp.returnToMain();
                    } else {
                        dialogUtils.showProgress(mContext, basicResponse.getMsg(), 3);
                    }

                }, this::upError);
    }

    /**
     * Shared error handler for submit and upFileImg: logs the message and closes the progress
     * dialog so the screen does not stay blocked.
     */
    private void upError(Throwable throwable) {
        LogUtils.e(throwable.getLocalizedMessage());
        dialogUtils.dismissProgress();
    }

    /**
     * 改变 选中状态
     *
     * @param id
     */
    public void initTypeChange(int id) {
        // Selects exactly one of the four tv_type1 tags and clears the other three. The fourth tag
        // maps to 99, not 4, so a click on tv_type1_4 gives subType 99.
        switch (id) {
            case R.id.tv_type1_1:
                subType = 1;
                tvType11.setSelected(true);
                tvType12.setSelected(false);
                tvType13.setSelected(false);
                tvType14.setSelected(false);
                break;
            case R.id.tv_type1_2:
                subType = 2;
                tvType12.setSelected(true);
                tvType11.setSelected(false);
                tvType13.setSelected(false);
                tvType14.setSelected(false);
                break;
            case R.id.tv_type1_3:
                subType = 3;
                tvType13.setSelected(true);
                tvType12.setSelected(false);
                tvType11.setSelected(false);
                tvType14.setSelected(false);
                break;
            case R.id.tv_type1_4:
                subType = 99;
                tvType14.setSelected(true);
                tvType12.setSelected(false);
                tvType13.setSelected(false);
                tvType11.setSelected(false);
                break;
        }
    }

    @OnClick({R.id.iv_left_btn, R.id.iv_update, R.id.layout_open, R.id.tv_type2_1, R.id.tv_type2_2, R.id.tv_type1_1, R.id.tv_type1_2, R.id.tv_type1_3, R.id.tv_type1_4})
    public void onClick(View view) {
        // The four tv_type1 ids share initTypeChange, while the two tv_type2 tags set subType and
        // their selected state inline.
        switch (view.getId()) {
            case R.id.iv_left_btn:
                finish();
                break;
            case R.id.iv_update:
                String pr = "";
                // pr gets the same message whenever any needed permission is missing, so a single
                // check at the end decides between the explanation popup and the direct request.
                if (!XXPermissions.isGranted(getApplication(), Permission.CAMERA)) {
                    pr = getString(R.string.permissions_camera_sp);
                }

                // From API 33 (TIRAMISU) images are read through READ_MEDIA_IMAGES, on older
                // versions through READ_EXTERNAL_STORAGE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (!XXPermissions.isGranted(getApplication(), Permission.READ_MEDIA_IMAGES)) {
                        pr = getString(R.string.permissions_camera_sp);
                    }
                } else {
                    if (!XXPermissions.isGranted(getApplication(), Permission.READ_EXTERNAL_STORAGE)) {
                        pr = getString(R.string.permissions_camera_sp);
                    }
                }
                if (!TextUtils.isEmpty(pr)) {
                    showPermissions(pr, 1);
                } else {
                    goToPermission();
                }
                break;
            case R.id.layout_open:
                // Contact and content must both be non-empty. For example, text entered with the
                // contact left empty shows feedback_hint_msg1 and returns before any request.
                if (TextUtils.isEmpty(etFeedback.getText().toString()) || TextUtils.isEmpty(etInformation.getText().toString())) {
                    dialogUtils.showProgress(mContext, getString(R.string.feedback_hint_msg1), 4);
                    return;
                }

                // subType 0 means no tag was picked since the screen opened, so the form is not
                // sent.
                if (subType == 0) {
                    dialogUtils.showProgress(mContext, getString(R.string.feedback_hint_msg2), 4);
                    return;
                }

                submit();

                break;
            // Tags of the idea group: the first sends 1 and the second sends 99.
            case R.id.tv_type2_1:
                subType = 1;
                tvType21.setSelected(true);
                tvType22.setSelected(false);
                break;
            case R.id.tv_type2_2:
                subType = 99;
                tvType21.setSelected(false);
                tvType22.setSelected(true);
                break;
            case R.id.tv_type1_1:
            case R.id.tv_type1_2:
            case R.id.tv_type1_3:
            case R.id.tv_type1_4:
                initTypeChange(view.getId());
                break;
        }
    }

    /**
     * 跳转权限
     */
    private void goToPermission() {
        // Asks for the three media permissions and the camera in one request; the bottom sheet
        // opens only when all of them are granted.
        XXPermissions.with(this)
                .permission(Permission.READ_MEDIA_IMAGES)
                .permission(Permission.READ_MEDIA_VIDEO)
                .permission(Permission.READ_MEDIA_AUDIO)
                .permission(Permission.CAMERA)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                        // all is false when only part of the list was granted; the user sees a
                        // message and no sheet opens.
                        if (!all) {
                            dialogUtils.showProgress(mContext, getString(R.string.No_right_to_proceed), 4);
                            return;
                        }
                        initNormalPopupIfNeed();
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean never) {
                        // never means the system will not show the prompt again, so the app's
                        // permission settings page is opened for the denied list.
                        if (never) {
                            ToastUtils.show(mContext.getApplicationContext(), getString(R.string.permissions_camera_sp));
                            // 被永久拒绝授权，请手动授予权限
                            XXPermissions.startPermissionActivity(mContext, permissions);
                        }
                    }
                });
    }

    /**
     * @param msg
     * @param intPermissions
     */
    public void showPermissions(String msg, int intPermissions) {
        // Shows an explanation popup before the system prompt; only an item whose adapter data is
        // the Integer 1 goes on to request the permissions.
        String title = getString(R.string.tips);

        new XPopup.Builder(mContext)
                .isDestroyOnDismiss(true)
                .asCustom(new AddBtnControlPopupView(mContext, msg, "", title, 9).setCallBack(new AddBtnControlPopupView.CallBack() {
                    @Override
                    public void onItemClick(int position, BaseQuickAdapter adapter, String data) {
                        // The data is checked with instanceof before the cast, so items of another
                        // type are ignored instead of throwing ClassCastException.
                        if (adapter.getData().get(position) instanceof Integer) {
                            if (((int) adapter.getData().get(position)) == 1) {
                                goToPermission();
                            }
                        }
                    }
                }))
                .show();
    }

    /**
     * The sheet is built on first use and kept in qmuiBottomSheet, so later calls only show it
     * again. Position 0 opens the picker and position 1 the camera; the sheet is dismissed after
     * any item.
     */
    private void initNormalPopupIfNeed() {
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
                            switch (position) {
                                case 0:
                                    //相册
                                    showImg(false);
                                    break;
                                case 1:
                                    //拍照
                                    openCamera();
                                    break;
                                case 3:
                                    break;
                            }
                            dialog.dismiss();

                        }
                    })
                    .build();
            qmuiBottomSheet.show();
        }
    }

    /**
     * Requests images only; the chosen Uri comes back in the pickMedia callback set in
     * doInOnCreate.
     */
    private void showImg(boolean b) {
        // registerForActivityResult注册回调事件launch里面是启动
        pickMedia.launch(new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
    }

    /**
     * Each shot uses output_image.jpg in the external cache directory, which is deleted and
     * created again, so a new photo overwrites the last one.
     */
    private void openCamera() {
        // 创建File对象，用于存储拍照后的图片
        outputImage = new File(getExternalCacheDir(), "output_image.jpg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            ImageUri = FileProvider.getUriForFile(mContext.getApplicationContext(), "com.alrelix.iotandroid.fileprovider", outputImage);
        } else
        {
            ImageUri = Uri.fromFile(outputImage);
        }
        try
        {
            if (outputImage.exists())
            {
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (IOException e)
        {
            e.printStackTrace();
        }

        // 启动相机程序
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // EXTRA_OUTPUT makes the camera write the full image to ImageUri, so onActivityResult
        // reads outputImage rather than the returned Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUri);
        startActivityForResult(intent, TAKE_PHOTO);
    }

    /**
     * 添加图片
     * path 1.String 2.File 3.Uri
     *
     * @param path
     */
    private void initUpdata(Object path) {
        dialogUtils.showProgress(mContext);
        // The upload key uses the userId from the "juhuico" store: with userId "42" at
        // currentTimeMillis 123456 the key is "UserIcon/42_123456".
        MMKV mmkv = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
        String userId = mmkv.getString("userId", "");
        String objectName = "UserIcon" + "/" + userId + "_" + System.currentTimeMillis();
        File file = null;
        //本地文件路径
        if (path instanceof String && FileUtils.fileIsExists((String) path)) {
            file = new File((String) path);
        }
        if (path instanceof File) {
            file = ((File) path);
        }
        if (path instanceof Uri) {
            file = UriUtils.uri2File(((Uri) path));
        }

        if (file != null) {
            // ignoreBy sets, in kilobytes, the size below which Luban keeps the file as it is;
            // compressed output goes to HEADER_SAVE_DIR.
            Luban.with(mContext)
                    .load(file)
                    .ignoreBy(1000)
                    .setTargetDir(BaseConstant.HEADER_SAVE_DIR)
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            // Returning false skips compression, so empty paths and GIFs, matched
                            // case-insensitively, are passed on unchanged.
                            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                        }
                    })
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            // 压缩开始前调用，可以在方法内启动 loading UI
                        }

                        @Override
                        public void onSuccess(File file) {
                            // Size is logged in whole kilobytes through integer division, so
                            // 350000 bytes logs as 341kb.
                            LogUtils.e("luban size: " + file.length() / 1024 + "kb");
                            LogUtils.e("luban path: " + file.getPath());
                            String filePath = file.getPath();
                            int imageWidth = 0;
                            int imageHight = 0;
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // With inJustDecodeBounds only the header is decoded, so outWidth and
                            // outHeight are filled without loading pixels; they are -1 if the file
                            // cannot be decoded.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(filePath, options);
                            // 获取图片分辨率
                            imageWidth = options.outWidth;
                            imageHight = options.outHeight;
                            // 获取图片大小
                            long imageSize = file.length();
                            file.getName();
                            //压缩完成后调用
                            LogUtils.e("当前图片大小：w：" + imageWidth + " H:" + imageHight + "\n" + "原始路径：" + path + " now :" + filePath);
                            // Copies into effectively final locals so the anonymous IOssCallBack
                            // can capture them.
                            int finalImageWidth = imageWidth;
                            int finalImageHight = imageHight;
                            // Uploads the compressed file under objectName, which was fixed before
                            // compression began.
                            OssUtils.getInstance(mContext).uploadPicByPath(mContext, objectName, filePath, new IOssCallBack() {
                                @Override
                                public void success() {

                                    // The event carries the key, size and dimensions to
                                    // onUpImageInfo, which runs on the main thread when this
                                    // activity is registered on the default bus; the progress
                                    // dialog stays open until upFileImg completes.
                                    EventBus.getDefault().post(ImageInfoEvent.getInstance("juhuico", objectName, MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "")
                                            , imageSize, finalImageWidth, finalImageHight));
                                    ToastUtils.show(mContext, getString(R.string.Upload_success));
                                }

                                @Override
                                public void failure() {
                                    // An upload failure ends the flow here: the dialog closes and
                                    // fileId keeps its previous value.
                                    dialogUtils.dismissProgress();
                                    ToastUtils.show(mContext, getString(R.string.connection_failed));
                                }

                                @Override
                                public void progress(int progress) {

                                }
                            });
                        }

                        @Override
                        public void onError(Throwable e) {
                            // 当压缩过程出现问题时调用
                            dialogUtils.dismissProgress();
                            ToastUtils.show(mContext, getString(R.string.connection_failed));
                        }
                    }).launch();
        } else {
            dialogUtils.dismissProgress();
        }
    }

    /**
     * 3更新 文件  图片 操作记录 到 后台 加以记录
     *
     * @param useType
     * @param bucketName
     * @param objectKey
     */
    private void upFileImg(String bucketName, String objectKey, String useType, long fileSize, int imageWidth, int imageHight) {
        // Records the uploaded object on the server; the bucket, object key and useType come from
        // the ImageInfoEvent fields passed in by onUpImageInfo.
        LogUtils.e("upFileImg");
        Map<String, String> map = new HashMap<>();
        MMKV mmkv = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE);
        map.put("token", mmkv.getString("token", ""));
        map.put("fileTypeId", "" + useType);
        map.put("bucket", "" + bucketName);
        map.put("objectKey", "" + objectKey);
        // Marks the file as a feedback upload through a shared constant rather than a value from
        // the event.
        map.put("fileType", "" + BaseConstant.NSInteger.UploadDataType_Feedback);
        map.put("fileSize", "" + fileSize);
        map.put("imageWidth", "" + imageWidth);
        map.put("imageHeight", "" + imageHight);

        RetrofitHelper.getApiService()
                .getFileAddInfo(map)
                .compose(RxUtil.rxSchedulerHelper(this, false))
                .subscribe(body -> {
                    // Closes the progress opened in initUpdata, as upError and the failures in
                    // initUpdata do.
                    dialogUtils.dismissProgress();
                    BasicResponse<FileImgResopense> basicResponse = GsonUtils.fromJsonObject(body.string(), FileImgResopense.class);
                    if (basicResponse.getCode() == 200) {
                        //刷新 个人信息
                        BaseApplication.getApp().initUser();
                        RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.ic_touxiang_yes)
                                .error(R.mipmap.ic_touxiang_yes)
                                .skipMemoryCache(false);
                        // The returned URL is shown in ivShowUpdate, with the same icon used while
                        // loading and on error.
                        Glide.with(mContext).load(basicResponse.getData().getRequestUrl()).apply(requestOptions).into(ivShowUpdate);
                        // This id is what submit later sends as fileId; a new upload replaces the
                        // earlier id.
                        fileId = basicResponse.getData().getId();

                    } else
                    {
                        ToastUtils.show(mContext, "" + basicResponse.getMsg());
                    }
                }, this::upError);
    }

    /**
     * EventBus 图片上传成功后 记录到后台
     *
     * @param imageInfoEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpImageInfo(ImageInfoEvent imageInfoEvent) {
        // MAIN thread mode runs this on the UI thread, so upFileImg and its callbacks can touch
        // views whatever thread posted the event.
        LogUtils.e("infoEventBus");
        upFileImg(imageInfoEvent.bucketName,
                imageInfoEvent.objectKey, imageInfoEvent.fileType,
                imageInfoEvent.fileSize,
                imageInfoEvent.imageWidth,
                imageInfoEvent.imageH
        );
    }

    @Override
    public void requestResult(List<String> permissionRx, List<String> permissionFail, int requestCodeRx) {
        // For request code 20, no failed permissions opens the photo sheet; any failure shows a
        // message and closes the screen.
        if (requestCodeRx == 20) {
            if (permissionFail.isEmpty()) {
                initNormalPopupIfNeed();
            } else {
                ToastUtils.show(mContext.getApplicationContext(), getString(R.string.No_right_to_proceed));
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the form keeps its current image and fileId.
        if (resultCode == RESULT_OK) {
            // TAKE_PHOTO reads the file the camera wrote through EXTRA_OUTPUT.
            if (requestCode == TAKE_PHOTO) {
                initUpdata(outputImage);
            }
            if (requestCode == RESULT_REQUEST_CODE) {
                Glide.with(mContext).asFile().load(ImageUri)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(ivUpdate);
            }
            if (requestCode == REQUEST_CODE_CHOOSE) {
                // Expects a list of path Strings under "PHOTOS" and uploads only the first one.
                List<String> selectList = (List<String>) data.getSerializableExtra("PHOTOS");

                initUpdata(selectList.get(0));
            }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_feedback;
    }
}
