/*
 * Lists the files in the app's external Pictures folder under "juhuico/takepic" whose names
 * contain the current device's did. The device is read from the "nowDeviceItem" MMKV entry.
 * mListDate is filled once in initDate, handed to FileManageAdapter, and then read by the tap,
 * swipe-delete and clean-up handlers. Tapping a file opens it in an external viewer as video or
 * image. A swipe menu deletes one file from disk and from the list, and the right title button
 * opens a dialog that deletes every listed file.
 */
package com.alrelix.iotandroid.view.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.FileManageAdapter;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.utils.VerifyFileType;
import com.tencent.mmkv.MMKV;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.io.File;
import java.util.ArrayList;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.widget.QuickPopup;

public class FileManageActivity extends BaseActivity {
    @BindView(R.id.tv_device_name)
    TextView tv_title_name;


    @BindView(R.id.recyclerView)
    SwipeRecyclerView mRecyclerView;
    private FileManageAdapter mAdapter;
    private ArrayList<File> mListDate;
    private QuickPopup addControlWindow;
    private File[] info;

    @OnClick({R.id.iv_left_btn, R.id.iv_right_btn,})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_btn:
                finish();
                break;
            case R.id.iv_right_btn:
                showAddDialog();
                break;
            default:
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_file_list;
    }

    @Override
    public void doInOnCreate() {
        tv_title_name.setText(getString(R.string.File_Management));
        // initDate must run first because initAdapter builds the adapter from the mListDate it
        // fills.
        initDate();
        initAdapter();
    }


    private void initDate() {
        MMKV mmkvWithID = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE);
        // Expects another screen to have stored the current device under "nowDeviceItem".
        // getDetails() is called on the result directly.
        DeviceListResponse.ItemsBean deviceNowOperate = mmkvWithID.decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        String did = deviceNowOperate.getDetails().getDid();
        File externalDcimDirectory = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File dcimDirectory = new File(externalDcimDirectory, "juhuico/takepic");
        // Creates the folder on first use so the listing below has a directory to read.
        if (!dcimDirectory.exists()) {
            //判断是否有该文件夹，没有则创建
            dcimDirectory.mkdirs();
        }
        mListDate = new ArrayList<>();
        // File.listFiles returns null when the path is not a readable directory, so the list is
        // left empty in that case.
        if (dcimDirectory.listFiles() != null) {
            for (File innerFile : dcimDirectory.listFiles()) {
                // Matching is by substring of the file name. A did of "ABC" takes "ABC_1.jpg" and
                // skips "XYZ_1.jpg", and an empty did takes nothing.
                if (!TextUtils.isEmpty(did) && innerFile.getName().contains(did)) {
                    mListDate.add(innerFile);
                }

            }
        }
    }

    private void initAdapter() {
        mAdapter = new FileManageAdapter(R.layout.layout_file_item, mListDate);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The menu creator and item-menu listener are installed before setAdapter, the order the
        // SwipeRecyclerView library expects.
        initSwip();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openAssignFolder(mListDate.get(position));
            }
        });
    }

    private void initSwip() {
        mRecyclerView.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                // Each row gets a single right-hand delete item, 170 wide and as tall as the row.
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                        .setBackground(R.color.red_ce2225)
                        .setText(R.string.Delete)
                        .setTextColor(Color.WHITE)
                        .setTextSize(24)
                        .setWidth(170)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(deleteItem);
            }
        });
        mRecyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                menuBridge.closeMenu();

                int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
                int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
                // Index 0 is the delete item, the only entry onCreateMenu adds.
                if (menuPosition == 0) {
                    // The file is deleted from disk only if it still exists. The row is removed
                    // from the adapter either way, and notifyItemRemoved animates just that row.
                    if (mListDate.get(position).exists()) {
                        mListDate.get(position).delete();
                    }
                    mAdapter.getData().remove(position);
                    mAdapter.notifyItemRemoved(position);
                }
            }
        });
    }


    private void showAddDialog() {
        addControlWindow = QuickPopupBuilder.with(mContext)
                .contentView(R.layout.dialog_add_control)
                .config(new QuickPopupConfig()
                        .gravity(Gravity.CENTER))
                .show();
        View contentView = addControlWindow.getContentView();
        EditText editText = (EditText) contentView.findViewById(R.id.edit_name);
        // The text field is disabled and used only to show the clean-up message. The OK button is
        // hidden, so the dialog offers just cancel and delete.
        editText.setEnabled(false);
        editText.clearFocus();
        TextView cancel = (TextView) contentView.findViewById(R.id.textView_delect);
        cancel.setVisibility(View.VISIBLE);
        TextView textView_cancle = (TextView) contentView.findViewById(R.id.textView_cancle);
        TextView textView_ok = (TextView) contentView.findViewById(R.id.textView_ok);
        textView_ok.setVisibility(View.GONE);
        TextView title = (TextView) contentView.findViewById(R.id.title_name);
        addControlWindow.setAutoShowInputMethod(editText, true);
        title.setText(getString(R.string.Edit_controller_name));
        textView_ok.setText(getString(R.string.submit));
        // This later call decides the title shown, replacing the controller-name title set above.
        title.setText(R.string.Clean_up_files);
        editText.setText(R.string.clean_up_files_info);
        textView_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addControlWindow.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes every listed file without checking the result of delete, then empties
                // the adapter data and redraws the whole list.
                for (File ItemDate : mListDate) {
                    ItemDate.delete();
                }
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
                addControlWindow.dismiss();
            }
        });
        addControlWindow.showPopupWindow();
    }

    private void openAssignFolder(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri data;
        if (Build.VERSION.SDK_INT >= 24) {
            data = FileProvider.getUriForFile(mContext, getPackageName() + ".fileprovider", file);

        } else {
            data = Uri.fromFile(file);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Lets the receiving viewer read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        String fileType = VerifyFileType.getFileType(file.getPath());
        // mp4, mpg and h264 extensions open as video. Every other type, including an unrecognised
        // one, opens as an image.
        if ("mp4".equals(fileType) || "mpg".equals(fileType) || "h264".equals(fileType)) {
            intent.setDataAndType(data, "video/*");

        } else {
            intent.setDataAndType(data, "image/*");

        }

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();

        }

    }
}
