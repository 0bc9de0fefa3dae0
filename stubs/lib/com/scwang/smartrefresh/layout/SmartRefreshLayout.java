// Stand-in for com.scwang.smartrefresh.layout.SmartRefreshLayout (SmartRefreshLayout 1.0.x), with the
// obfuscated method names the app calls. A FrameLayout around its content (the first child): pulling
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

import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.c.a;
import com.scwang.smartrefresh.layout.c.c;
import com.scwang.smartrefresh.layout.c.d;

public class SmartRefreshLayout extends FrameLayout implements j {
    private a loadMoreListener;
    private c refreshListener;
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

    /** setOnLoadmoreListener. */
    public void a(a listener) {
        loadMoreListener = listener;
    }

    /** setOnRefreshListener. */
    public void a(c listener) {
        refreshListener = listener;
    }

    /** setOnRefreshLoadmoreListener. */
    public void a(d listener) {
        loadMoreListener = listener;
        refreshListener = listener;
    }

    /** setEnableLoadmore. */
    public void a(boolean enable) {
        enableLoadMore = enable;
    }

    /** setEnableRefresh. */
    public void b(boolean enable) {
        enableRefresh = enable;
    }

    /** setEnableAutoLoadmore: load more as soon as the content is scrolled to its end. */
    public void e(boolean enable) {
        autoLoadMore = enable;
    }

    /** setLoadmoreFinished: true when there is no next page, so load-more stops. */
    public void g(boolean noMore) {
        noMoreData = noMore;
    }

    /** finishRefresh. */
    public void g() {
        refreshing = false;
    }

    /** finishLoadmore. */
    public void h() {
        loading = false;
    }

    /** autoRefresh: starts a refresh at once, calling the refresh listener. */
    public boolean i() {
        if (refreshing || !enableRefresh || refreshListener == null) {
            return false;
        }
        refreshing = true;
        refreshListener.b(this);
        return true;
    }

    private boolean canLoadMore() {
        return enableLoadMore && !noMoreData && !loading && !refreshing && loadMoreListener != null;
    }

    private void loadMore() {
        if (canLoadMore()) {
            loading = true;
            loadMoreListener.a(this);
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
                        i();
                    } else if (event.getActionMasked() == MotionEvent.ACTION_UP && dy <= -pullDistance) {
                        loadMore();
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
