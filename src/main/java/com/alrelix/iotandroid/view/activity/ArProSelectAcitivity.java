/*
 * Shows the protocol entries of one saved air-conditioner brand as a letter-indexed list and
 * returns the one the user taps. It reads the current device from the MMKV store "iotFun" and then
 * the brand that ArSelectAcitivity saved for that device. It copies the brand's entries into a
 * list that the adapter shares. A tap puts the entry's JSON on the result intent and saves the
 * entry's index under a per-device key. It then finishes with RESULT_OK.
 */
package com.alrelix.iotandroid.view.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.bean.response.DeviceFunListResoponse;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.utils.ir.IRPlistBean;
import com.sahooz.library.LetterHolder;
import com.sahooz.library.PyAdapter;
import com.sahooz.library.PyEntity;
import com.sahooz.library.SideBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

public class ArProSelectAcitivity extends BaseActivity {

    private CAdapter adapter;
    /**
     * The adapter is built on this same list in initAdapter; initPlayer later fills it and passes
     * it to update.
     */
    private List<IRPlistBean.Protocol.ProtocolBean> selectedCountries = new ArrayList<>();
    @BindView(R.id.tv_letter)
    TextView tvLetter;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.side)
    SideBar side;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @Override
    public void doInOnCreate() {
        // funBean has to be set first, because initPlayer and the click handler both build their
        // MMKV keys from funBean.getId().
        funBean=MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE).decodeParcelable("iotFunItem", DeviceFunListResoponse.class);

        // initAdapter must run before initPlayer, since initPlayer calls adapter.update.
        initRefresh();
        initAdapter();
        initPlayer();
    }

    private IRPlistBean.Protocol nowProtoclBean;
    private void initPlayer() {
        // This key is the one ArSelectAcitivity's click handler writes, so device id 5 reads
        // "IRPlistBean5".
        nowProtoclBean=MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE).decodeParcelable("IRPlistBean"+funBean.getId(), IRPlistBean.Protocol.class);
        selectedCountries.addAll(nowProtoclBean.getProtocol());
        adapter.update(selectedCountries);
    }

    private DeviceFunListResoponse funBean;

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // No data is reloaded; the refresh animation just ends after a 2000 ms delay.
                refreshlayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Everything is already shown, so load-more tells the user there is nothing
                // else and ends the animation.
                ToastUtils.show(mContext, getString(R.string.no_more_data));
                refreshlayout.finishLoadMore();
            }
        });
    }

    private void initAdapter() {
        final LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        adapter = new CAdapter(selectedCountries);

        mRecyclerView.setAdapter(adapter);
        // Passing the current index count as the position adds "#" after all existing side-bar
        // letters.
        side.addIndex("#", side.indexes.size());
        side.setOnLetterChangeListener(new SideBar.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                tvLetter.setVisibility(View.VISIBLE);
                tvLetter.setText(letter);
                // getLetterPosition gives -1 when no header exists for that letter; the bubble
                // still shows, but the list does not move.
                int index = adapter.getLetterPosition(letter);
                if (index != -1) {
                    // An offset of 0 puts the letter's header at the top of the list.
                    manager.scrollToPositionWithOffset(index, 0);
                }
            }

            @Override
            public void onReset() {
                tvLetter.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_test_play;
    }

    /**
     * PyAdapter splits rows into letter headers and entries, so there is one create method and one
     * bind method for each kind.
     */
    class CAdapter extends PyAdapter<RecyclerView.ViewHolder> {
        AliControlsBean bean;
        IRPlistBean.Protocol nowBean;

        public AliControlsBean getBean() {
            return bean;
        }

        public void setBean(AliControlsBean bean) {
            this.bean = bean;
        }

        public IRPlistBean.Protocol getNowBean() {
            return nowBean;
        }

        public void setNowBean(IRPlistBean.Protocol nowBean) {
            this.nowBean = nowBean;
        }

        public CAdapter(List<? extends PyEntity> list) {
            super(list);
        }

        @Override
        public RecyclerView.ViewHolder onCreateLetterHolder(ViewGroup parent, int viewType) {
            return new LetterHolder(getLayoutInflater().inflate(R.layout.item_letter, parent, false));
        }

        @Override
        public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new VH(getLayoutInflater().inflate(R.layout.layout_device_brand_list_select, parent, false));
        }

        @Override
        public void onBindHolder(RecyclerView.ViewHolder holder, PyEntity entity, int position) {
            VH vh = (VH) holder;
            // Entry rows come from selectedCountries, which holds only ProtocolBean items; letter
            // headers go to onBindLetterHolder instead.
            IRPlistBean.Protocol.ProtocolBean bean = (IRPlistBean.Protocol.ProtocolBean) entity;
            vh.mySwitch.setVisibility(View.GONE);
            // Concatenating "" makes the argument a String, so a null name shows as the text
            // "null".
            vh.tvWifistate.setText(bean.getpName()+"");
            vh.tvName.setVisibility(View.VISIBLE);
            vh.tvWifistate.setVisibility(View.VISIBLE);
            vh.tvTime.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> {
                // The intent that started this screen is reused as the result, so any extras
                // passed in come back along with "json".
                Intent intent=getIntent();
                intent.putExtra("json", GsonUtils.getInstance().toJson(bean));
                int i;
                try {
                    // indexOf matches with equals, so tapping the third stored entry gives 2; a
                    // missing entry gives -1, and any exception falls back to 0.
                    i=nowProtoclBean.getProtocol().indexOf(bean);
                }catch (Exception e){
                    i=0;
                }
                // The index is saved per device, for example under "AirProtocol5" for id 5.
                MMKV.mmkvWithID("iotFun", MMKV.MULTI_PROCESS_MODE).putInt("AirProtocol"+funBean.getId(),i);

                setResult(RESULT_OK,intent);
                finish();
            });
        }

        @Override
        public void onBindLetterHolder(RecyclerView.ViewHolder holder, LetterEntity entity, int position) {
            LetterHolder viewHolder = (LetterHolder) holder;
            viewHolder.textView.setText(entity.letter.toUpperCase());
        }
    }


    /**
     * Holds the row views of layout_device_brand_list_select; onBindHolder hides the switch and
     * time and shows the name in tvWifistate.
     */
    public class VH extends RecyclerView.ViewHolder {
        public ConstraintLayout constraintLayout;
        public Switch mySwitch;
        public TextView tvName;
        public TextView tvWifistate;
        public TextView tvTime;

        public VH(View inflate) {
            super(inflate);
            this.constraintLayout = inflate.findViewById(R.id.layout_constrain);
            this.mySwitch = inflate.findViewById(R.id.tv_state);
            this.tvName = inflate.findViewById(R.id.tv_name);
            this.tvWifistate = inflate.findViewById(R.id.tv_wifi_state);
            this.tvTime = inflate.findViewById(R.id.tv_time);
        }
    }
}
