/*
 * Shows a centered popup with a title, a one-line text field and a column or grid of buttons, and
 * reports which button was tapped together with the trimmed text. Each constructor fills some
 * fields and picks an integer type. onCreate then reads type, the control data and the device
 * details to set the texts and fill lists, an ordered list of button codes that BtnItemAdapter
 * turns into labelled rows. A tap passes the row position, the adapter and the text to the
 * CallBack given through setCallBack, then closes the popup. setTitled holds the branch for popups
 * built from plain strings.
 */
package com.alrelix.iotandroid.view.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.app.BaseApp;
import com.alrelix.iotandroid.app.ClickProxy;
import com.alrelix.iotandroid.bean.response.DeviceFunListResoponse;
import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.bean.response.UserForControlResponse;
import com.alrelix.iotandroid.databinding.DialogAddControlPopBinding;
import com.alrelix.iotandroid.utils.AddDeviceUtils;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.ArrayList;
import java.util.List;

public class AddBtnControlPopupView extends CenterPopupView {

    /**
     * Routes button taps to the callback and closes the popup.
     */
    ClickProxyImp clickProxyImp = new ClickProxyImp();
    /**
     * Button codes in display order, filled once in onCreate. The adapter shows this same list, so
     * its order decides the row positions passed to the callback.
     */
    List<Integer> lists = new ArrayList<>();
    private BtnItemAdapter mAdapter;
    String title, hint, defaultText;
    UserForControlResponse response;
    /**
     * Chooses the branch in onCreate. Constructors that take no type leave it 0, the edit-name
     * case.
     */
    int type;
    DeviceListResponse.ItemsBean itemsBean;

    private CallBack callBack;

    /**
     * Copies id, scs, name and number of a device function into a new UserForControlResponse and
     * fixes type to 130, so onCreate starts from delete, submit and cancel.
     */
    public AddBtnControlPopupView(@NonNull Context context, DeviceFunListResoponse mode, DeviceListResponse.ItemsBean iotDeviceBean) {
        super(context);
        itemsBean = iotDeviceBean;
        UserForControlResponse d = new UserForControlResponse();
        d.setId(mode.getId());
        d.setScs(mode.getScs());
        d.setControlName(mode.getControlName());
        d.setControlNum(mode.getControlNum());
        d.setScs(mode.getScs());
        response = d;
        type = 130;
    }

    /**
     * Leaves type 0 and response null, so no branch in onCreate adds a code and the button list
     * stays empty.
     */
    public AddBtnControlPopupView(@NonNull Context context) {
        super(context);
    }

    /**
     * type stays 0, which opens the edit-controller-name branch in onCreate.
     */
    public AddBtnControlPopupView(@NonNull Context context, UserForControlResponse data,
                                  DeviceListResponse.ItemsBean iotDeviceBean) {
        super(context);
        response = data;
        itemsBean = iotDeviceBean;
    }

    public AddBtnControlPopupView(@NonNull Context context, UserForControlResponse data,
                                  DeviceListResponse.ItemsBean iotDeviceBean, int td) {
        super(context);
        response = data;
        itemsBean = iotDeviceBean;
        type = td;
    }

    public AddBtnControlPopupView(@NonNull Context context, String hint, String defaultText, String title, int td) {
        super(context);
        this.hint = hint;
        this.defaultText = defaultText;
        this.title = title;
        this.type = td;
    }

    /**
     * Maps the flag to type 91 when true or 92 when false. setTitled gives 91 refuse and accept
     * with an editable field, and 92 cancel and submit with a read-only one.
     */
    public AddBtnControlPopupView(@NonNull Context context, String hint, String defaultText, String title, boolean scm) {
        super(context);
        this.hint = hint;
        this.defaultText = defaultText;
        this.title = title;
        this.type = scm ? 91 : 92;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        DialogAddControlPopBinding binding = DataBindingUtil.bind(getPopupImplView());
        // Everything below, including the buttons and the tap handler, is set up only when binding
        // succeeds.
        if (binding != null) {
            //添加删除/编辑.....
            if (type == 0 && response != null) {
                binding.titleName.setText(getString(R.string.Edit_controller_name));
                binding.editName.setHint(getString(R.string.dialog_string_hint_add));
                binding.editName.setText(response.getControlName());
                if (!TextUtils.isEmpty(response.getControlName()))
                    binding.editName.setSelection(response.getControlName().length());
                // Limits the name to at most 6 characters as the user types.
                InputFilter[] filters = {new InputFilter.LengthFilter(6)};
                binding.editName.setFilters(filters);
                // Starts from delete, key password, change icon, submit, cancel; the device checks
                // below only take codes out.
                lists.add(2);
                lists.add(4);
                lists.add(3);
                lists.add(1);
                lists.add(0);
                if (itemsBean != null) {
                    // s[0] decides whether delete is kept. getDetails() must not be null once
                    // itemsBean is set.
                    Boolean[] s = AddDeviceUtils.toShowView(itemsBean);
                    if (itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 120) {
                        removeType(3);
                    } else if (itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 130) {
                        removeType(3);
                    } else if (itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 101) {
                        binding.titleName.setText(getString(R.string.title_edit_doorname));
                        binding.editName.setHint(getString(R.string.hint_edit_doorname));
                        binding.editName.setText(response.getControlName());
                        removeType(4);
                        removeType(3);
                    }
                    if (!s[0]) {
                        removeType(2);
                    }
                    // Modes 1 and 2 also drop delete. removeType skips a code already taken out,
                    // so this check and the s[0] check can both fire.
                    if (itemsBean.getDetails().getMode() == 1 || itemsBean.getDetails().getMode() == 2) {
                        removeType(2);
                    }

                }
            } else if (type == 3 || type == 1 ||
                    type == 2 || type == 8 || type == 9 || type == 91 || type == 92) {
                // Popups built from strings get their title, hint, default text and two button
                // codes from setTitled.
                setTitled(type, binding.titleName, binding.editName, hint, defaultText, title, lists);
            } else {
                // Type 101 starts from key password, change icon, submit, cancel; with scmMode 120
                // the icon row goes, giving [4,1,0].
                if (type == 101) {
                    binding.titleName.setText(getString(R.string.Edit_controller_name));
                    binding.editName.setHint(getString(R.string.dialog_string_hint_add));
                    binding.editName.setText(response.getControlName());
                    if (!TextUtils.isEmpty(response.getControlName())) {
                        binding.editName.setSelection(response.getControlName().length());
                    }
                    lists.add(4);
                    lists.add(3);
                    lists.add(1);
                    lists.add(0);
                    if (itemsBean != null) {
                        Boolean[] s = AddDeviceUtils.toShowView(itemsBean);
                        if (itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 120) {
                            removeType(3);
                        }
                        if (!s[0]) {
                            removeType(2);
                        }
                        if (itemsBean.getDetails().getMode() == 1 || itemsBean.getDetails().getMode() == 2) {
                            removeType(2);
                        }
                    }
                } else if (type == 130) {
                    lists.add(2);
                    lists.add(1);
                    lists.add(0);
                    if (itemsBean != null) {
                        Boolean[] s = AddDeviceUtils.toShowView(itemsBean);
                        if (itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 120) {
                            removeType(3);
                        } else if (itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 130) {
                            removeType(3);
                        } else if (itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 101) {
                            binding.titleName.setText(getString(R.string.title_edit_doorname));
                            binding.editName.setHint(getString(R.string.hint_edit_doorname));
                            binding.editName.setText(response.getControlName());
                            removeType(4);
                            removeType(3);
                        }
                        if (!s[0]) {
                            removeType(2);
                        }
                        if (itemsBean.getDetails().getMode() == 1 || itemsBean.getDetails().getMode() == 2) {
                            removeType(2);
                        }

                    }
                }
            }
            mAdapter = new BtnItemAdapter(R.layout.item_btn_info, lists);
            // Exactly two buttons sit side by side in a two-column grid. Any other count,
            // including zero, stacks in one column.
            if (lists.size() == 2) {
                binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            } else {
                binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            }
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The text is read at tap time and trimmed, so a name made only of spaces
                    // arrives as an empty string.
                    String name = binding.editName.getText().toString().trim();
                    clickProxyImp.onItemClick(position, adapter, name);
                }
            });
            binding.recyclerView.setAdapter(mAdapter);
            binding.executePendingBindings();
        }
    }

    /**
     * Looks up the index first because List.remove with an int argument removes by position, not
     * by value. Only the first match is removed, and a code not in the list is ignored.
     */
    public void removeType(int nowType) {
        if (lists.contains(nowType)) {
            int s = lists.indexOf(nowType);
            lists.remove(s);
        }
    }

    /**
     * Returns this so the call can be chained. Without a callback a tap only closes the popup.
     */
    public AddBtnControlPopupView setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    /**
     * position indexes the filtered button list, not a fixed code, so the receiver needs the
     * adapter's data to learn which code was tapped.
     */
    public interface CallBack {
        void onItemClick(int position, BaseQuickAdapter adapter, String name);
    }

    /**
     * Title, hint, default text and rows of a popup made with them: types 1, 2, 3, 8 and 9 from
     * the int constructor, 91 and 92 from the boolean one. EditBtnControlPopupView builds the same
     * popups; other types are left as they are.
     */
    static void setTitled(int type, TextView titleName, EditText editName, String hint, String defaultText,
                          String title, List<Integer> lists) {
        // Every branch appends exactly two codes to the caller's list. Starting from the empty
        // list in onCreate, that gives the two-column grid. Types 1, 2, 3, 8 and 9 first show the
        // default text read-only; only 1 and 8 turn editing back on.
        if (type == 3 || type == 1 ||
                type == 2 || type == 8 || type == 9) {
            editName.setHint(hint);
            editName.setText(defaultText);
            if (!TextUtils.isEmpty(defaultText)) {
                editName.setSelection(defaultText.length());
            }
            editName.setEnabled(false);
            editName.clearFocus();
            titleName.setText(title);
            if (type == 1) {
                lists.add(0);
                lists.add(1);
                editName.setEnabled(true);
                editName.clearFocus();
            } else if (type == 3 || type == 2) {
                lists.add(0);
                lists.add(2);
            } else if (type == 8) {
                // numeric input, at most 6 digits
                lists.add(0);
                lists.add(1);
                InputFilter[] filters = {new InputFilter.LengthFilter(6)};
                editName.setFilters(filters);
                editName.setInputType(InputType.TYPE_CLASS_NUMBER);
                editName.setEnabled(true);
                editName.clearFocus();
            } else if (type == 9) {
                lists.add(0);
                lists.add(1);
            }
        } else if (type == 91 || type == 92) {
            editName.setHint(hint);
            editName.setText(defaultText);
            editName.setEnabled(false);
            editName.clearFocus();
            titleName.setText(title);
            // Type 91 shows refuse before accept and lets the user edit the text.
            if (type == 91) {
                lists.add(6);//拒绝
                lists.add(5);//接收
                editName.setEnabled(true);
                editName.clearFocus();
            } else if (type == 92) {
                lists.add(0);
                lists.add(1);
            }
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_add_control_pop;
    }


    /**
     * cancel and submit only close the popup. onItemClick notifies the callback first and then
     * closes it, so the receiver runs while the popup is still showing.
     */
    public class ClickProxyImp extends ClickProxy {
        public void cancel() {
            dismiss();
        }

        public void submit() {
            dismiss();
        }

        public void onItemClick(final int position, BaseQuickAdapter adapter, final String name) {
            if (callBack != null) {
                callBack.onItemClick(position, adapter, name);
            }
            dismiss();
        }

    }

    /**
     * Resolves strings through the application context from BaseApp rather than through the
     * popup's own context.
     */
    public String getString(int id) {
        return BaseApp.getContext().getResources().getString(id);
    }

    // Items are button codes: 0 cancel, 1 submit, 2 delete, 3 change icon, 4 key password, 5 accept, 6 refuse
    public class BtnItemAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

        public BtnItemAdapter(int layoutResId, @Nullable List<Integer> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Integer item) {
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
                default:
                    helper.setText(R.id.tv_name, getString(R.string.Set_key_password));
                    helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.black99));
                    break;
            }
        }
    }

}
