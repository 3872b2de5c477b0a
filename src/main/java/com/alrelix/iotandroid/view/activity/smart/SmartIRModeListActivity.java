/*
 * Lets the user pick an infrared protocol entry from a list read from the bundled asset myIR.json,
 * and returns the choice to the caller. doInOnCreate wires the adapter and the pull-to-refresh
 * listeners. initBrandInfo calls getAll, which parses the asset into irModeList on first use and
 * returns that cached list on later calls. It then copies the list into selectedCountries, the
 * list the letter-grouped CAdapter was built on. A SideBar of letters scrolls the list to a
 * letter's header, and tapping a row sends the entry back as JSON in the result intent and closes
 * the screen.
 */
package com.alrelix.iotandroid.view.activity.smart;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.huawei.secure.android.common.util.LogsUtil;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.bean.IRModeBean;
import com.alrelix.iotandroid.bean.domain.AliControlsBean;
import com.alrelix.iotandroid.utils.GsonUtils;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.alrelix.iotandroid.utils.butterknife.AntiShake;
import com.alrelix.iotandroid.view.activity.BaseActivity;
import com.sahooz.library.ExceptionCallback;
import com.sahooz.library.LetterHolder;
import com.sahooz.library.PyAdapter;
import com.sahooz.library.PyEntity;
import com.sahooz.library.SideBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SmartIRModeListActivity extends BaseActivity {
    private int totalPage;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;


    @BindView(R.id.side)
    SideBar side;
    @BindView(R.id.tv_letter)
    TextView tvLetter;
    private CAdapter adapter;
    /**
     * Cache of the parsed asset: null means not yet read, and getAll returns the same list
     * unchanged on every later call, including refreshes.
     */
    private List<IRModeBean> irModeList = null;
    @BindView(R.id.btn_next)
    TextView BtnNext;
    @BindView(R.id.iv_btn_clear)
    ImageView ivClear;
    /**
     * Backing list handed to CAdapter in initAdapter; initBrandInfo clears and refills this same
     * instance, so the adapter keeps pointing at it.
     */
    private List<IRModeBean> selectedCountries = new ArrayList<>();//搜索结果的数据
    /**
     * Page counter starting at 1: a refresh resets it to 1, and load-more increments it before
     * comparing it with totalPage.
     */
    private int currentPage = 1;

    @Override
    public void doInOnCreate() {
        BtnNext.setVisibility(View.GONE);
        ivClear.setVisibility(View.GONE);
        initAdapter();
        initRefresh();
    }

    //初始化刷新相关
    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Schedules the refresh indicator to close after 2000 ms, although initBrandInfo
                // also calls finishRefresh right away.
                refreshlayout.finishRefresh(2000);
                currentPage = 1;
                initBrandInfo();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced first, so from page 1 a load-more asks for page 2. Past
                // totalPage it only shows a toast and stops the spinner, and currentPage stays
                // past the bound until a refresh resets it.
                currentPage++;
                if (currentPage > totalPage) {
                    ToastUtils.show(mContext, "" + getString(R.string.no_more_data));
                    refreshlayout.finishLoadMore();
                } else {
                    initBrandInfo();
                }
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_ir_mode_list;
    }

    private void initAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        // The adapter starts on the still-empty selectedCountries, which initBrandInfo fills at
        // the end of this method.
        adapter = new CAdapter(selectedCountries);
        mRecyclerView.setAdapter(adapter);
        // Appends a '#' entry after the existing letters, at the index equal to their current
        // count.
        side.addIndex("#", side.indexes.size());
        side.setOnLetterChangeListener(new SideBar.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                tvLetter.setVisibility(View.VISIBLE);
                tvLetter.setText(letter);
                // getLetterPosition gives the adapter position of that letter's header, or -1 when
                // no entry falls under the letter, in which case the list does not move.
                int position = adapter.getLetterPosition(letter);
                if (position != -1) {
                    // Offset 0 puts the header row flush with the top of the list.
                    manager.scrollToPositionWithOffset(position, 0);
                }
            }

            @Override
            public void onReset() {
                tvLetter.setVisibility(View.GONE);
            }
        });
        initBrandInfo();
    }

    /**
     * Rebuilds the shown list from the cached asset data: it stops any refresh or load-more
     * indicator, empties selectedCountries, makes sure irModeList is loaded and passes the full
     * list to the adapter. The return value of getAll is ignored and the code relies on the field
     * it sets, so getAll must run before addAll.
     */
    public void initBrandInfo() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        selectedCountries.clear();
        // Both callbacks are empty, so a read failure only shows up as an empty list plus a
        // printed stack trace.
        getAll(SmartIRModeListActivity.this, new ExceptionCallback() {
            @Override
            public void onIOException(IOException e) {

            }

            @Override
            public void onJSONException(JSONException e) {

            }
        });
        selectedCountries.addAll(irModeList);//暂无搜索功能
        LogsUtil.e("is","...");
        adapter.update(irModeList);
    }

    /**
     * Reads the asset line by line with the default charset. Joining the lines without separators
     * drops line breaks, which JSON parsing does not need. irModeList is set to an empty list
     * before the read, so an IOException leaves it empty rather than null, and that empty list
     * stays cached.
     */
    public List<IRModeBean> getAll(Context context, ExceptionCallback exceptionCallback) {
        if (irModeList != null) {
            return irModeList;
        }
        irModeList = new ArrayList<>();
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(context.getResources().getAssets().open("myIR.json")));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                builder.append(line);
            }
            br.close();
            // The anonymous TypeToken subclass carries the generic type ArrayList<IRModeBean>, so
            // Gson builds IRModeBean elements instead of maps.
            Type type = new TypeToken<ArrayList<IRModeBean>>() {
            }.getType();
            irModeList = GsonUtils.getInstance().fromJson(builder.toString(), type);
        } catch (IOException e) {
            if (exceptionCallback != null) {
                exceptionCallback.onIOException(e);
            }
            e.printStackTrace();
        }
        return irModeList;
    }

    /**
     * Adapter built on the PyAdapter library, which mixes letter header rows (LetterHolder) with
     * entry rows (VH) and routes creation and binding through the overrides below.
     */
    class CAdapter extends PyAdapter<RecyclerView.ViewHolder> {
        /**
         * Last entry the user tapped, set just before the activity returns it.
         */
        IRModeBean nowBean;
        AliControlsBean bean;

        public AliControlsBean getBean() {
            return bean;
        }

        public void setBean(AliControlsBean bean) {
            this.bean = bean;
        }

        public IRModeBean getNowBean() {
            return nowBean;
        }

        public void setNowBean(IRModeBean nowBean) {
            this.nowBean = nowBean;
        }

        //构造函数
        public CAdapter(List<? extends PyEntity> datas) {
            super(datas);
        }

        //字母索引的item布局
        @Override
        public RecyclerView.ViewHolder onCreateLetterHolder(ViewGroup parent, int viewType) {
            return new LetterHolder(getLayoutInflater().inflate(R.layout.item_letter, parent, false));
        }

        //内容的item布局
        @Override
        public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new VH(getLayoutInflater().inflate(R.layout.layout_device_brand_list_select, parent, false));
        }

        //绑定字母索引的数据
        @Override
        public void onBindLetterHolder(RecyclerView.ViewHolder holder, PyAdapter.LetterEntity entity, int position) {
            ((LetterHolder) holder).textView.setText(entity.letter.toUpperCase());
        }

        //绑定内容的数据
        @Override
        public void onBindHolder(RecyclerView.ViewHolder holder, final PyEntity entity, int position) {
            VH normalHolder = (VH) holder;
            IRModeBean bean = (IRModeBean) entity;
            normalHolder.mySwitch.setVisibility(View.GONE);
            // Concatenating with an empty string turns a null name into the text null instead of
            // throwing.
            normalHolder.tvWifistate.setText("" + bean.getName());
            // The name goes into the tv_wifi_state view and the protocol version, formatted by
            // ir_protocol_version, into tv_name; the switch and time views of the shared row
            // layout stay hidden.
            normalHolder.tvName.setText(getString(R.string.ir_protocol_version, "" + bean.getVersion()));
            normalHolder.tvWifistate.setVisibility(View.VISIBLE);
            normalHolder.tvTime.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(view -> {
                // AntiShake.check returns true for a quick repeat of the same key, here the
                // entry's protocol, and such taps are ignored.
                if (!AntiShake.check(bean.getProtocol())) {
                    setNowBean(bean);
                    // The result reuses the intent that started this activity, with the chosen
                    // entry serialized by Gson under the extra key json.
                    Intent intent = getIntent();
                    intent.putExtra("json", GsonUtils.getInstance().toJson(bean));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    public class VH extends RecyclerView.ViewHolder {
        public ConstraintLayout constraintLayout;
        public Switch mySwitch;
        public TextView tvName;
        public TextView tvTime;
        public TextView tvWifistate;

        public VH(View itemView) {
            super(itemView);
            constraintLayout = (ConstraintLayout) itemView.findViewById(R.id.layout_constrain);
            mySwitch = (Switch) itemView.findViewById(R.id.tv_state);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvWifistate = (TextView) itemView.findViewById(R.id.tv_wifi_state);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
