/*
 * Lists one camera's SD-card recordings, grouped by day. A request goes to the native library
 * through NativeCaller, and the camera answers with one RFCallBackResultEvent per file on
 * EventBus. Each event for this device's id is filed under the day taken from its file name, and
 * the adapter is refreshed only when an event marks the end of the batch. Pull-to-refresh clears
 * the list and the day index together and asks for page 0 again, while load-more asks for the next
 * page until the page counter passes 5. The device id is read only when the TYPE argument is 0,
 * and with no id no request is sent.
 */
package com.alrelix.iotandroid.view.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.BaseAnimation;
import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.adpter.RfItemAdapter;
import com.alrelix.iotandroid.bean.PlayBackBean;
import com.alrelix.iotandroid.bean.domain.HistoryListData;
import com.alrelix.iotandroid.bean.domain.event.RFCallBackResultEvent;
import com.alrelix.iotandroid.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.zhpan.idea.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vstc2.nativecaller.NativeCaller;

public class HistoryListFragment extends RxFragment {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private RfItemAdapter mAdapter;
    private int PARAMS=1;
    /**
     * Sent as the page size of each SD-card request to the camera.
     */
    private int pageSize=500;
    /**
     * The page asked of the camera, counting from 0. onRefresh resets it and onLoadMore raises it.
     */
    private int currentPage=0;
    private List<HistoryListData> mListDate=new ArrayList<>();
    /**
     * Maps a day string such as 2021-03-05 to the index of its group in mListDate. It is cleared
     * together with mListDate, because a stale index would put files into the wrong group or past
     * the end of the list.
     */
    private Map<String,Integer>mListMap=new ArrayMap<>();
    /**
     * Device id from the arguments. It stays null unless TYPE is 0, and then every result event is
     * ignored.
     */
    private String strDID;
    private int fileTFCount;
    private int getCurrentPageIndex;
    private int totalSize;
    private int TotalPageSize;
    private boolean successFlag =false;


    /**
     * Stores the list type and the device id in the arguments, where onCreateView reads them. Only
     * type 0 uses the id.
     */
    public static Fragment getInstance(int type, String did) {
       Fragment mFragment=new HistoryListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", type);
        bundle.putString("did", did);
        mFragment.setArguments(bundle);
        return mFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
          View view=inflater.inflate(R.layout.fragment_history_list,container,false);
          ButterKnife.bind(this,view);
          initAdapter();
          initRefresh();
        if (getArguments().getInt("TYPE")==0){
            strDID= getArguments().getString("did");
            LogUtils.e("show_did="+strDID);

        }
        // The camera answers one event per file, possibly before onStart: listen before asking.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initDate();

        return view;
    }


    /**
     * Asks the native layer for one page of the record file list. The results come back later as
     * events, not as a return value.
     */
    private void initDate() {
        LogUtils.e("initDate show_did="+strDID);
        if(!TextUtils.isEmpty(strDID))
          NativeCaller.PPPPGetSDCardRecordFileList(strDID,currentPage,pageSize);
    }


    private void initAdapter() {
        mListDate=new ArrayList<>();
        mAdapter=new RfItemAdapter(R.layout.playbacktf_listitem,mListDate);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL,false));
        // A zero change duration makes a toggled row redraw at once, without a crossfade.
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        mRecyclerView.setAdapter(mAdapter);
        //注册adapter 中的某个控件的 点击事件
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HistoryListData mData = (HistoryListData) mAdapter.getData().get(position);
                // Flips the group's state flag and redraws only that row, leaving the other rows
                // in place.
                mData.setState(!mData.isState()); //1 --》2    2-->1
                mAdapter.notifyItemChanged(position);

            }
        });
        // Each row fades in from transparent, grows from half size and slides in from 100 px right
        // and below.
        mAdapter.openLoadAnimation(new BaseAnimation() {
            @Override
            public Animator[] getAnimators(View view) {

                return new Animator[]{
                        ObjectAnimator.ofFloat(view,"alpha",0.0f,1.0f),
                        ObjectAnimator.ofFloat(view,"scaleY",0.5f,1.0f),
                        ObjectAnimator.ofFloat(view,"scaleX",0.5f,1.0f),
                        ObjectAnimator.ofFloat(view,"translationX",100.0f,0f),
                        ObjectAnimator.ofFloat(view,"translationY",100.0f,0f)

                };
            }
        });
        // false replays the animation each time a row comes into view, not only the first time.
        mAdapter.isFirstOnly(false);
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
               // Closes the refresh header after 2000 ms even if no answer arrives. An answer with
               // bEnd set closes it sooner.
               refreshlayout.finishRefresh(2000);
               // A refresh loads the list anew from the first page, as the first load does.
               currentPage = 0;
               mListDate.clear();
               mListMap.clear();
               mAdapter.notifyDataSetChanged();
               initDate();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                  currentPage++;
                // Pages 0 through 5 are allowed, six requests in all, and the seventh attempt
                // shows the toast. currentPage is not lowered here, so every later attempt also
                // stops here until a refresh resets it.
                if (currentPage > 5) {
                    ToastUtils.show(getActivity(), getString(R.string.no_more_data));
                    refreshlayout.finishLoadMore();
                    return;
                }
                initDate();
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering only in onDestroy keeps results arriving while the fragment is stopped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RFCallBackResultEvent event) {
        Log.d("info", "CallBack_RecordFileSearchResult did: " + event.did + " filename: " + event.filename + " size: " + event.size + " recordcount :" + event.recordcount + "pagecount: " + event.pagecount + "pageindex:" + event.pageindex + "pagesize: " + event.pagesize + "bEnd:" + event.bEnd);
        // Events for other devices are dropped. With a null id, every event is dropped.
        if (this.strDID != null && this.strDID.equals(event.did)) {
            int temp=0;
            this.fileTFCount = event.recordcount;
            this.getCurrentPageIndex = event.pageindex;
            this.totalSize = event.size;
            this.TotalPageSize = event.pagesize;
            PlayBackBean bean = new PlayBackBean();
            bean.setDid(event.did);
            bean.setPath(event.filename);
            bean.setVideofilesize(event.size);
            // Files from the same day join one group. For a file named 20210305123045 the key is
            // 2021-03-05. A new key gets a group at the end of mListDate, and that group's index
            // is stored in mListMap.
            String time = getDay(event.filename);
            if (mListMap.containsKey(time)) {
                int pos = mListMap.get(time);
                mListDate.get(pos).getmData().add(bean);
            } else {
                mListMap.put(time, mListDate.size());
                List<PlayBackBean> list = new ArrayList<>();
                list.add(bean);
                HistoryListData data = new HistoryListData(time, list);
                mListDate.add(data);
            }

           temp=TotalPageSize%500;

           // The adapter gets the list only when the camera marks the last file, so all groups
           // appear at once rather than one per event. The refresh and load-more indicators stop
           // here as well.
           if((event.bEnd==(byte)1)){
                   mAdapter.setNewData(mListDate);
                   refreshLayout.finishLoadMore();
                   refreshLayout.finishRefresh();
               }


        }
    }
    /**
     * Turns the first eight characters of a file name, read as yyyyMMdd, into yyyy-MM-dd. The name
     * needs at least 14 characters, or substring throws StringIndexOutOfBoundsException.
     */
    public String getDay(String path) {
        String time = path.substring(0, 14);
        String ymd = time.substring(0, 4) + "-" + time.substring(4, 6) + "-" + time.substring(6, 8);
        return ymd;
    }
}
