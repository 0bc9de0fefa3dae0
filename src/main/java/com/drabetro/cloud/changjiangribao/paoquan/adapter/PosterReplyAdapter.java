/*
 * Lists reply items, each drawn by a PosterReplyView built in code rather than inflated, with a
 * single view type. The app id set on the adapter is handed to every view at bind time.
 */
package com.drabetro.cloud.changjiangribao.paoquan.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.drabetro.cloud.changjiangribao.paoquan.entity.PosterReplyItem;
import com.drabetro.cloud.changjiangribao.paoquan.view.PosterReplyView;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

public class PosterReplyAdapter extends BaseRecyclerAdapter<PosterReplyItem> {
    /**
     * Stays 0 until setAppId runs, so rows bound before that receive 0.
     */
    private int appId;

    public PosterReplyAdapter(Context context) {
        super(context);
    }

    public void setAppId(int appId) {
        // Only rows bound after this call get the new id; rows already on screen keep the old one
        // until they are rebound.
        this.appId = appId;
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new PosterReplyViewHolder(new PosterReplyView(context));
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        ((PosterReplyViewHolder) holder).bind(items.get(position));
    }

    private class PosterReplyViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {

        private PosterReplyView replyView;

        private PosterReplyViewHolder(PosterReplyView itemView) {
            super(itemView);
            replyView = itemView;
        }

        private void bind(PosterReplyItem item) {
            replyView.setItem(item, appId);
        }
    }
}
