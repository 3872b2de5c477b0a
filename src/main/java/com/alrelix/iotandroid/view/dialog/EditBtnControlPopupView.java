/*
 * Shows a centred popup with a title, a name field and a list of action rows. Each row is an
 * integer action code, and the adapter maps that code to a label and a colour. Each constructor
 * sets `type` and, where available, the control data. In onCreate, `type` chooses how the code
 * list is built: the controller-edit set for 130, infrared channels for 999, and otherwise the
 * list filled in by AddBtnControlPopupView.setTitled. The controller-edit rows are then pruned
 * according to the device's modes before the adapter is made. A row tap passes the position, the
 * adapter and the trimmed name to the CallBack, then closes the popup.
 */
package com.alrelix.iotandroid.view.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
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

public class EditBtnControlPopupView extends CenterPopupView {
    private BtnItemAdapter mAdapter;
    UserForControlResponse response;
    DeviceListResponse.ItemsBean itemsBean;
    ClickProxyImp clickProxyImp = new ClickProxyImp();

    /**
     * Action codes in display order. A row's position indexes this list, so the code behind a tap
     * is the adapter item at that position.
     */
    List<Integer> lists = new ArrayList<>();
    private CallBack callBack;
    /**
     * True only when a constructor received a function whose rcId passes isRcId; it adds the
     * channel-switch row (9) in the type 130 branch.
     */
    private boolean isRcBtn = false;
    /**
     * Selects the branch that builds the list in onCreate. The values 130 and 999 have dedicated
     * branches, and any other value goes to setTitled.
     */
    int type;
    String title, hint, defaultText;


    public EditBtnControlPopupView(@NonNull Context context) {
        super(context);
    }

    public EditBtnControlPopupView(@NonNull Context context, UserForControlResponse response, DeviceListResponse.ItemsBean itemsBean) {


        super(context);
        this.response = response;
        this.itemsBean = itemsBean;
        // The type comes from the device's product id, so only a product id of 130 reaches the
        // controller-edit branch; isRcBtn stays false here.
        type = itemsBean.getDetails().getProductId();
    }

    public EditBtnControlPopupView(@NonNull Context context, DeviceFunListResoponse response1, DeviceListResponse.ItemsBean itemsBean) {
        super(context);
        this.itemsBean = itemsBean;
        UserForControlResponse response = new UserForControlResponse();
        response.setId(response1.getId());
        response.setScs(response1.getScs());
        response.setControlName(response1.getControlName());
        response.setControlNum(response1.getControlNum());
        response.setScs(response1.getScs());
        this.response = response;
        // The function response is copied field by field into a UserForControlResponse, so
        // onCreate reads a single type in every case.
        if (isRcId(response1.getRcId())) isRcBtn = true;
        else isRcBtn = false;
        // This constructor always opens the controller-edit branch, whatever the device's product.
        type = 130;


    }

    public EditBtnControlPopupView(@NonNull Context context, String hint, String defaultText, String title,
                                   int type) {
        super(context);
        this.hint = hint;
        this.defaultText = defaultText;
        this.title = title;
        this.type = type;

    }

    public EditBtnControlPopupView(@NonNull Context context, String hint, String defaultText, String title,
                                   boolean type) {
        super(context);
        this.hint = hint;
        this.defaultText = defaultText;
        this.title = title;
        // true maps to type 91 (refuse and accept rows), false to type 92 (cancel and submit).
        this.type = type ? 91 :
               92;

    }

    public EditBtnControlPopupView(@NonNull Context context, DeviceFunListResoponse response1, DeviceListResponse.ItemsBean
           itemBean, int type) {
        super(context);

        UserForControlResponse response = new UserForControlResponse();
        response.setId(response1.getId());
        response.setScs(response1.getScs());
        response.setControlName(response1.getControlName());
        response.setControlNum(response1.getControlNum());
        response.setScs(response1.getScs());
        this.response = response;
        this.itemsBean = itemBean;
        this.type = type;
        if (isRcId(response1.getRcId())) isRcBtn = true;
        else isRcBtn = false;

    }


    @Override
    protected void onCreate() {
        super.onCreate();

        DialogEditControlPopBinding binding = DataBindingUtil.bind(getPopupImplView());
        if (binding != null) {
            // A null response with type 130 skips this branch and falls through to setTitled.
            if (type == 130 && response != null) {
                binding.titleName.setText(getString(R.string.Edit_controller_name)+"\nID=>"+response.getId());
                binding.editName.setHint(getString(R.string.dialog_string_hint_add));
                binding.editName.setText(response.getControlName());
                if (!TextUtils.isEmpty(response.getControlName()))
                    binding.editName.setSelection(response.getControlName().length());
                // Limits the controller name to 6 characters as it is typed. The filter is
                // installed after setText, so a longer existing name is shown in full; only new
                // input is capped.
                InputFilter[] filters = {new InputFilter.LengthFilter(6)};
                binding.editName.setFilters(filters);
                lists.add(8);//复制id
                lists.add(2);//删除
                // The channel-switch row also needs itemsBean, so a function passed without a
                // device never offers it.
                if (itemsBean != null && isRcBtn) {
                    lists.add(9);//切换红外通道
                }

                lists.add(3);//修改图标
                lists.add(1);//确认
                lists.add(0);//取消

                if (itemsBean != null) {
                    // The first element decides below whether the delete row survives.
                    Boolean[] bs = AddDeviceUtils.toShowView(itemsBean);
                    // Pruning happens before the adapter is built. Example with isRcBtn true:
                    // [8,2,9,3,1,0]. With scmMode 120 this becomes [8,2,9,1,0], and if bs[0] is
                    // false as well, [8,9,1,0].
                    if (itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 120) {
                        removeType(3);

                    } else if (itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 130
                       || itemsBean.isSmartProduct()) {
                        removeType(3);
                    } else if (itemsBean.getDetails().getScmMode() != null && itemsBean.getDetails().getScmMode() == 101) {

                        binding.titleName.setText(getString(R.string.title_edit_doorname));
                        binding.editName.setHint(getString(R.string.hint_edit_doorname));
                        binding.editName.setText(response.getControlName());
                        removeType(3);
                        removeType(4);
                    }

                    // Delete is removed here, or by the mode check just below; removeType skips
                    // codes already gone, so a second removal is harmless.
                    if (!bs[0]) {
                        removeType(2);
                    }
                    if (itemsBean.getDetails().getMode() == 1 ||
                           itemsBean.getDetails().getMode() == 2) {
                        removeType(2);
                    }

                }
            } else if (type == 999) {
                binding.titleName.setText(R.string.title_change_IR_channel);
                lists.add(101);
                lists.add(102);
                lists.add(103);
                // Three channel rows by default, and eight when the product id is 132; a cancel
                // row always comes last.
                if (132 == itemsBean.getDetails().getProduct().getId()) {
                    lists.add(104);
                    lists.add(105);
                    lists.add(106);
                    lists.add(107);
                    lists.add(108);
                }
                lists.add(0);//取消

            } else {
                // Any other type delegates the title, hint, default text and row codes to the
                // shared helper, which fills `lists` in place.
                AddBtnControlPopupView.setTitled(type, binding.titleName, binding.editName, hint, defaultText, title, lists);
            }
            // The adapter is built after `lists` is final; later changes to `lists` would not show
            // without an adapter refresh.
            mAdapter = new BtnItemAdapter(R.layout.item_btn_info, lists);

            // Exactly two rows sit side by side in a two-column grid; any other count is a
            // vertical list.
            if (lists.size() == 2) {
                binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            } else {
                binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

            }
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The trimmed name is read at tap time and may be empty; the caller decides
                    // what an empty name means for the chosen code.
                    String name = binding.editName.getText().toString().trim();
                    clickProxyImp.onItemClick(position, adapter, name);
                }
            });
            binding.recyclerView.setAdapter(mAdapter);


            binding.executePendingBindings();
        }

    }

    /**
     * 刪除按鈕
     *
     * @param nowType
     */
    public void removeType(int nowType) {
        // indexOf yields a position, so remove(int) deletes by index. Passing the Integer code
        // straight to remove(int) would treat the code as an index instead. Only the first
        // occurrence is removed.
        if (lists.contains(nowType)) {
            int i = lists.indexOf(nowType);
            lists.remove(i);
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_edit_control_pop;
    }


    public class BtnItemAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

        public BtnItemAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, Integer item) {

            // Each code maps to a label and a colour: primary colour for accept, submit, channel
            // switching and the channels; red for refuse, delete and the lock password; grey for
            // the rest.
            switch (item) {
                case 5://同意
                    helper.setText(R.id.tv_name, getString(R.string.accept));
                    helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.colorPrimary));

                    break;
                case 6://拒绝
                    helper.setText(R.id.tv_name, getString(R.string.refuse));
                    helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.qmui_config_color_red));

                    break;
                case 4://设置锁密码
                    helper.setText(R.id.tv_name, getString(R.string.Set_key_password));
                    helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.qmui_config_color_red));

                    break;
                case 2://删除
                    helper.setText(R.id.tv_name, getString(R.string.Delete));
                    helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.qmui_config_color_red));

                    break;
                case 9://切换红外通道
                    helper.setText(R.id.tv_name, getString(R.string.title_change_IR_channel));
                    helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.colorPrimary));

                    break;
                case 1://确认
                    helper.setText(R.id.tv_name, getString(R.string.submit));
                    helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.colorPrimary));


                    break;
                case 8://复制id
                    helper.setText(R.id.tv_name, "COPY ID");
                    helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.black99));
                    break;
                case 0://取消
                    helper.setText(R.id.tv_name, getString(R.string.Cancel));
                    helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.black99));
                    break;
                case 3://修改图标
                    helper.setText(R.id.tv_name, getString(R.string.change_icon));
                    helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.black99));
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
                case 104:
                    helper.setText(R.id.tv_name, "IR 4");
                    helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.colorPrimary));
                    break;
                case 105:
                    helper.setText(R.id.tv_name, "IR 5");
                    helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.colorPrimary));
                    break;
                case 106:
                    helper.setText(R.id.tv_name, "IR 6");
                    helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.colorPrimary));
                    break;
                case 107:
                    helper.setText(R.id.tv_name, "IR 7");
                    helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.colorPrimary));
                    break;
                case 108:
                    helper.setText(R.id.tv_name, "IR 8");
                    helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.colorPrimary));
                    break;
                // Codes not listed above, for example 7 or 109, show the lock-password label in
                // grey.
                default:
                    helper.setText(R.id.tv_name, getString(R.string.Set_key_password));
                    helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.black99));
                    break;
            }
        }
    }


    public class ClickProxyImp extends ClickProxy {
        public void cancel() {
            dismiss();
        }

        public void submit() {
            dismiss();
        }

        /**
         * Every tap closes the popup after the callback, including rows such as cancel; when no
         * callback is set, the popup still closes.
         */
        public void onItemClick(int position, BaseQuickAdapter adapter, String name) {
            if (callBack != null) {
                callBack.onItemClick(position, adapter, name);
            }
            dismiss();
        }
    }


    public interface CallBack {
        void onItemClick(int position, BaseQuickAdapter adapter, String name);


    }


    public EditBtnControlPopupView setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }


    /**
     * Strings are loaded through the application context rather than the popup's own context.
     */
    public String getString(int id) {
        return BaseApp.getContext().getResources().getString(id);
    }


    //是否显示rc类型按钮
    public boolean isRcId(int rcId) {
        // Accepts rcId 52 to 56, 59, 60 and 61; any other value, for example 57, 58 or 62, returns
        // false.
        if (rcId == 52 || rcId == 53 ||
               rcId == 54 || rcId == 55 ||
               rcId == 56 || rcId == 59 ||
               rcId == 60 ||
               rcId == 61) {
            return true;
        }
        return false;
    }
}
