/*
 * Creates or edits an AP share for the device saved in MMKV, then posts it to the server or
 * deletes it. doInOnCreate reads the device and the share from the "juhuico" store and fills the
 * form. A share id of 0 gets default values instead. The time pickers and the channel dialog write
 * display text plus a view tag, and updateNet sends the tag value. setAdapterDate gives the
 * ordered channel names, and getBitStatu maps them to the cns bitmask with the first name on the
 * highest bit. btn_next runs checkInfo before updateNet, and the right button leads to
 * delecShareMsg.
 */
package com.alrelix.iotandroid.view.activity.device;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.google.gson.reflect.TypeToken;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseConstant;
import com.alrelix.iotandroid.bean.response.ApShareListResopnse;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.bean.response.UserForControlResponse;
import com.alrelix.iotandroid.net.api.RetrofitHelper;
import com.alrelix.iotandroid.utils.AppUtils;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.TimeUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.tencent.mmkv.MMKV;
import com.zhpan.idea.utils.LogUtils;
import com.zhpan.idea.utils.RxUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.widget.QuickPopup;

public class ApShareAddActivity extends BaseActivity {
    /**
     * Device whose details id keys the stored channel list and is sent to the server as detailsId.
     */
    private DeviceListResponse.ItemsBean itemsBean;
    /**
     * Share being edited. An id of 0 marks a new share: doInOnCreate then fills defaults and
     * updateNet leaves the id out of the request.
     */
    private ApShareListResopnse.ItemsBean nowItem;
    private QuickPopup addControlWindow;
    @OnClick({R.id.rl_Language, R.id.rl_startTime, R.id.rl_endTime, R.id.rl_passage, R.id.btn_next, R.id.iv_left_btn, R.id.iv_right_btn})
    public void onClick(View v) {
        // Returns early when AntiShake.check reports a repeated click on this view id.
        if (AntiShake.check(v.getId())) return;//判断是否多次点击
        switch (v.getId()) {
            case R.id.rl_Language:
                selectLanguage();
                break;
            case R.id.rl_startTime:
                // 0 selects the start time, and 1 the end time; onTimeSelect keeps that split for
                // the text and the tag.
                onTimeSelect(0);
                break;
            case R.id.rl_endTime:
                onTimeSelect(1);
                break;
            case R.id.rl_passage:
                selectPassage();
                break;
            case R.id.btn_next:
                if (checkInfo()) {
                    updateNet();
                }
                break;
            case R.id.iv_left_btn:
                finish();
                break;
            case R.id.iv_right_btn:
                // Opens the confirmation popup that deletes the current share.
                showAddDialog();
                break;
        }
    }

    @BindView(R.id.tv_startTime)
    TextView tvStartTime;
    @BindView(R.id.tv_endTime)
    TextView tvEndTime;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_passage)
    TextView tvPassage;
    @BindView(R.id.et_note)
    EditText etNote;
    @BindView(R.id.et_appwd)
    EditText etAppwd;
    @BindView(R.id.et_limit_num)
    EditText etLimitNum;
    @BindView(R.id.et_rl_limit_time)
    EditText etLimitTime;
    @BindView(R.id.tv_Language)
    TextView tvLanguage;

    @Override
    public int getLayout() {
        return R.layout.activity_ap_share_add;
    }

    @Override
    public void doInOnCreate() {
        itemsBean = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("nowDeviceItem", DeviceListResponse.ItemsBean.class);
        nowItem = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeParcelable("itemApShare", ApShareListResopnse.ItemsBean.class);
        if (nowItem != null && nowItem.getId() == 0) {
            // New share: it starts now and ends one hour later (3600000 ms), with the language
            // from the app setting. Tags hold epoch milliseconds, which updateNet divides back to
            // seconds.
            tvStartTime.setText(TimeUtils.dateToStampNow(System.currentTimeMillis()));
            tvStartTime.setTag(System.currentTimeMillis());
            tvEndTime.setText(TimeUtils.dateToStampNow(System.currentTimeMillis() + 3600000L));
            tvEndTime.setTag(System.currentTimeMillis() + 3600000L);
            tvLanguage.setText(AppUtils.getLanguage());
        } else {
            // Existing share: start and end times are held in seconds, so they are multiplied by
            // 1000 for display and for the tags. limitTime is held in seconds and shown in
            // minutes, so 1800 appears as 30. The cns tag is stored as a String on this path.
            tvStartTime.setText(TimeUtils.dateToStampNow((nowItem.getStartTime() * 1000L)));
            tvStartTime.setTag(nowItem.getStartTime() * 1000L);
            tvEndTime.setText(TimeUtils.dateToStampNow((nowItem.getEndTime() * 1000L)));
            tvEndTime.setTag(nowItem.getEndTime() * 1000L);
            tvLanguage.setText(nowItem.getLanguage());


            etLimitNum.setText(nowItem.getUseTime() + "");
            etLimitTime.setText(nowItem.getLimitTime() / 60 + "");
            tvPassage.setTag(nowItem.getCns() + "");
            etName.setText(nowItem.getName());
            etAppwd.setText(TextUtils.isEmpty(nowItem.getApPassword()) ? "" : nowItem.getApPassword());
            etNote.setText(TextUtils.isEmpty(nowItem.getNote()) ? "" : nowItem.getNote());


            // Rebuild the channel names from cns. Name i maps to bit (length-1-i), so with three
            // names and cns 5 (binary 101) names 0 and 2 are listed. setAdapterDate must give the
            // same order here as in selectPassage.
            String[] Btn_name = setAdapterDate();
            String channelNames = "";
            for (int i = 0; i < Btn_name.length; i++) {
                if (getBitStatu(nowItem.getCns(), Btn_name.length - 1 - i)) {
                    channelNames = channelNames + (Btn_name[i]) + ",";
                }
            }
            // The trailing comma is cut. With no bit set the text stays empty, which checkInfo
            // rejects.
            tvPassage.setText((channelNames.isEmpty() ? "" : channelNames.substring(0, channelNames.length() - 1)) + "");
        }
    }

    private void onTimeSelect(int type) {
        // Opens a date-time picker showing all six fields, year through seconds, and writes the
        // chosen time as text plus a millisecond tag. Type 0 targets the start time, and any other
        // value the end time.
        Calendar instance = Calendar.getInstance();
        // The start picker opens at the current time. The end picker opens at the start time
        // parsed back from its text, so that text must be in the format TimeUtils.stampToDateTime
        // reads.
        if (type == 0) {
            instance.setTimeInMillis(System.currentTimeMillis());
        } else {
            instance.setTimeInMillis(TimeUtils.stampToDateTime(tvStartTime.getText().toString()));
        }
        //时间选择器
        new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (type == 0) {
                    LogUtils.e(TimeUtils.getDateStr(date, null));
                    tvStartTime.setText(TimeUtils.getDateStr(date, null));
                    // updateNet sends this tag, not the text.
                    tvStartTime.setTag(date.getTime());
                } else {
                    LogUtils.e(TimeUtils.getDateStr(date, null));
                    tvEndTime.setText(TimeUtils.getDateStr(date, null));
                    tvEndTime.setTag(date.getTime());
                }

            }
        })
                .setDate(instance)
                .setType(new boolean[]{true, true, true, true, true, true})
                .build().show();
    }

    public void selectLanguage() {
        // Writes the code CN or EN. The pre-checked row follows the app language, not the value
        // currently shown.
        final String[] items = new String[]{"Chinese", "English"};

        int num = AppUtils.getLanguage().equals("CN") ? 0 : 1;
        new QMUIDialog.CheckableDialogBuilder(mContext)
                .setTitle(getString(R.string.choose_lg))
                .addItems(items, (dialog, which) -> {
                    tvLanguage.setText(which == 0 ? "CN" : "EN");
                    dialog.dismiss();
                })
                .setCheckedIndex(num)
                .create(BaseConstant.mCurrentDialogStyle).show();
    }
    public void selectPassage() {
        // Multi-select dialog for channels. It does nothing when no control list is stored for
        // this device's details id.
        String list_passage = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeString("Btn_id" + itemsBean.getDetails().getId(), "");
        LogUtils.e(list_passage);
        if (TextUtils.isEmpty(list_passage)) {
            return;
        }
        final String[] items = setAdapterDate();
        // Collects the indexes whose cns bit is set; the first count entries become the
        // pre-checked rows. Pre-checking reads nowItem's cns, not a selection made earlier on this
        // screen.
        final int[] selectInts = new int[items.length];
        int count = 0;
        for (int i = 0; i < selectInts.length; i++) {
            if ( getBitStatu(nowItem.getCns(),items.length - 1 - i)) {

                selectInts[count++] = i;
            }
        }

        QMUIDialog.MultiCheckableDialogBuilder builder = new QMUIDialog.MultiCheckableDialogBuilder(mContext)
                .addItems(items, (dialog, which) -> {

                })
                .setCheckedItems(Arrays.copyOf(selectInts, count));
        builder.addAction(getString(R.string.cancel), new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        });
        builder.addAction(getString(R.string.submit), new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                // On submit, one character is built per name in list order: '1' when checked, '0'
                // otherwise. Name 0 therefore becomes the highest bit, so checking 0 and 2 of
                // three names gives "101", which parses base 2 to 5. This mirrors the mapping in
                // getBitStatu.
                List<Integer> integers = new ArrayList<>();
                int[] selectIntsRaw = builder.getCheckedItemIndexes();
                for (int i : selectIntsRaw) {
                    integers.add(i);
                }
                String channelNames = "";
                String channelNum = "";
                for (int i = 0; i < selectInts.length; i++) {
                    List<Integer> list = Arrays.asList();
                    if (integers.contains(i)) {
                        channelNum = channelNum + "1";
                        channelNames = channelNames + (items[i]) + ",";
                    } else {
                        channelNum = channelNum + "0";
                    }
                }

                LogUtils.e(channelNames + "==" + channelNum);
                LogUtils.e("二进制转换：" + Long.valueOf(channelNum, 2));
                tvPassage.setText((channelNames.isEmpty() ? "" : channelNames.substring(0, channelNames.length() - 1)) + "");
                // The tag is a Long on this path; updateNet sends it as cns.
                tvPassage.setTag(Long.valueOf(channelNum, 2));
                dialog.dismiss();
            }
        });

        builder.create(BaseConstant.mCurrentDialogStyle).show();
    }

    private String[] setAdapterDate() {
        // Builds the ordered channel names from the JSON control list stored under "Btn_id" plus
        // the details id. Entries are sorted by their natural order. An entry with no scs adds its
        // own name, and an entry with scs adds its children's names instead of its own. Without
        // stored data, or if parsing yields null, the result is a one-element array holding null.
        String list_passage = MMKV.mmkvWithID("juhuico", MMKV.MULTI_PROCESS_MODE).decodeString("Btn_id" + itemsBean.getDetails().getId(), "");
        LogUtils.e(list_passage);
        if (!TextUtils.isEmpty(list_passage)) {
            Type type = new TypeToken<List<UserForControlResponse>>() {
            }.getType();
            List<UserForControlResponse> userForControlResponses = GsonUtils.getInstance().fromJson(list_passage, type);
            if (userForControlResponses != null) {

                // Sorting fixes the order that ties each name to a cns bit, so every caller sees
                // the same positions.
                Collections.sort(userForControlResponses);
                List<String> nameList = new ArrayList<>();
                for (UserForControlResponse userForControlResponse : userForControlResponses) {
                    if (userForControlResponse.getScs() == null) {
                        nameList.add(userForControlResponse.getControlName());
                    } else {
                        for (UserForControlResponse s : userForControlResponse.getScs()) {
                            nameList.add(s.getControlName());
                        }
                    }
                }

                return nameList.toArray(new String[nameList.size()]);
            }
            String[] nullArray = new String[1];
            return nullArray;
        }
        String[] nullArray = new String[1];
        return nullArray;
    }

    private boolean checkInfo() {
        // Checks in order that name, channel text, limit time and limit count are non-empty. It
        // shows a message for the first empty one and returns false.
        if (TextUtils.isEmpty(etName.getText().toString())) {
            dialogUtils.showProgress(mContext, getString(R.string.input_name_null), 3);
            return false;
        }
        if (TextUtils.isEmpty(tvPassage.getText().toString())) {
            dialogUtils.showProgress(mContext, getString(R.string.input_poss_null), 3);
            return false;
        }
        if (TextUtils.isEmpty(etLimitTime.getText().toString())) {
            dialogUtils.showProgress(mContext, getString(R.string.ap_share_limite_time) + getString(R.string.Not_to_be_empty), 3);
            return false;
        }
        if (TextUtils.isEmpty(etLimitNum.getText().toString())) {
            dialogUtils.showProgress(mContext, getString(R.string.ap_share_limitnum) + getString(R.string.Not_to_be_empty), 3);
            return false;
        }
        return true;
    }

    /**
     * 提交AP分享信息
     */
    private void updateNet() {
        // Builds the form map for getApShare: the id only for an existing share, times as epoch
        // seconds taken from the tags, and limitTime converted from minutes to seconds (30 becomes
        // 1800). The activity closes only on response code 200; other codes leave it open, and
        // errors go to loginError.
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        Map<String, Object> mapData = new HashMap<>();
        mapData.put("token", token);
        if (nowItem.getId() != 0)
            mapData.put("id", nowItem.getId());
        mapData.put("name", etName.getText().toString());
        mapData.put("note", etNote.getText().toString());
        mapData.put("detailsId", itemsBean.getDetails().getId());
        mapData.put("cns", tvPassage.getTag());
        mapData.put("apPassword", etAppwd.getText().toString());
        // The cast unboxes the Long tag set in doInOnCreate or in the picker.
        mapData.put("startTime", (long) (tvStartTime.getTag()) / 1000L);
        mapData.put("endTime", (long) (tvEndTime.getTag()) / 1000L);
        mapData.put("useTime", Long.valueOf(etLimitNum.getText().toString()));
        mapData.put("limitTime", Long.valueOf(etLimitTime.getText().toString()) * 60L);
        mapData.put("language", tvLanguage.getText().toString());

        RetrofitHelper.getApiService().getApShare(mapData)
                .compose(RxUtil.rxSchedulerHelper(this, true)).subscribe(aBoolean -> {
            if (GsonUtils.fromJsonObject(aBoolean.string(), String.class).getCode() == 200) {
                finish();
            }
        }, this::loginError);
    }


    private void loginError(Throwable throwable) {
        // Shared error handler for both requests: logs the throwable's message and shows it as a
        // toast.
        LogUtils.e(throwable.getLocalizedMessage());
        ToastUtils.showToast(mContext, throwable.getLocalizedMessage());
    }

    private void showAddDialog() {
        // Builds a centred popup as a delete confirmation. The text field is disabled and holds a
        // fixed message, the delete button is shown and the OK button is hidden. The second
        // title_name.setText call wins, so the title is delect_msg.
        addControlWindow = QuickPopupBuilder.with(mContext)
                .contentView(R.layout.dialog_add_control)
                .config(new QuickPopupConfig()
                        .gravity(Gravity.CENTER))
                .show();
        View popupView = addControlWindow.getContentView();
        EditText editText = popupView.findViewById(R.id.edit_name);
        editText.setEnabled(false);
        editText.clearFocus();
        TextView textView_delect = (TextView) popupView.findViewById(R.id.textView_delect);
        textView_delect.setVisibility(View.VISIBLE);
        TextView textView_cancle = (TextView) popupView.findViewById(R.id.textView_cancle);
        TextView textView_ok = (TextView) popupView.findViewById(R.id.textView_ok);
        textView_ok.setVisibility(View.GONE);
        TextView title_name = popupView.findViewById(R.id.title_name);
        addControlWindow.setAutoShowInputMethod(editText, true);
        title_name.setText(getString(R.string.Edit_controller_name));
        textView_ok.setText(getString(R.string.submit));
        title_name.setText(getString(R.string.delect_msg));
        editText.setText(R.string.emptyNowApShare);
        textView_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addControlWindow.dismiss();
            }
        });
        textView_delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request starts before the popup closes; its response decides whether
                // the activity finishes.
                delecShareMsg();
                addControlWindow.dismiss();
            }
        });
        addControlWindow.showPopupWindow();
    }



    private void delecShareMsg() {
        // Deletes the share by token and nowItem's id, and closes the activity on code 200.
        String token = MMKV.mmkvWithID("userInfo", MMKV.MULTI_PROCESS_MODE).getString("token", "");
        RetrofitHelper.getApiService().deleteApShare(token, nowItem.getId())
                .compose(RxUtil.rxSchedulerHelper(this, true)).subscribe(aBoolean -> {
            if (GsonUtils.fromJsonObject(aBoolean.string(), String.class).getCode() == 200) {
                finish();
            }
        }, this::loginError);
    }





    /**
     * 判断num这个数字的bit位上是0还是1
     */
    boolean getBitStatu(long num, int bit) {
        // Tests one bit of num: getBitStatu(5, 2) is true and getBitStatu(5, 1) is false.
        return ((num & (1 << bit)) > 0);
    }

}
