/*
 * Shows a centred popup that lists remote-control types in a vertical, divided list, with a text
 * field for a name. Tapping a row sends the row position, the adapter and the trimmed field text
 * to the registered CallBack, then closes the popup. Pressing the keyboard's Done key with
 * non-blank text sends only the name through CallBack.update and leaves the popup open. The
 * CallBack must be set through setCallBack before the user interacts; until then, taps still close
 * the popup but report nothing.
 */
package com.alrelix.iotandroid.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.DeviceIotItemAdapter;
import com.alrelix.iotandroid.app.ClickProxy;
import com.alrelix.iotandroid.databinding.PopupCheckAddBinding;
import com.alrelix.iotandroid.view.activity.third.RcTypeBean;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.ArrayList;
import java.util.List;

public class CheckAddPopupView extends CenterPopupView {
    /**
     * Rows of the list. The two-argument constructor keeps the caller's list object itself, so the
     * caller and the adapter share it; the one-argument constructor leaves it empty.
     */
    List<RcTypeBean.TypesBean> mlist = new ArrayList<>();
    DeviceIotItemAdapter mAdapter;
    private CallBack callBack;
    /**
     * All row taps and Done presses go through this one proxy, so both paths use the same null
     * check on callBack.
     */
    ClickProxyImp clickProxyImp = new ClickProxyImp();


    public CheckAddPopupView(@NonNull Context context) {
        super(context);
    }

    public CheckAddPopupView(@NonNull Context context, List<RcTypeBean.TypesBean> mlist) {
        super(context);
        this.mlist = mlist;
    }


    @Override
    protected void onCreate() {
        super.onCreate();


        // The binding is null if the inflated view is not a data-binding layout; in that case
        // nothing is wired and the popup shows an inert layout.
        PopupCheckAddBinding binding = DataBindingUtil.bind(getPopupImplView());

        if (binding != null) {

            mAdapter = new DeviceIotItemAdapter(R.layout.item_device_item_info, mlist);
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            binding.recyclerView.setAdapter(mAdapter);
            binding.recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
            mAdapter.setNewData(mlist);
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The field is read at tap time, so the callback receives whatever was typed
                    // up to that moment, trimmed; it may be an empty string.
                    String s = binding.etName.getText().toString().trim();
                    clickProxyImp.onItemClick(position, adapter, s);
                }
            });

            binding.etName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        // Blank or whitespace-only input is ignored, so update never receives an
                        // empty name from this path.
                        if (!TextUtils.isEmpty(binding.etName.getText().toString().trim())) {
                            String s = binding.etName.getText().toString().trim();
                            clickProxyImp.update(s);
                        }
                    }
                    // Returning false lets the default Done handling continue (for example, hiding
                    // the keyboard), because the event is not consumed here.
                    return false;
                }
            });


            // The layout gets its own new proxy instance, but it reaches the same outer callBack
            // field, so buttons bound in XML behave like the code paths above.
            binding.setClickProxy(new ClickProxyImp());
            binding.executePendingBindings();


        }

    }

    /**
     * Returns this so the call can be chained after construction; it must run before show for the
     * callback to receive events.
     */
    public CheckAddPopupView setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_check_add;
    }


    public interface CallBack {

        void update(String name);

        void onItemClick(int position, BaseQuickAdapter adapter, String editStr);

    }

    public class ClickProxyImp extends ClickProxy {
        public void cancel() {
            dismiss();
        }

        public void update(String name) {
            if (callBack != null) {
                callBack.update(name);
            }
        }

        public void onItemClick(int position, BaseQuickAdapter adapter, String editStr) {
            if (callBack != null) {
                callBack.onItemClick(position, adapter, editStr);
            }
            // The popup closes on every row tap, even when no callback is set.
            dismiss();
        }
    }
}
