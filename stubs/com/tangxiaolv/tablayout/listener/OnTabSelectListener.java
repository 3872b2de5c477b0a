// Stand-in for FlycoTabLayout (com.tangxiaolv.tablayout fork), not served: only the members this app calls.
package com.tangxiaolv.tablayout.listener;

public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
