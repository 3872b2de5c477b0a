/*
 * Shows a centred XPopup confirmation dialog with a title, a read-only text field and a pair of
 * buttons drawn from integer codes. Types 1 and 2 both produce submit and cancel buttons, and they
 * differ only in where the title comes from. Each tap sends the button position, the adapter and
 * the trimmed field text to the registered CallBack, then closes the popup unless the tapped code
 * is 666.
 */
package com.alrelix.iotandroid.view.dialog;

import android.content.Context;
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

public class ToUnbindPopupView extends CenterPopupView {

    private UpDateAlertResponse response;

    ClickProxyImp clickProxyImp = new ClickProxyImp();
    /**
     * Holds the button codes in display order, and is filled only in onCreate, so it is empty
     * until the popup is created.
     */
    List<Integer> lists = new ArrayList<>();
    int type;
    String hint;
    String title;
    String defaultText;
    private BtnItemAdapter mAdapter;

    public ToUnbindPopupView(Context context) {
        super(context);
    }

    /**
     * Leaves the title null, so this constructor fits type 1, whose title comes from a resource.
     */
    public ToUnbindPopupView(Context context, int type, String text) {
        super(context);
        this.defaultText = text;
        this.type = type;
    }

    public ToUnbindPopupView(Context context, int type, String title, String text) {
        super(context);
        this.title = title;
        this.defaultText = text;
        this.type = type;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Binds the popup body to its data-binding class, and when that returns null the popup
        // shows no buttons and taps do nothing.
        DialogAddControlPopBinding binding = DataBindingUtil.bind(getPopupImplView());
        if (binding != null) {
            // Type 1 uses the fixed remove-binding title and ignores the title field, and any type
            // other than 1 or 2 adds no buttons.
            if (type == 1) {
                binding.editName.setEnabled(false);
                binding.editName.clearFocus();
                binding.titleName.setText(BaseApp.getContext().getResources().getString(R.string.title_remove_binding));
                // Shows defaultText in the disabled field, and concatenation turns null into the
                // text "null".
                binding.editName.setText("" + defaultText);
                binding.editName.clearFocus();
                // Code 1 is submit and 0 is cancel, so a tap at position 0 reports position 0 as
                // the submit choice.
                lists.add(1); lists.add(0);
            }

            else if (type == 2) {
                binding.editName.setEnabled(false);
                binding.editName.clearFocus();
                // Uses the caller's title, which is null when the popup was built with the
                // three-argument constructor.
                binding.titleName.setText(title);
                binding.editName.setText("" + defaultText);
                binding.editName.clearFocus();
                lists.add(1); lists.add(0);
            }
            mAdapter = new BtnItemAdapter(R.layout.item_btn_info, lists);
            // With two codes the buttons share a two-column grid, and otherwise they stack in a
            // vertical list.
            if(lists.size()==2)
                binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            else
                binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Reads the field at tap time and trims it before handing it on.
                    String text= binding.editName.getText().toString().trim();
                    clickProxyImp.onItemClick(position, adapter, text);
                }
            });
            binding.recyclerView.setAdapter(mAdapter);
            binding.executePendingBindings();
        }
    }

    public class BtnItemAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

        public BtnItemAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Integer item) {
            // Maps each code to a label and colour. Only 0 and 1 are placed by onCreate, and the
            // other cases take effect only if other codes reach the list.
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
                //开关名称标识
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
                // Codes without a case, including 444 and 445, fall back to the key-password label
                // in grey.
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
         * Runs the callback first, then closes the popup, except when the tapped code is 666.
         */
        public void onItemClick(int position, BaseQuickAdapter adapter, String text) {
            if (callBack != null) {
                callBack.onItemClick(position, adapter, text);
            }
            // A failure to read the tapped item as an int is ignored, and the popup still closes.
            try {
                int s = (int) adapter.getData().get(position);
                if (s == 666) {
                    return;
                }
            }catch (Exception e){}
            dismiss();
        }

    }


    /**
     * Removes the first occurrence of a code, looking up its index first so that List.remove works
     * by position rather than by value. It has nothing to remove before onCreate fills the list.
     */
    public void removeType(int type) {
        if (lists.contains(type)) {
            int index = lists.indexOf(type);
            lists.remove(index);
        }
    }

    // 返回自定义弹窗的布局
    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_add_control_pop;
    }

    private ToUnbindPopupView.CallBack callBack;

    /**
     * Returns this popup so the call can be chained.
     */
    public ToUnbindPopupView setCallBack(ToUnbindPopupView.CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public interface CallBack {
        void onItemClick(int position, BaseQuickAdapter adapter, String newName);
    }

    /**
     * Looks the string up through the application context instead of the popup's own context.
     */
    public String getString(int id) {
        return "" + BaseApp.getContext().getResources().getString(id);
    }
}
