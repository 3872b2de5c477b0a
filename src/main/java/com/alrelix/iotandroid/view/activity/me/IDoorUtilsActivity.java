/*
 * Screen for a locally saved keypad device that shows four time-based codes derived from a
 * six-digit numeric password and the current time. On creation it loads the selected device from
 * the "juhuico" store, replaces it with the copy saved under "MyKepPad_" plus its id in
 * "localSaveList", fills the password box and builds a 24-row hour list. Editing the password, a
 * five-second timer while resumed, and the copy button all call getKey for indices 1 to 4. A
 * settings menu toggles password visibility and opens dialogs that change the weight or name or
 * delete the device; each change rewrites the device's saved JSON in "localSaveList".
 */
package com.alrelix.iotandroid.view.activity.me;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.DatePickerDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.BaseAnimation;
import com.google.gson.reflect.TypeToken;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.IDoorAdapter;
import com.alrelix.iotandroid.app.BaseApp;
import com.alrelix.iotandroid.bean.domain.IDoorTimeInfo;
import com.alrelix.iotandroid.bean.domain.event.ActionEvent;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.bean.response.UserForControlResponse;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.RxJavaUtils.RxTimeUtils;
import com.alrelix.iotandroid.utils.TimeUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.alrelix.iotandroid.view.activity.device.ChangeIconActivity;
import com.alrelix.iotandroid.view.widget.doubledatepicker.TimeUtil;
import com.alrelix.myapplication.KeyPadUtils;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;
import com.qmuiteam.qmui.widget.popup.QMUIQuickAction;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.utils.LogUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.widget.QuickPopup;

/**
 * Acts as its own DatePickerDialog listener, so the date chosen from the right button ends up in
 * tvDeviceName.
 */
public class IDoorUtilsActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {
    /**
     * Shows today's date at start and the picked date later; hour-row clicks read this text as the
     * date part of the stored time.
     */
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_pass1)
    TextView tvPass1;
    @BindView(R.id.tv_pass2)
    TextView tvPass2;
    @BindView(R.id.tv_pass3)
    TextView tvPass3;
    @BindView(R.id.tv_pass4)
    TextView tvPass4;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_setting_btn)
    ImageView ivSettingBtn;
    /**
     * Twenty-four hour rows built by initData; it must exist before initAdapeter, which hands it
     * to the adapter.
     */
    private List<IDoorTimeInfo> mListDate;
    private IDoorAdapter mAdapter;
    /**
     * Shared by the weight, rename and delete dialogs; each dialog reassigns it, and its button
     * listeners dismiss whatever window is stored here.
     */
    private QuickPopup addControlWindow;
    /**
     * Device being edited; after doInOnCreate it holds the copy parsed from the local store, and
     * the dialogs and setTvTime change it and write it back as JSON.
     */
    private DeviceListResponse.ItemsBean itemsBean;

    @Override
    public int getLayout() {
        return R.layout.activity_idoor_info;
    }

    @Override
    public void doInOnCreate() {
        tvDeviceName.setText(TimeUtil.getCurData());
        // The "juhuico" entry only supplies the id; the object is then replaced by the fuller copy
        // saved in "localSaveList".
        itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        String mmkv = MMKV.mmkvWithID("localSaveList", MMKV.MULTI_PROCESS_MODE).getString("MyKepPad_" + itemsBean.getId(), "");
        itemsBean = GsonUtils.getInstance().fromJson(mmkv, DeviceListResponse.ItemsBean.class);

        LogUtils.e("title:" + TimeUtils.dateToStamp());
        tvTime.setText(getString(R.string.idoor_device_time) + ": " + TimeUtils.dateToStamp());
        MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getInt("nowIdoorTimeKey", 999999);
        // Only an all-digit saved password is shown; otherwise the box gets the default 888888, so
        // getKey always starts from digits.
        if (isNumeric((itemsBean.getDetails().getPnpPassword()))){
            et_password.setText(itemsBean.getDetails().getPnpPassword() + "");
        }else {
            et_password.setText("888888");
        }

        // The watcher is added after the initial setText, so that first fill does not trigger it;
        // setTvTime is then called by hand to fill the codes once.
        et_password.addTextChangedListener(mTextWatcher);
        setTvTime();
        initData();
        initAdapeter();
    }
    /**
     * Matches the whole string against digits only, so "123456" and "" both return true while
     * "12a456" returns false.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (isNum.matches()) return true;
        else return false;
    }
    /**
     * Sets up the vertical hour list with a fade, scale and slide-in animation for each row.
     */
    private void initAdapeter() {
        mAdapter = new IDoorAdapter(R.layout.layout_line_idoor, mListDate);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A row click stores three strings for IDoorUtilsInfoActivity: date plus hour (for
                // example "2-3-4" becomes "2-3-4  08:00", since HH carries a leading space), the
                // date alone, and the position padded to two digits ("3" becomes "03", 12 stays
                // "12").
                IDoorTimeInfo dev = ((IDoorAdapter) adapter).getData().get(position);
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("nowIdoorTime", tvDeviceName.getText().toString() + " " + dev.getHH());
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("nowIdoorTimeTitle", tvDeviceName.getText().toString());
                MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putString("nowIdoorTimeposition", (position < 10 ? "0" : "") + position);

                // Parsing the password comes before startActivity, so when the box holds no valid
                // int the exception is swallowed and no screen opens.
                try {
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putInt("nowIdoorTimeKey", Integer.valueOf(et_password.getText().toString()));
                    startActivity(new Intent(mContext, IDoorUtilsInfoActivity.class));
                } catch (Exception e) {
                }


            }
        });
        mAdapter.openLoadAnimation(new BaseAnimation() {
            @Override
            public Animator[] getAnimators(View view) {
                return new Animator[]{ObjectAnimator.ofFloat(view, "alpha", 0f, 1f), ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1f), ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f),
                        ObjectAnimator.ofFloat(view, "translationX", 100f, 0f), ObjectAnimator.ofFloat(view, "translationY", 100f, 0f)};

            }
        });
    }

    /**
     * Builds rows for hours 0 through 23, each tagged with "GMT" plus the zone; a zone saved under
     * "zone" overrides the device's current zone.
     */
    private void initData() {

        String zone = TimeUtils.getCurrentTimeZone();
        zone  = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("zone", zone);
        mListDate = new ArrayList<>();

        for (int i = 0; i < 24; i++) {
            IDoorTimeInfo timeInfo = new IDoorTimeInfo();
            timeInfo.setZone("GMT" + zone);
            // Pads single-digit hours so each label is five characters after the space, such as "
            // 07:00" and " 17:00".
            if (i < 10) {
                timeInfo.setHH(" 0" + i + ":00");
            } else {
                timeInfo.setHH(" " + i + ":00");
            }
            mListDate.add(timeInfo);
        }
    }

    /**
     * Starts a refresh every 5000 ms so the shown codes follow the clock while the screen is
     * visible.
     */
    @Override
    protected void onResume() {
        super.onResume();
        RxTimeUtils.interval(5000, new RxTimeUtils.IRxNext() {
            @Override
            public void doNext(long number) {
                setTvTime();

            }
        });

    }
    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the interval started in onResume so the refresh is not left running while
        // paused.
        RxTimeUtils.cancel();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxTimeUtils.cancel();
    }
    /**
     * Recomputes the codes only when the box reaches exactly six characters; a longer value just
     * shows a toast and keeps the old codes.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Keeps the latest text so afterTextChanged can check its length.
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (temp.length() > 6) {
                ToastUtils.show(mContext, "");

            } else if (temp.length() == 6) {
                setTvTime();


            }
        }
    };

    /**
     * Does nothing unless the password is exactly six characters; this guard also keeps getKey
     * from parsing short or empty text.
     */
    public void setTvTime() {
        if (TextUtils.isEmpty(et_password.getText().toString()))
            return;
        if (et_password.getText().toString().length() == 6) {
            // If parsing fails the default 888888 is stored as the key, while the codes below are
            // still computed from the text itself.
            int PNPmima = 888888;
            try {
                 PNPmima = Integer.valueOf(et_password.getText().toString());

            }catch (Exception e){
                ToastUtils.show(mContext, e.toString());
            }
            MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).putInt("nowIdoorTimeKey", PNPmima);

            LogUtils.e("nowPwd:"+et_password.getText().toString()+"="+itemsBean.getDetails().getPnpPassword());

            // Saves the new password into the device and its local JSON only when it differs from
            // the saved one, so each timer tick with an unchanged password writes nothing.
            if (!itemsBean.getDetails().getPnpPassword().equals(et_password.getText().toString())){
                LogUtils.e("nowPwd:"+et_password.getText().toString()+!itemsBean.getDetails().getPnpPassword().equals(et_password.getText().toString()));
                itemsBean.getDetails().setPnpPassword(et_password.getText().toString());
                MMKV.mmkvWithID("localSaveList", MMKV.MULTI_PROCESS_MODE).putString("MyKepPad_" + itemsBean.getId(), GsonUtils.getInstance().toJson(itemsBean));

            }

            tvTime.setText(getString(R.string.idoor_device_time) + ": " + TimeUtils.dateToStamp());
            // Indices 1 to 4 give four different codes; date 0 makes each use the current time.
            tvPass1.setText(getKey(1, 0));
            tvPass2.setText(getKey(2, 0));
            tvPass3.setText(getKey(3, 0));
            tvPass4.setText(getKey(4, 0));
        }
    }

    /**
     * Passes the password, the time in whole seconds and the index to
     * KeyPadUtils.autoGetRTCPassword. When date is 0 it uses the current time, else the given
     * milliseconds, dividing by 1000 in both cases. The result is returned as "index: code".
     */
    public String getKey(int index, long date) {

        // Throws NumberFormatException if the box does not hold a valid int; setTvTime only calls
        // this when the text has six characters.
        int pwd = Integer.valueOf(et_password.getText().toString());
        long no = 0 == date ? System.currentTimeMillis() : date;
        no = no / 1000l;
        LogUtils.e(KeyPadUtils.autoGetRTCPassword(pwd, Integer.valueOf(no + ""), index) + "");
        int PNPmima = KeyPadUtils.autoGetRTCPassword(pwd, Integer.valueOf(no + ""), index);

        // Zero-pads the code: below 10000 gets "00" (5678 becomes "005678"), below 100000 gets "0"
        // (42195 becomes "042195"), larger values stay as they are.
        return index + ": " + (PNPmima < 10000 ? "00" + PNPmima : PNPmima < 100000 ? "0" + PNPmima : PNPmima + "");
    }

    /**
     * Opens a date picker on today's date; onDateSet receives the result.
     */
    private void initCalendar() {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();

    }

    @OnClick({R.id.iv_right_btn, R.id.iv_setting_btn, R.id.iv_left_btn, R.id.btn_copy})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right_btn:
                initCalendar();
                break;
            // The menu holds four actions: show or hide the password, set the display weight,
            // rename the device (type 1) and delete it (type 3).
            case R.id.iv_setting_btn:
                QMUIPopups.quickAction(mContext, QMUIDisplayHelper.dp2px(mContext, 80), QMUIDisplayHelper.dp2px(mContext, 50)).shadow(true).skinManager(QMUISkinManager.defaultInstance(mContext)).edgeProtection(QMUIDisplayHelper.dp2px(mContext, 20)).addAction(new QMUIQuickAction.Action().text("Show/Hide").onClick(new QMUIQuickAction.OnClickListener() {
                    @Override
                    public void onClick(QMUIQuickAction quickAction, QMUIQuickAction.Action action, int position) {
                        // Compares against the shared HideReturns instance, so the first tap after
                        // the password form switches to visible text and the next tap switches
                        // back.
                        if (et_password.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                            et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        } else {
                            et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                        }

                        quickAction.dismiss();
                    }
                })).addAction(new QMUIQuickAction.Action().text(getString(R.string.current_weight)).onClick(new QMUIQuickAction.OnClickListener() {
                    @Override
                    public void onClick(QMUIQuickAction quickAction, QMUIQuickAction.Action action, int position) {
                        // The current weight is passed as text to fill the dialog's box.
                        editPopouwindow(getString(R.string.please_enter_the_display_weight_of_the_device), itemsBean.getWeight() + "", getString(R.string.Device_display_weight_setting));


                        quickAction.dismiss();
                    }
                })).addAction(new QMUIQuickAction.Action().text(getString(R.string.ModifyDeviceName)).onClick(new QMUIQuickAction.OnClickListener() {
                    @Override
                    public void onClick(QMUIQuickAction quickAction, QMUIQuickAction.Action action, int position) {
                        showAddDialog(null, 1);
                        quickAction.dismiss();
                    }
                })).addAction(new QMUIQuickAction.Action().text(getString(R.string.delect_device)).onClick(new QMUIQuickAction.OnClickListener() {
                    @Override
                    public void onClick(QMUIQuickAction quickAction, QMUIQuickAction.Action action, int position) {
                        showAddDialog(null, 3);
                        quickAction.dismiss();
                    }
                })).show(ivSettingBtn);

                break;
            case R.id.iv_left_btn:
                finish();
                break;
            case R.id.btn_copy:
                // Copies the current time, device time and all four codes, one per line.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                // 将文本内容放到系统剪贴板里。
                String copyStr =
                        TimeUtils.dateToStampNow() + "\n" +
                                getString(R.string.idoor_device_time) + TimeUtils.dateToStamp() + "\n" +
                                getKey(1, 0) + "\n" +
                                getKey(2, 0) + "\n" +
                                getKey(3, 0) + "\n" +
                                getKey(4, 0);
                cm.setPrimaryClip(ClipData.newPlainText("clip", copyStr));
                dialogUtils.showProgress(mContext, "COPY " + getString(R.string.string_p2p_controls_success), 2);
                break;
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months start at 0, hence the +1; a pick of month 0, day 5 shows as
        // "year-1-5".
        tvDeviceName.setText((year) + "-" + (month + 1) + "-" + dayOfMonth);
    }


    /**
     * Dialog for the display weight: the box takes digits only, up to six. Submit parses the value
     * into itemsBean.weight, saves the device JSON, posts "onResumeDevice" and returns to the main
     * screen. An empty box only shows a toast before the dialog closes.
     */
    private void editPopouwindow(String hit,String detail,String title) {
        addControlWindow = QuickPopupBuilder.with(mContext).contentView(R.layout.dialog_add_control).config(new QuickPopupConfig().gravity(Gravity.CENTER)).show();
        View contentView = addControlWindow.getContentView();
        EditText editText = (EditText) contentView.findViewById(R.id.edit_name);
        editText.setHint(hit);
        editText.setText(detail);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(6)
        });

        TextView textView_delect = (TextView) contentView.findViewById(R.id.textView_delect);
        // The shared layout has a delete button that this dialog never uses.
        textView_delect.setVisibility(View.GONE);

        TextView textView_cancle = (TextView) contentView.findViewById(R.id.textView_cancle);
        TextView textView_ok = (TextView) contentView.findViewById(R.id.textView_ok);
        TextView title_name = (TextView) contentView.findViewById(R.id.title_name);
        addControlWindow.setAutoShowInputMethod(editText, true);

        title_name.setText(title);
        textView_ok.setText(getString(R.string.submit));

        textView_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addControlWindow.dismiss();
            }
        });

        textView_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CharSequence text = editText.getText();

                if (text != null && text.length() > 0) {
                    // The number filter and six-digit limit keep this value inside int range, so
                    // the parse does not overflow.
                    itemsBean.setWeight(Integer.valueOf(text.toString()));
                    MMKV.mmkvWithID("localSaveList", MMKV.MULTI_PROCESS_MODE).putString("MyKepPad_" + itemsBean.getId(), GsonUtils.getInstance().toJson(itemsBean));

                    EventBus.getDefault().post(ActionEvent.getInstance("onResumeDevice"));
                    BaseApp.returnToMain();

                } else {
                    ToastUtils.show(mContext, getString(R.string.Not_to_be_empty));
                }
                addControlWindow.dismiss();
            }
        });

        addControlWindow.showPopupWindow();

    }



    /**
     * Shared rename and delete dialog chosen by types: 3 means delete, and any other value means
     * rename. bean is used only by the change-icon link, which acts only when types is 0.
     */
    private void showAddDialog(UserForControlResponse bean, int types) {
        addControlWindow = QuickPopupBuilder.with(mContext).contentView(R.layout.dialog_add_control).config(new QuickPopupConfig().gravity(Gravity.CENTER)).show();
        View contentView = addControlWindow.getContentView();
        EditText editText = (EditText) contentView.findViewById(R.id.edit_name);
        TextView textView_delect = (TextView) contentView.findViewById(R.id.textView_delect);
        TextView textView_changeIcon =  contentView.findViewById(R.id.textView_changeIcon);
        // Delete is shown first only for super users, then the branch below overrides it for both
        // modes.
        textView_delect.setVisibility(itemsBean.isIsSuper()?View.VISIBLE:View.GONE);

        TextView textView_cancle = (TextView) contentView.findViewById(R.id.textView_cancle);
        TextView textView_ok = (TextView) contentView.findViewById(R.id.textView_ok);
        TextView title_name = (TextView) contentView.findViewById(R.id.title_name);
        addControlWindow.setAutoShowInputMethod(editText, true);


        // Delete mode disables the text box and hides submit, so only cancel and delete can close
        // the dialog.
        if (3 == types) {
            title_name.setText(getString(R.string.delect_device));

            textView_delect.setVisibility(View.VISIBLE);
            editText.setHint(getString(R.string.if_delect_device));
            textView_ok.setText(getString(R.string.submit));
            editText.setEnabled(false);
            editText.clearFocus();
            contentView.setFocusable(true);
            textView_ok.setVisibility(View.GONE);



        } else {
            title_name.setText(getString(R.string.ModifyDeviceName));
            editText.setHint(getString(R.string.PleaseEnterTheDeviceName));
            textView_ok.setText(getString(R.string.submit));
            editText.setEnabled(true);
            textView_delect.setVisibility(View.GONE);
        }
        textView_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Rename rejects an empty name with a toast and leaves the dialog open.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    ToastUtils.show(mContext, getString(R.string.Not_to_be_empty));
                    return;
                }

                if (3 != types) {
                    // Both the default name and the display name get the new text before the
                    // device JSON is saved again.
                    itemsBean.getDetails().setDefaultName(editText.getText().toString());
                    itemsBean.getDetails().setDeviceName(editText.getText().toString());
                    MMKV.mmkvWithID("localSaveList", MMKV.MULTI_PROCESS_MODE).putString("MyKepPad_" + itemsBean.getId(), GsonUtils.getInstance().toJson(itemsBean));

                }

                addControlWindow.dismiss();



            }
        });

        textView_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the box before dismissing the window.
                editText.setText("");

                addControlWindow.dismiss();
            }
        });
        textView_delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete button acts only in delete mode; in any other mode it just closes the
                // dialog.
                if (3 == types) {
                    // Removes the device's own record first, then its id from this user's id list
                    // under "MyKepPadListSet" plus userId.
                    MMKV.mmkvWithID("localSaveList", MMKV.MULTI_PROCESS_MODE).remove("MyKepPad_" + itemsBean.getId());

                    String userId = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).getString("userId", "");
                    Type typeToken = new TypeToken<List<Long>>() {
                    }.getType();
                    String mmkv = MMKV.mmkvWithID("localSaveList", MMKV.MULTI_PROCESS_MODE).getString("MyKepPadListSet" + userId, "");
                    List<Long> list1;
                    // A missing or empty list is treated as empty, so the later remove finds
                    // nothing and an empty JSON list is saved.
                    if (TextUtils.isEmpty(mmkv))
                        list1 = new ArrayList<>();
                    else
                        list1 = GsonUtils.getInstance().fromJson(mmkv, typeToken);
                    // Boxing to Long makes this remove the matching element rather than treat the
                    // id as an index.
                    list1.remove(Long.valueOf(itemsBean.getId()));
                    MMKV.mmkvWithID("localSaveList", MMKV.MULTI_PROCESS_MODE).putString("MyKepPadListSet" + userId, GsonUtils.getInstance().toJson(list1));

                    // After deletion, listeners get "onResumeDevice" and the app returns to the
                    // main screen.
                    EventBus.getDefault().post(ActionEvent.getInstance("onResumeDevice"));
                    BaseApp.returnToMain();

                }
                addControlWindow.dismiss();
            }
        });

        textView_changeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the bean passed in under "NowControlResponse" for ChangeIconActivity,
                // then opens that screen.
                if (types == 0) {
                    MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).encode("NowControlResponse", bean);
                    startActivity(new Intent(mContext, ChangeIconActivity.class));
                    addControlWindow.dismiss();

                }
            }
        });
        addControlWindow.showPopupWindow();

    }}
