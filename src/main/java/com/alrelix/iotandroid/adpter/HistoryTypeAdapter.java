/*
 * Feeds a ViewPager2 with fragments from a list the caller supplies, returning the stored
 * instances by position and using the list size as the page count.
 */
package com.alrelix.iotandroid.adpter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class HistoryTypeAdapter extends FragmentStateAdapter {

    private List<Fragment> mFragmentList = new ArrayList();

    public HistoryTypeAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    public HistoryTypeAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    /**
     * Only the list reference is replaced and the pager is not notified, so the new list is seen
     * only when the pager next queries the adapter.
     */
    public void setmFragmentList(List<Fragment> mFragmentList) {
        this.mFragmentList = mFragmentList;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero pages, so the pager never asks createFragment for a position
        // in that case.
        return mFragmentList == null ? 0 : mFragmentList.size();
    }
}
