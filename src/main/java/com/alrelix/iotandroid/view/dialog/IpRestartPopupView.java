/*
 * Shows a centered confirmation popup with a message in a disabled text field and two buttons,
 * submit and cancel, given as integer codes. The title comes from a string resource for type 1 or
 * from the caller for type 2. onCreate builds the code list, BtnItemAdapter labels each code, and
 * a tap goes through ClickProxyImp to the optional CallBack with the row position and the field
 * text. The popup then closes unless the tapped code is 666. Other types leave the list empty, so
 * no buttons show.
 */
package com.alrelix.iotandroid.view.dialog;

import android.content.Context;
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
import com.alrelix.iotandroid.bean.response.UpDateAlertResponse;
import com.alrelix.iotandroid.databinding.DialogAddControlPopBinding;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.ArrayList;
import java.util.List;

public class IpRestartPopupView extends CenterPopupView {
    private CallBack callBack;
    private BtnItemAdapter mAdapter;
    ClickProxyImp clickProxyImp = new ClickProxyImp();
    List<Integer> lists = new ArrayList<>();
    String defaultText;
    String title;
    /**
     * Only 1 and 2 have branches in onCreate.
     */
    int type;
    String hint;
    private UpDateAlertResponse response;

    public IpRestartPopupView(@NonNull Context context) {
        super(context);
    }

    /**
     * Leaves title null. Type 1 ignores the title anyway, because it uses its own string resource.
     */
    public IpRestartPopupView(@NonNull Context context, int type,String msg) {
        super(context);
        this.defaultText=msg;
        this.type = type;
    }

    /**
     * Takes the title as well, which type 2 shows as given.
     */
    public IpRestartPopupView(@NonNull Context context, int type, String title, String msg) {
        super(context);
        this.title=title;
        this.defaultText=msg;
        this.type = type;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        // When bind returns null, nothing is filled and no buttons are attached.
        DialogAddControlPopBinding binding = DataBindingUtil.bind(getPopupImplView());
        if (binding != null) {
            if (type == 1) {
                // The field is disabled and unfocused so the message reads as fixed text rather
                // than input.
                binding.editName.setEnabled(false);
                binding.editName.clearFocus();
                binding.titleName.setText(BaseApp.getContext().getResources().getString(R.string.title_remove_binding));
                // Concatenating with an empty string turns a null message into the text "null".
                binding.editName.setText(""+defaultText);
                binding.editName.clearFocus();

                // Submit is listed before cancel. Two entries means the two-column grid below.
                lists.add(1);
                lists.add(0);
            }

            else if (type ==2) {
                binding.editName.setEnabled(false);
                binding.editName.clearFocus();
                // Shows the caller's title. With the three-argument constructor this is null.
                binding.titleName.setText(title);
                binding.editName.setText(""+defaultText);
                binding.editName.clearFocus();

                lists.add(1);
                lists.add(0);

            }

            mAdapter = new BtnItemAdapter(R.layout.item_btn_info, lists);
            // Two buttons sit side by side. Any other count, including zero, uses a vertical list.
            if (lists.size() == 2) {
                binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));

            } else {
                binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

            }

            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The callback gets the field's trimmed text, which here is the displayed
                    // message.
                    String s = binding.editName.getText().toString().trim();
                    clickProxyImp.onItemClick(position, adapter, s);
                }
            });
            binding.recyclerView.setAdapter(mAdapter);
            binding.executePendingBindings();
        }

    }

    /**
     * Drops the first occurrence of a code by position and ignores codes that are absent.
     */
    public void removeType(int nowType) {
        if (lists.contains(nowType)) {
            int indexOf = lists.indexOf(nowType);
            lists.remove(indexOf);
        }
    }

    /**
     * Returns this to allow chaining after construction.
     */
    public IpRestartPopupView setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_add_control_pop;
    }


    public interface CallBack {
        /**
         * position is the row index. The tapped code is adapter.getData().get(position).
         */
        void onItemClick(int position, BaseQuickAdapter adapter, String name);
    }


    public class ClickProxyImp extends ClickProxy {
        public void cancel() {

            IpRestartPopupView.this.dismiss();
        }


        public void submit() {

            IpRestartPopupView.this.dismiss();
        }

        /**
         * Notifies the callback first and closes afterwards, so the callback sees the popup still
         * open.
         */
        public void onItemClick(int position, BaseQuickAdapter adapter, String name) {
            if (callBack != null) {
                callBack.onItemClick(position, adapter, name);
            }
            try {
                // Casts the row's element to an int code to decide whether to stay open.
                int type = (int) adapter.getData().get(position);
                // the help item keeps the popup open
                if (type == 666) {
                    return;
                }
            } catch (Exception e) {
            }
            IpRestartPopupView.this.dismiss();
        }


    }


    public class BtnItemAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
        public BtnItemAdapter(int layoutResId, @Nullable List<Integer> data) {
            super(layoutResId, data);

        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, Integer item) {
            // Unlike the edit popup, this one shows cancel in the primary color and submit in red.
            switch (item) {
                case 0:
                    helper.setText(R.id.tv_name, getString(R.string.Cancel));
                    helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.colorPrimary));
                    break;
                case 1:
                    helper.setText(R.id.tv_name, getString(R.string.submit));
                    helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.qmui_config_color_red));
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
                // Unlisted codes show the key-password label in gray.
                default:
                    helper.setText(R.id.tv_name, getString(R.string.Set_key_password));
                    helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.black99));
                    break;
            }


        }
    }

    /**
     * Strings are resolved through the application context for both the title and the button
     * labels.
     */
    public String getString(int id) {
        return BaseApp.getContext().getResources().getString(id);
    }

}
