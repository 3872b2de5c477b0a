/*
 * Binds a TabLayout to a ViewPager2 through hooks set up in attach: a page callback moves the tab
 * indicator and selection as the pager scrolls, a tab listener turns the pager when a tab is
 * picked, and with autoRefresh an adapter observer rebuilds every tab on each data change. attach
 * needs the pager's adapter already set and may run only once until detach removes the hooks and
 * clears the state. Each side checks the other's current position before acting, so a change made
 * by one side does not bounce back.
 */
package com.alrelix.iotandroid.view.widget;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/**
 * Keeps a TabLayout and a ViewPager2 in step: one tab per page (each set up by the callback),
 * swiping selects the tab and tapping a tab turns the pager. With autoRefresh the tabs are built
 * again whenever the pager's adapter data changes.
 */
public class TabLayoutMediator {

    public interface OnConfigureTabCallback {
        void onConfigureTab(TabLayout.Tab tab, int position);
    }

    private final TabLayout tabLayout;
    private final ViewPager2 viewPager;
    private final boolean autoRefresh;
    private final OnConfigureTabCallback onConfigureTabCallback;
    /**
     * Captured in attach so detach unregisters the observer from the same adapter even if the
     * pager's adapter is later replaced.
     */
    private RecyclerView.Adapter<?> adapter;
    private boolean attached;
    private ViewPager2.OnPageChangeCallback onPageChangeCallback;
    private TabLayout.OnTabSelectedListener onTabSelectedListener;
    private RecyclerView.AdapterDataObserver pagerAdapterObserver;

    public TabLayoutMediator(TabLayout tabLayout, ViewPager2 viewPager, OnConfigureTabCallback onConfigureTabCallback) {
        this(tabLayout, viewPager, true, onConfigureTabCallback);
    }

    public TabLayoutMediator(TabLayout tabLayout, ViewPager2 viewPager, boolean autoRefresh, OnConfigureTabCallback onConfigureTabCallback) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.autoRefresh = autoRefresh;
        this.onConfigureTabCallback = onConfigureTabCallback;
    }

    /**
     * The pager must have its adapter before this is called.
     */
    public void attach() {
        if (attached) {
            throw new IllegalStateException("TabLayoutMediator is already attached");
        }
        adapter = viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("TabLayoutMediator attached before ViewPager2 has an adapter");
        }
        // Set only after the adapter check, so a failed attach can be retried.
        attached = true;

        onPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves only the indicator; the two false flags leave the selected tab and
                // selected text alone while the page is between positions.
                tabLayout.setScrollPosition(position, positionOffset, false, false);
            }

            @Override
            public void onPageSelected(int position) {
                // Tabs may lag behind the adapter, so a page that has no tab yet is skipped
                // instead of selecting a missing one.
                if (tabLayout.getSelectedTabPosition() != position && position < tabLayout.getTabCount()) {
                    TabLayout.Tab tab = tabLayout.getTabAt(position);
                    if (tab != null) {
                        tab.select();
                    }
                }
            }
        };
        viewPager.registerOnPageChangeCallback(onPageChangeCallback);

        onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Skips the call when the pager is already there, as when the tab was just
                // selected from onPageSelected.
                if (viewPager.getCurrentItem() != tab.getPosition()) {
                    viewPager.setCurrentItem(tab.getPosition(), true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        tabLayout.addOnTabSelectedListener(onTabSelectedListener);

        if (autoRefresh) {
            pagerAdapterObserver = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    // Every kind of change, whatever its range, rebuilds the whole tab list, so
                    // the configure callback runs again for every position.
                    populateTabsFromPagerAdapter();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    populateTabsFromPagerAdapter();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    populateTabsFromPagerAdapter();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    populateTabsFromPagerAdapter();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    populateTabsFromPagerAdapter();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    populateTabsFromPagerAdapter();
                }
            };
            adapter.registerAdapterDataObserver(pagerAdapterObserver);
        }

        // Builds the first set of tabs once the listeners are in place.
        populateTabsFromPagerAdapter();
        tabLayout.setScrollPosition(viewPager.getCurrentItem(), 0f, true);
    }

    public void detach() {
        // Each hook is removed only if set, so detach can run before attach or twice; afterwards
        // attach may be called again.
        if (autoRefresh && adapter != null && pagerAdapterObserver != null) {
            adapter.unregisterAdapterDataObserver(pagerAdapterObserver);
            pagerAdapterObserver = null;
        }
        if (onTabSelectedListener != null) {
            tabLayout.removeOnTabSelectedListener(onTabSelectedListener);
            onTabSelectedListener = null;
        }
        if (onPageChangeCallback != null) {
            viewPager.unregisterOnPageChangeCallback(onPageChangeCallback);
            onPageChangeCallback = null;
        }
        adapter = null;
        attached = false;
    }

    private void populateTabsFromPagerAdapter() {
        // Tabs are recreated from scratch rather than updated in place.
        tabLayout.removeAllTabs();
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            onConfigureTabCallback.onConfigureTab(tab, i);
            // Added without selecting, then the pager's page is selected once; if the pager
            // reports item 5 but there are 3 pages, tab 2 is chosen.
            tabLayout.addTab(tab, false);
        }
        if (count > 0) {
            int current = Math.min(viewPager.getCurrentItem(), count - 1);
            if (current != tabLayout.getSelectedTabPosition()) {
                TabLayout.Tab tab = tabLayout.getTabAt(current);
                if (tab != null) {
                    tab.select();
                }
            }
        }
    }
}
