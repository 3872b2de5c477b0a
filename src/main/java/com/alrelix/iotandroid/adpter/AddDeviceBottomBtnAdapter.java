package com.alrelix.iotandroid.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.domain.AddDeviceItem;

import java.util.List;

/**
 * The row of mode buttons under a device's buttons (COPY, AMC, SEED CODE), or of a motor board's
 * buttons (OPEN, STOP, CLOSE, LOCK). isNum is the 1-based row that is picked, 0 for none, or for a
 * motor the type of the item that is its state (640 and up); the picked row is drawn selected.
 * oCNum keeps the device's copy/IR slot bits for the screen.
 */
public class AddDeviceBottomBtnAdapter extends BaseQuickAdapter<AddDeviceItem, BaseViewHolder> {
    public int isNum = 0;
    public int oCNum = 0;

    public AddDeviceBottomBtnAdapter(int layoutResId, List<AddDeviceItem> data) {
        super(layoutResId, data);
    }

    public int getIsNum() {
        return isNum;
    }

    /**
     * Only stores the value; the caller refreshes the list.
     */
    public void setIsNum(int isNum) {
        this.isNum = isNum;
    }

    public int getoCNum() {
        return oCNum;
    }

    public void setoCNum(int oCNum) {
        this.oCNum = oCNum;
    }

    @Override
    protected void convert(BaseViewHolder helper, AddDeviceItem item) {
        boolean selected = item.getType() < 640 ? helper.getAdapterPosition() + 1 == isNum : item.getType() == isNum;
        helper.setText(R.id.tv_name, item.getName());
        helper.getView(R.id.tv_name).setSelected(selected);
        helper.itemView.setSelected(selected);
    }

    /**
     * The item id is the adapter position, as the screens turn stable ids on.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
