/*
 * Shows a centered popup that lists the controls of a remote type under a title and reports which
 * one the user taps. The list given to the constructor goes to a DeviceIotControlItemAdapter in a
 * vertical list with dividers. The layout's name field is hidden. A tap hands the position and the
 * adapter to the CallBack and closes the popup.
 */
package com.alrelix.iotandroid.view.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.DeviceIotControlItemAdapter;
import com.alrelix.iotandroid.app.ClickProxy;
import com.alrelix.iotandroid.databinding.PopupCheckAddBinding;
import com.alrelix.iotandroid.view.activity.third.RcTypeBean;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.ArrayList;
import java.util.List;

public class AddControlPopupView extends CenterPopupView {
    List<RcTypeBean.TypesBean.ControlsBean> lists = new ArrayList<>();
    ClickProxyImp clickProxyImp = new ClickProxyImp();
    DeviceIotControlItemAdapter mAdapter;
    String title;
    private CallBack callBack;

    public AddControlPopupView(@NonNull Context context) {
        super(context);
    }

    public AddControlPopupView(@NonNull Context context, List<RcTypeBean.TypesBean.ControlsBean> mlist, String title) {
        super(context);
        // Stores the caller's list object itself, so positions reported to the callback index into
        // that same list.
        lists = mlist;
        this.title = title;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        PopupCheckAddBinding binding = DataBindingUtil.bind(getPopupImplView());
        if (binding != null) {
            mAdapter = new DeviceIotControlItemAdapter(R.layout.item_device_item_info, lists);
            binding.tvTitle.setText(title);
            // Hides the layout's name field, so only the control list is shown.
            binding.etName.setVisibility(GONE);
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            binding.recyclerView.setAdapter(mAdapter);
            // Draws a divider between each pair of vertical rows.
            binding.recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
            mAdapter.setNewData(lists);
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    String name = binding.etName.getText().toString().trim();
                    clickProxyImp.onItemClick(position, adapter);
                }
            });
            binding.executePendingBindings();
        }
    }


    /**
     * Returns this for chaining. Without a callback a tap only closes the popup.
     */
    public AddControlPopupView setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    /**
     * onItemClick receives the tapped position in lists along with the adapter; update is reached
     * through ClickProxyImp.update.
     */
    public interface CallBack {
        void update();

        void onItemClick(int pos, BaseQuickAdapter adapter);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_check_add;
    }


    public class ClickProxyImp extends ClickProxy {
        public void cancel() {
            dismiss();
        }

        public void update() {
            if (callBack != null) {
                callBack.update();
            }
            dismiss();
        }

        /**
         * Notifies before dismissing, so the receiver runs while the popup is still open.
         */
        public void onItemClick(final int position, BaseQuickAdapter adapter) {
            if (callBack != null) {
                callBack.onItemClick(position, adapter);
            }
            dismiss();
        }

    }


}
