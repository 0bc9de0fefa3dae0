package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView with header views above the items; with a BaseRecyclerAdapter the headers (and
 * the adapter's footers) are rows of their own, ahead of the data rows.
 */
public class RecyclerViewWithHeaderFooter extends RecyclerView {
    /**
     * Headers added while no BaseRecyclerAdapter is set. They are handed over and cleared in
     * setAdapter.
     */
    private final List<View> pendingHeaders = new ArrayList<>();

    public RecyclerViewWithHeaderFooter(Context context) {
        super(context);
    }

    public RecyclerViewWithHeaderFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Headers added before the adapter is set are handed to it when it is.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        // The adapter is set first, so the headers it receives notify the attached list.
        super.setAdapter(adapter);
        // Any other adapter leaves the pending headers waiting for a later BaseRecyclerAdapter.
        if (adapter instanceof BaseRecyclerAdapter) {
            for (View header : pendingHeaders) {
                ((BaseRecyclerAdapter<?>) adapter).addHeaderView(header);
            }
            pendingHeaders.clear();
        }
    }

    public void addHeaderView(View view) {
        if (getAdapter() instanceof BaseRecyclerAdapter) {
            ((BaseRecyclerAdapter<?>) getAdapter()).addHeaderView(view);
        } else if (!pendingHeaders.contains(view)) {
            // A view already pending is not queued twice.
            pendingHeaders.add(view);
        }
    }

    public void removeHeaderView(View view) {
        // Removed from both places, since the view may still be pending or already in the adapter.
        pendingHeaders.remove(view);
        if (getAdapter() instanceof BaseRecyclerAdapter) {
            ((BaseRecyclerAdapter<?>) getAdapter()).removeHeaderView(view);
        }
    }

    public void addScrollListener(OnScrollListener listener) {
        addOnScrollListener(listener);
    }

    /**
     * The holder of every row, header, footer and data row alike.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            // Wraps header, footer and data row views alike.
            super(itemView);
        }
    }
}
