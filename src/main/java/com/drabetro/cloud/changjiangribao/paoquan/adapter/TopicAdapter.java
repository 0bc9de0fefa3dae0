/*
 * Lists topics mixed with category headings: an item with an empty content id is a heading, and
 * any other item is a topic. Both kinds use ItemViewHolder and differ only in layout and in
 * whether the title gets highlighted.
 */
package com.drabetro.cloud.changjiangribao.paoquan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cjn.zscd.R;

import com.drabetro.cloud.utils.TextHighlighter;
import com.drabetro.cloud.entities.NewItem;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

public class TopicAdapter extends BaseRecyclerAdapter<NewItem> {

    public TopicAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewType(int position) {
        // For example, a content id of "" or null gives type -1, a heading; any other item keeps
        // the base adapter's type.
        if (TextUtils.isEmpty(items.get(position).getContentid())) {
            return -1;
        }
        return super.getViewType(position);
    }

    @Override
    public boolean isNormalItem(int position) {
        // Headings report false here, and topics report true.
        return getViewType(position) != -1;
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Both layouts feed ItemViewHolder, so the heading layout must also contain
        // topic_name_view or ButterKnife binding throws.
        if (viewType != -1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_item_view, parent, false);
            return new ItemViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_category_item_view, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.bind(items.get(position));
    }

    class ItemViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {

        @BindView(R.id.topic_name_view)
        TextView topicNameView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(NewItem newItem) {
            topicNameView.setText(newItem.getTitle());
            // Headings keep the plain title; only topics get highlightWord marked within the text.
            if (TextUtils.isEmpty(newItem.getContentid())) {
                return;
            }
            TextHighlighter.highlight(topicNameView, newItem.highlightWord);
        }
    }
}
