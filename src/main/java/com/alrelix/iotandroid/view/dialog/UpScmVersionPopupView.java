/*
 * Builds a centered popup that shows the details text of an update alert in a locked input field
 * and a set of buttons, each stored as an integer code. onCreate binds the layout, fills `lists`
 * with codes picked from `type` and the response, and lays them out as a two-column grid when
 * there are exactly two and as a vertical list otherwise. BtnItemAdapter turns each code into a
 * label and a color. A tap reads the trimmed field text and goes through ClickProxyImp, which
 * calls the registered CallBack and then dismisses the popup unless the tapped code is 666.
 */
package com.alrelix.iotandroid.view.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApp;
import com.alrelix.iotandroid.app.ClickProxy;
import com.alrelix.iotandroid.bean.response.UpDateAlertResponse;
import com.alrelix.iotandroid.databinding.DialogAddControlPopBinding;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.ArrayList;
import java.util.List;

public class UpScmVersionPopupView extends CenterPopupView {
    /**
     * Inner instance, so it reads this popup's callBack at tap time and dismisses this popup.
     */
    ClickProxyImp clickProxyImp = new ClickProxyImp();
    /**
     * Button codes in display order; the same list is handed to the adapter, and its size picks
     * the layout.
     */
    List<Integer> lists = new ArrayList<>();
    /**
     * Chooses the button set in onCreate; at its default of 0 with a non-null response, the inner
     * checks for 1, 2, 3, 8 and 9 all fail, so the update branch runs.
     */
    int type;
    String title;
    String hint;
    String defaultText;
    /**
     * Source of the details text and help URL; when it is null onCreate adds no codes, so no
     * buttons are shown.
     */
    private UpDateAlertResponse response;
    private BtnItemAdapter mAdapter;
    private CallBack callBack;

    public UpScmVersionPopupView(Context context) {
        super(context);
    }

    public UpScmVersionPopupView(Context context, UpDateAlertResponse response) {
        super(context);
        this.response = response;
        this.type = type;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // bind returns null when the implementation view is not a data-binding layout, and then
        // none of the setup below runs.
        DialogAddControlPopBinding binding = DataBindingUtil.bind(getPopupImplView());
        if (binding != null) {
            // Only this branch adds codes; in any other case `lists` stays empty and the adapter
            // gets an empty list.
            if (type == 0 && response != null) {
                if (!TextUtils.isEmpty(response.getDetails())) {
                    binding.editName.setText(response.getDetails());
                }
                // Disabled and unfocused so the details text reads as a message and cannot be
                // edited.
                binding.editName.setEnabled(false);
                binding.editName.clearFocus();
                binding.titleName.setText(BaseApp.getContext().getResources().getString(R.string.update_title));
                if (type == 1) {
                    lists.add(0);
                    lists.add(1);
                    binding.editName.setEnabled(true);
                    binding.editName.clearFocus();
                } else if (type == 3 || type == 2) {
                    lists.add(0);
                    lists.add(2);
                } else if (type == 8) {//输入密码
                    lists.add(0);
                    lists.add(1);
                    InputFilter[] fArray = new InputFilter[1];
                    fArray[0] = new InputFilter.LengthFilter(6);
                    binding.editName.setFilters(fArray);
                    binding.editName.setInputType(InputType.TYPE_CLASS_NUMBER);
                    binding.editName.setEnabled(true);
                    binding.editName.clearFocus();
                } else if (type == 9) {
                    lists.add(0);
                    lists.add(1);
                } else { //升级
                    // With a help URL the codes are [666, 667, 668], three buttons in a vertical
                    // list; without one they are [667, 668], shown side by side in the grid.
                    if (!TextUtils.isEmpty(response.getHelpUrl())){
                        lists.add(666);//开关操作帮助
                    }
                    lists.add(667);//立即更新
                    lists.add(668);//暂不更新

                }
            }
            mAdapter = new BtnItemAdapter(R.layout.item_btn_info, lists);
            // Exactly two codes share one row; any other count, including zero, stacks the buttons
            // vertically.
            if (lists.size() == 2) {
                binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            } else {
                binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            }
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The field is read at tap time, so the callback gets whatever text it holds
                    // at that moment, trimmed.
                    String s = binding.editName.getText().toString().trim();
                    clickProxyImp.onItemClick(position, adapter, s);
                }
            });

            binding.recyclerView.setAdapter(mAdapter);
            // Applies pending binding changes now instead of on the next frame.
            binding.executePendingBindings();
        }
    }

    //根据类型过滤
    public void removeType(int nowType) {
        // indexOf turns the value into a position, since remove with an int argument removes by
        // index; only the first match is removed. It does not notify the adapter.
        if (lists.contains(nowType)) {
            int i = lists.indexOf(nowType);
            lists.remove(i);
        }
    }

    /**
     * Returns this for chaining; the callback is read on each tap, so it may be set any time
     * before one.
     */
    public UpScmVersionPopupView setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_add_control_pop;
    }

    /**
     * Reads strings from the application context's resources; the adapter uses it for every button
     * label.
     */
    public String getString(int id) {
        return BaseApp.getContext().getResources().getString(id);
    }


    /**
     * Gets the tapped position, the adapter and the trimmed field text, before the popup is
     * dismissed.
     */
    public interface CallBack {
        void onItemClick(int positon, BaseQuickAdapter adapter, String name);
    }

    public class ClickProxyImp extends ClickProxy {
        //取消
        public void cancel() {
            dismiss();
        }

        //完成
        public void submit() {
            dismiss();
        }

        /**
         * The callback runs first, then the code at position i decides whether to close. Tapping
         * position 0 of [666, 667, 668] calls the callback and returns with the popup still open.
         * If the lookup or cast throws, the exception is ignored and the popup is dismissed.
         */
        public void onItemClick(int i, BaseQuickAdapter mAdapter, String name) {
            if (callBack != null) {
                callBack.onItemClick(i, mAdapter, name);
            }
            try {
                Integer type = (Integer) mAdapter.getData().get(i);
                if (type == 666) {
                    return;
                }
            } catch (Exception e) {

            }
            dismiss();

        }
    }

    /**
     * Maps each code to a label and text color; any code with no case gets the Set_key_password
     * label in black99.
     */
    public class BtnItemAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
        public BtnItemAdapter(int layoutResId, List<Integer> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Integer item) {
            // Unboxing the Integer for the switch throws NullPointerException if an item is null.
            switch (item) {
                case 0:
                    helper.setText(R.id.tv_name, getString(R.string.Cancel));
                    helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.black99));
                    break;
                case 1:
                    helper.setText(R.id.tv_name, getString(R.string.submit));
                    helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.colorPrimary));
                    break;
                case 2:
                    helper.setText(R.id.tv_name, getString(R.string.Delete));
                    helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.qmui_config_color_red));
                    break;
                case 3:
                    helper.setText(R.id.tv_name, getString(R.string.change_icon));
                    helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.black99));
                    break;
                case 4:
                    helper.setText(R.id.tv_name, getString(R.string.Set_key_password));
                    helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.qmui_config_color_red));
                    break;
                case 5:
                    helper.setText(R.id.tv_name, getString(R.string.accept));
                    helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.colorPrimary));
                    break;
                case 6:
                    helper.setText(R.id.tv_name, getString(R.string.refuse));
                    helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.qmui_config_color_red));
                    break;
                case 666:
                    helper.setText(R.id.tv_name, getString(R.string.switch_goto_help));
                    helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.qmui_config_color_red));
                    break;
                case 667:
                    helper.setText(R.id.tv_name, getString(R.string.update));
                    helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.colorPrimary));
                    break;
                case 668:
                    helper.setText(R.id.tv_name, getString(R.string.NotUpdated));
                    helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.black99));
                    break;
                default:
                    helper.setText(R.id.tv_name, getString(R.string.Set_key_password));
                    helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.black99));
                    break;
            }
        }
    }
}
