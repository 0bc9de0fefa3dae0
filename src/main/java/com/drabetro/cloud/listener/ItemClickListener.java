package com.drabetro.cloud.listener;

import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;

/**
 * Taps on a list with a slide banner: itemClick for a list row (as a list's item click listener),
 * onSingleTouch for a slide.
 */
public interface ItemClickListener extends BaseRecyclerAdapter.OnItemClickListener {
    /**
     * position is the index of the tapped slide.
     */
    void onSingleTouch(int position);
}
