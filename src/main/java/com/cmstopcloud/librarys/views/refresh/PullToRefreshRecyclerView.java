/*
 * Lays out a centered label above a vertical RecyclerViewWithHeaderFooter that takes all remaining
 * height. The label shows only while pull-to-refresh is on and a non-empty label has been set;
 * setLastUpdatedLabel formats the text and then reapplies the stored flag, so visibility follows
 * both.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cjn.zscd.R;

/**
 * A RecyclerViewWithHeaderFooter under a "last updated" line, which shows while pull-to-refresh
 * is enabled. The list takes no refresh or load listener, so no pull starts a load: the load
 * switches and the finish calls have nothing to stop.
 */
public class PullToRefreshRecyclerView extends LinearLayout {
    private final TextView updatedLabel;
    private final RecyclerViewWithHeaderFooter refreshableView;
    /**
     * Kept so setLastUpdatedLabel can recompute the label's visibility without changing whether
     * pull-to-refresh is on.
     */
    private boolean pullRefreshEnabled = true;

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        updatedLabel = new TextView(context);
        updatedLabel.setTextColor(getResources().getColor(R.color.color_999999));
        updatedLabel.setPadding(0, getResources().getDimensionPixelSize(R.dimen.DIMEN_8DP), 0, getResources().getDimensionPixelSize(R.dimen.DIMEN_8DP));
        updatedLabel.setGravity(android.view.Gravity.CENTER);
        addView(updatedLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableView = new RecyclerViewWithHeaderFooter(context);
        refreshableView.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(context));
        // Height 0 with weight 1 lets the list fill whatever height the label leaves.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public RecyclerViewWithHeaderFooter getRefreshableView() {
        return refreshableView;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
        // Both conditions are needed: e.g. enabling with no label set yet keeps the line GONE
        // until setLastUpdatedLabel supplies text.
        updatedLabel.setVisibility(enabled && updatedLabel.length() > 0 ? View.VISIBLE : View.GONE);
    }

    public void setPullLoadEnabled(boolean enabled) {
    }

    public void setScrollLoadEnabled(boolean enabled) {
    }

    public void finishPullDownRefresh() {
    }

    public void finishPullUpRefresh() {
    }

    public void setLastUpdatedLabel(String label) {
        // A null or empty label clears the text so the line hides; any other value fills the
        // base_last_updated string's placeholder, e.g. "14:05".
        updatedLabel.setText(label == null || label.isEmpty() ? "" : getResources().getString(R.string.base_last_updated, label));
        setPullRefreshEnabled(pullRefreshEnabled);
    }
}
