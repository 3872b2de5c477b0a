// Stand-in for DLRoundMenuView (com.dlong.rep.dlroundmenuview), not served: only the members this app calls.
package com.dlong.rep.dlroundmenuview;

public interface Interface {

    interface OnMenuClickListener {

        /**
         * @param position 0 top, 1 right, 2 bottom, 3 left (clockwise from the top), -1 centre
         */
        void OnMenuClick(int position);
    }
}
