// Stand-in for com.scwang.smartrefresh.layout.SmartRefreshLayout (SmartRefreshLayout 1.0.x), with the
// methods the app calls. A FrameLayout around its content (the first child): pulling
// the content down from its top starts a refresh, pulling it up past its end loads more, and with
// auto load-more on, scrolling a RecyclerView content to its end loads more. No header or footer
// views are drawn.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * Keeps refreshing and loading flags that guard its listeners. A release after a drag of at least
 * 60 dp from the content's edge, or scrolling a RecyclerView to its end with auto load-more on,
 * calls a listener. That listener is not called again until finishRefresh or finishLoadmore clears
 * its flag.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnLoadmoreListener loadMoreListener;
    private OnRefreshListener refreshListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean autoLoadMore;
    private boolean noMoreData;
    private boolean refreshing;
    private boolean loading;
    private final int touchSlop;
    private final float pullDistance;
    private float downY;
    private boolean pulling;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        loadMoreListener = listener;
        refreshListener = listener;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadMore = enable;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    /** Load more as soon as the content is scrolled to its end. */
    public void setEnableAutoLoadmore(boolean enable) {
        autoLoadMore = enable;
    }

    /** True when there is no next page, so load-more stops. */
    public void setLoadmoreFinished(boolean noMore) {
        noMoreData = noMore;
    }

    public void finishRefresh() {
        // Only clears the flag; the real layout also animates the header closed.
        refreshing = false;
    }

    public void finishLoadmore() {
        loading = false;
    }

    /** Starts a refresh at once, calling the refresh listener. */
    public boolean autoRefresh() {
        if (refreshing || !enableRefresh || refreshListener == null) {
            return false;
        }
        refreshing = true;
        // Calls the listener at once, unlike the real layout, which first animates the header
        // open.
        refreshListener.onRefresh(this);
        return true;
    }

    private boolean canLoadMore() {
        return enableLoadMore && !noMoreData && !loading && !refreshing && loadMoreListener != null;
    }

    private void loadMore() {
        if (canLoadMore()) {
            loading = true;
            loadMoreListener.onLoadmore(this);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (autoLoadMore && dy > 0 && !recyclerView.canScrollVertically(1)) {
                        loadMore();
                    }
                }
            });
        }
    }

    /** A pull starts when the content can't scroll any further in the drag's direction. */
    private boolean pullStarts(float dy) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        return Math.abs(dy) > touchSlop && content != null && !content.canScrollVertically(dy > 0 ? -1 : 1)
                && (dy > 0 ? enableRefresh && !refreshing && refreshListener != null : canLoadMore());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pulling = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !pulling) {
            pulling = pullStarts(event.getY() - downY);
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = event.getY() - downY;
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                pulling = pulling || pullStarts(dy);
                if (pulling && content != null) {
                    content.setTranslationY(dy / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (content != null) {
                        content.setTranslationY(0);
                    }
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && dy >= pullDistance) {
                        autoRefresh();
                    } else if (event.getActionMasked() == MotionEvent.ACTION_UP && dy <= -pullDistance) {
                        loadMore();
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
