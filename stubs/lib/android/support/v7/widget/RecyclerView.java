// Stand-in for android.support.v7.widget.RecyclerView (recyclerview-v7): a ViewGroup that creates and
// binds one holder per adapter item and stacks them vertically, in columns for the grid and staggered
// layout managers. No recycling or animations: adapter changes rebind or rebuild the children
// (holders are reused by view type), and a vertical drag scrolls the content.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final SparseArray<List<ViewHolder>> pool = new SparseArray<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private final int touchSlop;
    private int contentHeight;
    private int scrollState = SCROLL_STATE_IDLE;
    private int lastY;
    private boolean dragging;
    private int pendingPosition = NO_POSITION;
    private int pendingOffset;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        if (layout != null) {
            // Attaching does not check whether this layout manager already belongs to another
            // RecyclerView, unlike the library, which throws IllegalArgumentException in that
            // case.
            layout.recyclerView = this;
        }
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerViews.remove(this);
        }
        holders.clear();
        pool.clear();
        removeAllViews();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerViews.add(this);
        }
        rebuild();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    /** Scrolls so that the item at position starts offset pixels below the top, at the next layout. */
    void scrollToPositionWithOffset(int position, int offset) {
        pendingPosition = position;
        pendingOffset = offset;
        requestLayout();
    }

    /** Rebuilds every child from the adapter, reusing the holders of the matching view type. */
    void rebuild() {
        for (ViewHolder holder : holders) {
            holder.position = NO_POSITION;
            List<ViewHolder> free = pool.get(holder.viewType);
            if (free == null) {
                pool.put(holder.viewType, free = new ArrayList<>());
            }
            free.add(holder);
        }
        holders.clear();
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            List<ViewHolder> free = pool.get(type);
            ViewHolder holder = free != null && !free.isEmpty() ? free.remove(free.size() - 1) : null;
            if (holder == null) {
                holder = adapter.onCreateViewHolder(this, type);
                holder.viewType = type;
            }
            holders.add(holder);
            bind(holder, i, Collections.emptyList());
            if (holder.itemView.getParent() instanceof ViewGroup) {
                ((ViewGroup) holder.itemView.getParent()).removeView(holder.itemView);
            }
            addView(holder.itemView);
        }
        requestLayout();
    }

    void itemChanged(int position, Object payload) {
        if (position < 0 || position >= holders.size()) {
            return;
        }
        if (holders.get(position).viewType != adapter.getItemViewType(position)) {
            rebuild();
            return;
        }
        bind(holders.get(position), position, payload == null ? Collections.emptyList() : Collections.singletonList(payload));
        requestLayout();
    }

    @SuppressWarnings("unchecked")
    private void bind(ViewHolder holder, int position, List<Object> payloads) {
        holder.position = position;
        adapter.onBindViewHolder(holder, position, payloads);
    }

    /**
     * Measures the children one column wide and places each in the next cell of its row (linear,
     * grid) or at the foot of the shortest column (staggered).
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int spans = layoutManager == null ? 1 : Math.max(1, layoutManager.spanCount());
        boolean staggered = layoutManager != null && layoutManager.staggered();
        int inner = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight());
        int column = inner / spans;
        int[] bottoms = new int[spans];
        int rowTop = 0;
        int col = spans - 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(column, MeasureSpec.EXACTLY),
                            lp.leftMargin + lp.rightMargin, lp.width),
                    getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                            lp.topMargin + lp.bottomMargin, lp.height));
            int top;
            if (staggered) {
                col = 0;
                for (int c = 1; c < spans; c++) {
                    if (bottoms[c] < bottoms[col]) col = c;
                }
                top = bottoms[col];
            } else {
                col = (col + 1) % spans;
                if (col == 0) {
                    rowTop = max(bottoms);
                }
                top = rowTop;
            }
            lp.left = getPaddingLeft() + col * column + lp.leftMargin;
            lp.top = getPaddingTop() + top + lp.topMargin;
            bottoms[col] = top + lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin;
        }
        contentHeight = max(bottoms) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(inner + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentHeight, heightMeasureSpec));
    }

    private static int max(int[] values) {
        int max = 0;
        for (int v : values) max = Math.max(max, v);
        return max;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.layout(lp.left, lp.top, lp.left + child.getMeasuredWidth(), lp.top + child.getMeasuredHeight());
        }
        int position = pendingPosition;
        pendingPosition = NO_POSITION;
        if (position != NO_POSITION && position < getChildCount()) {
            View child = getChildAt(position);
            scrollTo(0, child.getTop() - ((LayoutParams) child.getLayoutParams()).topMargin - pendingOffset);
        } else {
            scrollTo(0, getScrollY());
        }
    }

    /** Keeps the scroll inside the content and reports each move to the scroll listeners. */
    @Override
    public void scrollTo(int x, int y) {
        int dy = Math.max(0, Math.min(y, contentHeight - getHeight())) - getScrollY();
        if (dy == 0) {
            return;
        }
        // onScrolled is reported only when the offset really changes. The library also calls it
        // with 0, 0 after a layout.
        super.scrollTo(0, getScrollY() + dy);
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, 0, dy);
        }
    }

    @Override
    protected int computeVerticalScrollRange() {
        return contentHeight;
    }

    private void setScrollState(int state) {
        if (state != scrollState) {
            scrollState = state;
            for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
                listener.onScrollStateChanged(this, state);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int y = (int) event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = y;
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startDrag(y);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                startDrag(y);
                if (dragging) {
                    scrollBy(0, lastY - y);
                    lastY = y;
                }
                break;
            // Releasing the touch ends the drag at once, with no fling, so the state goes straight
            // to idle. The library may fling first and report SCROLL_STATE_SETTLING.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                setScrollState(SCROLL_STATE_IDLE);
                break;
        }
        return true;
    }

    private void startDrag(int y) {
        if (!dragging && Math.abs(y - lastY) > touchSlop && canScrollVertically(lastY - y)) {
            dragging = true;
            lastY = y;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            setScrollState(SCROLL_STATE_DRAGGING);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> recyclerViews = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView view : new ArrayList<>(recyclerViews)) {
                view.rebuild();
            }
        }

        public final void notifyItemChanged(int position) {
            itemsChanged(position, null);
        }

        public final void notifyItemChanged(int position, Object payload) {
            itemsChanged(position, payload);
        }

        private void itemsChanged(int position, Object payload) {
            for (RecyclerView view : new ArrayList<>(recyclerViews)) {
                view.itemChanged(position, payload);
            }
        }

        /**
         * Inserts and removals rebind every item here, whereas the library binds only the items
         * affected and animates the change.
         */
        public final void notifyItemInserted(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        int viewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    /** Decides the columns: one column unless a subclass says otherwise. */
    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        int spanCount() {
            return 1;
        }

        boolean staggered() {
            return false;
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        int left;
        int top;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
