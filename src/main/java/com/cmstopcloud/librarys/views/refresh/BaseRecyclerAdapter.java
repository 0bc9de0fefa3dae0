package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The lists' adapter: header rows, then one row per data item, then footer rows. Subclasses
 * create and bind the data rows; positions given to them, to getItem and to the item click
 * listener are data indexes, while refreshItem takes a row position (data index + header count).
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header and footer view types count up from Integer.MIN_VALUE and are shared by all adapters.
     */
    private static int nextViewType = Integer.MIN_VALUE;

    protected Context context;
    /**
     * getDataList returns this list itself, so callers who change it must notify the adapter
     * themselves.
     */
    protected List<T> items = new ArrayList<>();
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    /** Each header or footer view has a view type of its own, so its holder is never reused for another. */
    private final Map<View, Integer> viewTypes = new IdentityHashMap<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void itemClick(int position, View view);
    }

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Must return a BaseViewHolder, because onBindViewHolder casts every holder to it.
     */
    public abstract RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    /**
     * position is a data index, not a row position.
     */
    public abstract void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position);

    /** The view type of the data item at position. */
    public int getViewType(int position) {
        // Return values must stay clear of the header and footer types, which count up from
        // Integer.MIN_VALUE.
        return 0;
    }

    /** Whether the data item at position is a tappable row. */
    public boolean isNormalItem(int position) {
        // Rows for which this is false get no click listener and aren't clickable.
        return true;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setData(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // The given list is copied, so later changes to it don't reach the adapter.
        notifyDataSetChanged();
    }

    public void appendData(List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // New rows start after the headers and the current data rows, e.g. 2 headers and 10 items
        // give row 12.
        int start = getHeaderCount() + items.size();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    /** Puts the item first in the list. */
    public void insertItem(T item) {
        items.add(0, item);
        // The new first data row sits just after the headers.
        notifyItemInserted(getHeaderCount());
    }

    public void removeItem(int position) {
        // position is a data index, and out-of-range values are ignored.
        if (position < 0 || position >= items.size()) {
            return;
        }
        items.remove(position);
        notifyItemRemoved(getHeaderCount() + position);
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public List<T> getDataList() {
        return items;
    }

    public int getDataCount() {
        return items.size();
    }

    /** Rebinds the row at a row position (headers included). */
    public void refreshItem(int position) {
        // No header offset is added here: for a data row pass the data index + getHeaderCount().
        notifyItemChanged(position);
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public void addHeaderView(View view) {
        // Adding a view that is already a header is ignored.
        if (!headers.contains(view)) {
            headers.add(view);
            // Full refresh, since every row after the new header shifts.
            notifyDataSetChanged();
        }
    }

    public void removeHeaderView(View view) {
        if (headers.remove(view)) {
            // Dropping the type means a re-added view gets a fresh one.
            viewTypes.remove(view);
            notifyDataSetChanged();
        }
    }

    public void addFooterView(View view, RecyclerView.LayoutParams params) {
        if (!footers.contains(view)) {
            // Footers take the given layout params, while headers keep their own.
            view.setLayoutParams(params);
            footers.add(view);
            notifyDataSetChanged();
        }
    }

    public void removeFooterView(View view) {
        if (footers.remove(view)) {
            viewTypes.remove(view);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return headers.size() + items.size() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        View extra = extraViewAt(position);
        // Headers and footers get their own view types. A data row gets the subclass's type for
        // its data index.
        return extra != null ? viewTypeOf(extra) : getViewType(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A type registered to a header or footer wraps that very view; any other type is created
        // by the subclass.
        for (Map.Entry<View, Integer> entry : viewTypes.entrySet()) {
            if (entry.getValue() == viewType) {
                return new RecyclerViewWithHeaderFooter.BaseViewHolder(entry.getKey());
            }
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindHolder((RecyclerViewWithHeaderFooter.BaseViewHolder) holder, position);
    }

    /**
     * Binds the row at a row position: header and footer rows need nothing, a data row is bound
     * by the subclass and, when it is a normal item, reports taps to the item click listener.
     */
    public void onBindHolder(final RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        // Header and footer holders wrap their own view, so there is nothing to bind.
        if (extraViewAt(position) != null) {
            return;
        }
        int index = position - headers.size();
        onBindItemViewHolder(holder, index);
        if (isNormalItem(index)) {
            holder.itemView.setOnClickListener(v -> {
                // Resolved at tap time because the row may have moved since binding. A tap on a
                // row being removed (position -1) is dropped.
                int current = holder.getAdapterPosition() - headers.size();
                if (onItemClickListener != null && current >= 0 && current < items.size()) {
                    onItemClickListener.itemClick(current, v);
                }
            });
        } else {
            // Clears a listener left on this recycled holder by an earlier normal row.
            holder.itemView.setOnClickListener(null);
            holder.itemView.setClickable(false);
        }
    }

    /** The header or footer view at a row position, or null for a data row. */
    private View extraViewAt(int position) {
        if (position < headers.size()) {
            return headers.get(position);
        }
        int footer = position - headers.size() - items.size();
        // e.g. with 1 header and 3 items, rows 1–3 are data and row 4 is footer 0.
        return footer >= 0 ? footers.get(footer) : null;
    }

    private int viewTypeOf(View view) {
        Integer type = viewTypes.get(view);
        if (type == null) {
            // A view's type is assigned on first use and kept until the view is removed.
            type = nextViewType++;
            viewTypes.put(view, type);
        }
        return type;
    }
}
