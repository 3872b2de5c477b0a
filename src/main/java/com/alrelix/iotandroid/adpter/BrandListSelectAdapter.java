/*
 * Shows a list of brand versions in which the row whose number equals the selected bean's bM value
 * is checked. A letter lookup finds where a letter sits in the data. setBean must be called before
 * rows bind, because convert reads the bean for every row.
 */
package com.alrelix.iotandroid.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.response.GateBrandResponse;
import com.sahooz.library.PyEntity;

import java.util.List;

public class BrandListSelectAdapter extends BaseQuickAdapter<GateBrandResponse.ItemsBean, BaseViewHolder> {
    AliControlsBean bean;

    public AliControlsBean getBean() {
        return bean;
    }

    public void setBean(AliControlsBean bean) {
        this.bean = bean;
    }

    public BrandListSelectAdapter(int layoutResId, List<GateBrandResponse.ItemsBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, GateBrandResponse.ItemsBean item) {
        // Only exact number matches are checked; if several items share that number, all of them
        // show checked.
        helper.setChecked(R.id.tv_state, item.getNum() == bean.getbM());
        helper.setText(R.id.tv_wifi_state, "" + item.getName());
        helper.setText(R.id.tv_name, item.getVersion() + "\n" + item.getNote());
        helper.setGone(R.id.tv_wifi_state, true);
        helper.setGone(R.id.tv_time, false);

    }

    public int getLetterPosition(String letter) {
        LetterEntity entity = new LetterEntity(letter);
        // List.indexOf calls equals on the LetterEntity, which only matches another LetterEntity
        // with the same letter ignoring case; when nothing matches, it returns -1.
        return getData().indexOf(entity);
    }

    /**
     * A letter key whose equals and hashCode both use the lowercased letter, so "A" and "a" count
     * as equal and hash the same.
     */
    public static final class LetterEntity implements PyEntity {
        public final String letter;

        public LetterEntity(String letter) {
            this.letter = letter;
        }

        @Override
        public String getPinyin() {
            return letter.toLowerCase();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;

            LetterEntity that = (LetterEntity) o;
            return letter.toLowerCase().equals(that.letter.toLowerCase());
        }

        @Override
        public int hashCode() {
            return letter.toLowerCase().hashCode();
        }
    }
}
