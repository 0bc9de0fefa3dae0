/*
 * Shows news items in a waterfall list, each row a WaterfallsNewsItemView built in code with a
 * single view type, which draws whatever NewItem it is given.
 */
package com.drabetro.cloud.changjiangribao.paoquan.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.drabetro.cloud.changjiangribao.list.view.WaterfallsNewsItemView;
import com.drabetro.cloud.entities.NewItem;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

public class WaterfallAdapter extends BaseRecyclerAdapter<NewItem> {

    public WaterfallAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Each holder gets its own new view; recycling reuses it, and only bindItem changes its
        // content.
        return new WaterfallViewHolder(new WaterfallsNewsItemView(context));
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        ((WaterfallViewHolder) holder).bind(items.get(position));
    }

    private class WaterfallViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {

        private WaterfallsNewsItemView waterfallItemView;

        private WaterfallViewHolder(WaterfallsNewsItemView itemView) {
            super(itemView);
            waterfallItemView = itemView;
        }

        private void bind(NewItem item) {
            // All per-item drawing lives in the view, so rebinding just replaces the item it
            // shows.
            waterfallItemView.bindItem(item);
        }
    }
}
