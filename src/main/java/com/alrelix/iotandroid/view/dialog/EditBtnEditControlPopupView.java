/*
 * Shows a centered popup whose buttons are integer codes in a list, chosen in onCreate by the type
 * set through a constructor and, for type 130, trimmed by fields of the device item. Constructors
 * only store data. onCreate binds the layout, fills the title and name field, builds the code
 * list, and hands it to BtnItemAdapter, which turns each code into a label and color. A tapped row
 * goes through ClickProxyImp to the optional CallBack with the row position and the trimmed field
 * text, and then the popup closes.
 */
package com.alrelix.iotandroid.view.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApp;
import com.alrelix.iotandroid.app.ClickProxy;
import com.alrelix.iotandroid.bean.response.DeviceFunListResoponse;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.bean.response.UserForControlResponse;
import com.alrelix.iotandroid.databinding.DialogEditControlPopBinding;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.ArrayList;
import java.util.List;

public class EditBtnEditControlPopupView extends CenterPopupView {
    private CallBack callBack;
    private BtnItemAdapter mAdapter;
    /**
     * Every row tap is routed through this one proxy, so the callback-then-dismiss order is kept
     * in a single place.
     */
    ClickProxyImp clickProxyImp = new ClickProxyImp();
    /**
     * Button codes in display order. The adapter is built on this same list instance, so removals
     * must happen before the adapter is created in onCreate.
     */
    List<Integer> lists = new ArrayList<>();
    DeviceListResponse.ItemsBean itemsBean;
    String defaultText;
    String title;
    UserForControlResponse response;
    String hint;
    /**
     * Picks the branch in onCreate. Only 130, 501, 520, 502 and 999 have branches. Any other value
     * leaves the list empty, so no buttons appear.
     */
    int type;

    public EditBtnEditControlPopupView(@NonNull Context context) {
        super(context);
    }

    /**
     * 默认 type =130
     */
    public EditBtnEditControlPopupView(@NonNull Context context, DeviceFunListResoponse response, DeviceListResponse.ItemsBean itemsBean) {
        super(context);
        this.itemsBean = itemsBean;

        // Copies id, scs, controlName and controlNum into a new UserForControlResponse so that
        // onCreate reads one response type whichever constructor ran. The source response must be
        // non-null.
        UserForControlResponse response1 = new UserForControlResponse();
        response1.setId(response.getId());
        response1.setScs(response.getScs());
        response1.setControlName(response.getControlName());
        response1.setControlNum(response.getControlNum());
        response1.setScs(response.getScs());
        this.response = response1;
        this.type = 130;
    }

    public EditBtnEditControlPopupView(@NonNull Context context, DeviceFunListResoponse response, DeviceListResponse.ItemsBean itemsBean, int type) {
        super(context);
        // This does the same copy as the default-type constructor, but the caller chooses the
        // type.
        UserForControlResponse response1 = new UserForControlResponse();
        response1.setId(response.getId());
        response1.setScs(response.getScs());
        response1.setControlName(response.getControlName());
        response1.setControlNum(response.getControlNum());
        response1.setScs(response.getScs());
        this.response = response1;
        this.itemsBean = itemsBean;
        this.type = type;
    }

    public EditBtnEditControlPopupView(@NonNull Context context, UserForControlResponse response, DeviceListResponse.ItemsBean itemsBean) {
        super(context);
        this.response = response;
        this.itemsBean = itemsBean;
        // itemsBean and its details must be non-null here. scmMode is null-checked before it is
        // compared. For example, scmMode 130 gives type 130, while scmMode 120 or null falls back
        // to the product id.
        if (itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 130) {
            this.type = 130;
        } else {
            this.type = itemsBean.getDetails().getProductId();

        }

    }

    public EditBtnEditControlPopupView(@NonNull Context context, UserForControlResponse response, DeviceListResponse.ItemsBean itemsBean, int type) {
        super(context);
        this.response = response;
        this.itemsBean = itemsBean;
        this.type = type;
    }

    /**
     * Stores the prompt texts with an explicit type. None of the onCreate branches read hint,
     * defaultText or title.
     */
    public EditBtnEditControlPopupView(@NonNull Context context, String hint, String defaultText, String title, int type) {
        super(context);
        this.hint = hint;
        this.defaultText = defaultText;
        this.title = title;
        this.type = type;
    }

    public EditBtnEditControlPopupView(@NonNull Context context, String hint, String defaultText, String title, boolean type) {
        super(context);
        this.hint = hint;
        this.defaultText = defaultText;
        this.title = title;
        // Maps the flag to a code: true gives 91 and false gives 92.
        this.type = type ? 91 : 92;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        // bind returns null when the inflated view is not a data-binding layout. In that case
        // nothing is filled and no list is attached.
        DialogEditControlPopBinding binding = DataBindingUtil.bind(getPopupImplView());
        if (binding != null) {
            // Every branch except 999 needs a response, because the title and name field are
            // filled from it.
            if (type == 130 && response != null) {
                // The title takes two lines: the label, then the response id after "ID=>".
                binding.titleName.setText(getString(R.string.Edit_controller_name) + "\nID=>" + response.getId());
                binding.editName.setHint(getString(R.string.dialog_string_hint_add));
                binding.editName.setText(response.getControlName());
                // The cursor is only placed at the end of the name when one exists. This avoids
                // calling length() on a null name.
                if (!TextUtils.isEmpty(response.getControlName())) {
                    binding.editName.setSelection(response.getControlName().length());
                }
                // Caps the name at six characters as the user edits it.
                InputFilter[] filters = {
                        new InputFilter.LengthFilter(6)
                };
                binding.editName.setFilters(filters);
                // The full action set for type 130 is help, key password, change icon, submit and
                // cancel. The checks below only remove entries from it.
                lists.add(666);
                lists.add(4);
                lists.add(3);
                lists.add(1);
                lists.add(0);
                if (itemsBean != null) {
                    Boolean[] bs = AddDeviceUtils.toShowView(itemsBean);

                    // scmMode 120 drops change icon, which leaves 666, 4, 1, 0. These are four
                    // items, so they are shown as a vertical list.
                    if (itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 120) {
                        removeType(3);
                    } else if (itemsBean.getDetails().getProductId() != 130&&itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 101) {
                        binding.titleName.setText(getString(R.string.title_edit_doorname));
                        binding.editName.setHint(getString(R.string.hint_edit_doorname));
                        binding.editName.setText(response.getControlName());
                        removeType(4);
                        removeType(3);
                    }
                    // Code 2 (delete) is removed when the first flag from toShowView is false or
                    // when details mode is 1 or 2. removeType ignores codes that are absent.
                    if (!bs[0]) {
                        removeType(2);
                    }
                    if (itemsBean.getDetails().getMode() == 1 || itemsBean.getDetails().getMode() == 2) {
                        removeType(2);
                    }

                }

            } else if (type == 501 && response != null) {
                // In copy-mode selection the name field is hidden and disabled, leaving only the
                // infrared copy, RF copy and cancel buttons.
                binding.titleName.setText(R.string.title_Select_Copy_Mode);
                binding.editName.setEnabled(false);
                binding.editName.setVisibility(View.INVISIBLE);
                lists.add(501);
                lists.add(502);

                lists.add(0);

            } else if (type == 520 && response != null) {
                // This gives help and cancel only. Two items, so they are laid out as a two-column
                // grid.
                binding.titleName.setText(R.string.popup_hint_select);
                binding.editName.setEnabled(false);
                binding.editName.setVisibility(View.INVISIBLE);
                lists.add(666);

                lists.add(0);

            } else if (type == 502 && response != null) {
                // Name editing with the same title, hint, cursor and six-character cap as type
                // 130, but the buttons are fixed to submit, delete and cancel.
                binding.titleName.setText(getString(R.string.Edit_controller_name) + "\nID=>" + response.getId());
                binding.editName.setHint(getString(R.string.dialog_string_hint_add));
                binding.editName.setText(response.getControlName());
                if (!TextUtils.isEmpty(response.getControlName())) {
                    binding.editName.setSelection(response.getControlName().length());
                }
                InputFilter[] filters = {
                        new InputFilter.LengthFilter(6)
                };
                binding.editName.setFilters(filters);
                lists.add(1);
                lists.add(2);
                lists.add(0);
            } else if (type == 999) {
                // Channel selection needs no response. The name field keeps whatever the layout
                // gives it, and the buttons are three channels plus cancel.
                binding.titleName.setText(R.string.title_change_IR_channel);
                lists.add(101);
                lists.add(102);
                lists.add(103);
                lists.add(0);
            }
            mAdapter = new BtnItemAdapter(R.layout.item_btn_info, lists);
            // Exactly two buttons sit side by side in a two-column grid. Any other count is
            // stacked vertically, for example 666, 1, 0 gives three rows.
            if (lists.size() == 2) {
                binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));

            } else {
                binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

            }

            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The field is read at tap time, so the callback gets the name as currently
                    // typed, with surrounding spaces trimmed.
                    String s = binding.editName.getText().toString().trim();
                    clickProxyImp.onItemClick(position, adapter, s);
                }
            });
            binding.recyclerView.setAdapter(mAdapter);
            // Applies the binding immediately so the view is complete before the popup is shown.
            binding.executePendingBindings();
        }

    }

    /**
     * Removes the first occurrence of a button code and does nothing when the code is absent.
     */
    public void removeType(int nowType) {
        if (lists.contains(nowType)) {
            // The code's position is looked up first so that remove(int) drops that index. Passing
            // the code itself as an int would be taken as an index.
            int indexOf = lists.indexOf(nowType);
            lists.remove(indexOf);
        }
    }

    /**
     * Returns this so the caller can chain it after the constructor.
     */
    public EditBtnEditControlPopupView setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_edit_control_pop;
    }


    public interface CallBack {
        /**
         * position is the row index, not the button code. Callers map it with
         * adapter.getData().get(position).
         */
        void onItemClick(int position, BaseQuickAdapter adapter, String name);
    }


    public class ClickProxyImp extends ClickProxy {
        /**
         * cancel and submit only close the popup. They do not notify the callback.
         */
        public void cancel() {

            EditBtnEditControlPopupView.this.dismiss();
        }


        public void submit() {

            EditBtnEditControlPopupView.this.dismiss();
        }

        /**
         * The callback runs while the popup is still showing, and the popup closes after it
         * returns for every code.
         */
        public void onItemClick(int position, BaseQuickAdapter adapter, String name) {
            if (callBack != null) {
                callBack.onItemClick(position, adapter, name);
            }
            EditBtnEditControlPopupView.this.dismiss();
        }


    }


    public class BtnItemAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
        public BtnItemAdapter(int layoutResId, @Nullable List<Integer> data) {
            super(layoutResId, data);

        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, Integer item) {
            // Maps each code to a label and color. Codes 5, 6, 8, 9 and 503 have labels even
            // though onCreate never adds them.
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
                    helper.setText(R.id.tv_name, R.string.title_get_btn_info);
                    helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.colorPrimary));
                    break;
                case 8:
                    helper.setText(R.id.tv_name, "COPY ID");
                    helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.black99));
                    break;
                case 9:
                    helper.setText(R.id.tv_name, getString(R.string.title_change_IR_channel));
                    helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.colorPrimary));
                    break;
                case 501:
                    helper.setText(R.id.tv_name, R.string.hint_Infrared_copy);
                    helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.colorPrimary));
                    break;
                case 502:
                    helper.setText(R.id.tv_name, R.string.hint_RF_Copy);
                    helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.colorPrimary));
                    break;
                case 503:
                    helper.setText(R.id.tv_name, "红外编辑");
                    helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.colorPrimary));
                    break;
                // 504 sets nothing, so the row keeps the text and color it already has.
                case 504:
                    break;
                case 101:
                    helper.setText(R.id.tv_name, "IR 1");
                    helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.colorPrimary));
                    break;
                case 102:
                    helper.setText(R.id.tv_name, "IR 2");
                    helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.colorPrimary));
                    break;
                case 103:
                    helper.setText(R.id.tv_name, "IR 3");
                    helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.colorPrimary));
                    break;
                // Any unlisted code is shown as the key-password label in gray.
                default:
                    helper.setText(R.id.tv_name, getString(R.string.Set_key_password));
                    helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.black99));
                    break;
            }


        }
    }

    /**
     * Resolves strings through the application context, which the adapter also uses for its
     * labels.
     */
    public String getString(int id) {
        return BaseApp.getContext().getResources().getString(id);
    }

}
