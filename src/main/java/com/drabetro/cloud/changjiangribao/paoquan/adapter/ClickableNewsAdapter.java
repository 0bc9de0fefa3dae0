/*
 * Shows news items in the helper's detail mode and, for complaint rows, reports taps on the
 * evaluate control to an OnItemClickListener by position. It also supports partial rebinds: a
 * payload carrying an updated NewItem refreshes only a complaint row's contents instead of
 * rebinding the whole row.
 */
package com.drabetro.cloud.changjiangribao.paoquan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drabetro.cloud.changjiangribao.paoquan.navigation.PaoQuanItemHelper;
import com.drabetro.cloud.entities.NewItem;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import java.util.List;

/**
 * 为新闻相关的实体，附加点击view之后的交互实现的适配器
 */

public class ClickableNewsAdapter extends BasePaoquanAdapter {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private static final String TAG = "ClickableNewsAdapter";
    private OnItemClickListener listener;

    public ClickableNewsAdapter(Context context, OnItemClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getViewType(int position) {
        // Passes true for detail mode, matching the bind below, so the view type and the binding
        // agree.
        return PaoQuanItemHelper.getViewType(items.get(position), true);
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, final int position) {
        PaoQuanItemHelper.bindViewHolder(holder, items.get(position), true, null, null);
        if (holder instanceof PaoQuanItemHelper.ComplaintViewHolder) {
            ((PaoQuanItemHelper.ComplaintViewHolder) holder).setEvaluateClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener the tap does nothing.
                    if(listener == null) return;

                    listener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position, List payloads) {
        // Every bind, with or without payloads, is routed through bindPayloads.
        bindPayloads((RecyclerViewWithHeaderFooter.BaseViewHolder) holder, position, payloads);
    }

    public void bindPayloads(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position, List<Object> payloads) {
        // No payloads means a full bind, so the holder goes through onBindHolder.
        if (payloads.isEmpty()) {
            onBindHolder(holder, position);
            return;
        }

        // Only the first payload is read, and it must be a NewItem or the cast throws
        // ClassCastException.
        NewItem newsItem = (NewItem) payloads.get(0);
        // A zero evaluate level or a non-complaint holder leaves the row untouched.
        if (newsItem.getEvaluate_level() != 0 && holder instanceof PaoQuanItemHelper.ComplaintViewHolder) {
            ((PaoQuanItemHelper.ComplaintViewHolder) holder).bind(newsItem);
        }
    }
}
