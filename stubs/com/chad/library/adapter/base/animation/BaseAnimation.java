// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), not served: only the members this app calls.
package com.chad.library.adapter.base.animation;

import android.animation.Animator;
import android.view.View;

/**
 * Item load animation: the animators returned for a row's view are started when the row appears.
 */
public interface BaseAnimation {

    Animator[] getAnimators(View view);
}
