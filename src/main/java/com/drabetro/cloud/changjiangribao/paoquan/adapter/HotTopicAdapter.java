/*
 * Lists hot topics as rows of a tag icon and a title, both taken from the NewItem at the bound
 * position. Every row uses one inflated layout, and the holder reads the adapter's items directly,
 * which is why it is an inner, non-static class.
 */
package com.drabetro.cloud.changjiangribao.paoquan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cjn.zscd.R;

import com.drabetro.cloud.entities.NewItem;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

/**
 * 描述：热门话题适配器
 */

public class HotTopicAdapter extends BaseRecyclerAdapter<NewItem> {

    public HotTopicAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adp_hot_topic_item, parent, false);
        return new HotTopicViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        HotTopicViewHolder viewHolder = (HotTopicViewHolder) holder;
        viewHolder.bind(position);
    }

    private class HotTopicViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {
        private ImageView tagImage;
        private TextView titleView;

        private HotTopicViewHolder(View itemView) {
            super(itemView);
            tagImage = itemView.findViewById(R.id.image_tag);
            titleView = itemView.findViewById(R.id.text);
        }

        private void bind(int position) {
            NewItem item = items.get(position);
            // Reset to visible first because a recycled holder may still be invisible from an
            // earlier row.
            tagImage.setVisibility(View.VISIBLE);
            // Type 1 shows the hot tag and type 2 the new tag; any other type, for example 0 or 3,
            // hides the icon.
            switch (item.getType()) {
                case 1:
                    tagImage.setImageResource(R.drawable.icon_hot_tag);
                    break;
                case 2:
                    tagImage.setImageResource(R.drawable.icon_new_tag);
                    break;
                default:
                    // INVISIBLE rather than GONE keeps the icon's space, so titles stay aligned
                    // whether or not a tag shows.
                    tagImage.setVisibility(View.INVISIBLE);
                    break;
            }

            titleView.setText(item.getTitle());
        }
    }
}
