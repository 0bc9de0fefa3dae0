/*
 * Binds NewItem entries to hot-news rows, each with a title, a hot or new badge, and either a pin
 * icon or a rank number. Rows with ontop == 1 show the pin icon. Every other row shows the rank
 * position + 1 - topCount, and ranks 1 to 3 get their own colors. topCount comes from outside
 * through setTopCount, so the ranks are only correct once the caller has counted the pinned items.
 */
package com.drabetro.cloud.changjiangribao.list.adapter;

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

public class HotNewsAdapter extends BaseRecyclerAdapter<NewItem> {

    /**
     * Stays 0 until setTopCount is called, so ranks then equal position + 1.
     */
    private int topCount;

    public HotNewsAdapter(Context context) {
        super(context);
    }

    /**
     * This must match the number of pinned items at the head of items, or the ranks shift. It
     * redraws all rows because every rank depends on it.
     */
    public void setTopCount(int topCount) {
        this.topCount = topCount;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_news_item_view, parent, false);
        return new HotNewsViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        HotNewsViewHolder hotNewsViewHolder = (HotNewsViewHolder) holder;
        NewItem item = items.get(position);
        hotNewsViewHolder.titleText.setText(item.getTitle());
        // Hot wins when both flags are set; INVISIBLE rather than GONE keeps the badge's space in
        // the row.
        if (item.isIs_hot_content()) {
            hotNewsViewHolder.newsIcon.setVisibility(View.VISIBLE);
            hotNewsViewHolder.newsIcon.setImageResource(R.drawable.icon_hot);
        } else if (item.isIs_new_content()) {
            hotNewsViewHolder.newsIcon.setVisibility(View.VISIBLE);
            hotNewsViewHolder.newsIcon.setImageResource(R.drawable.icon_new);
        } else {
            hotNewsViewHolder.newsIcon.setVisibility(View.INVISIBLE);
        }
        // Both views get their visibility set on every bind because holders are recycled between
        // pinned and ranked rows.
        if (item.getOntop() == 1) {
            hotNewsViewHolder.topIcon.setVisibility(View.VISIBLE);
            hotNewsViewHolder.topNum.setVisibility(View.GONE);
        } else {
            hotNewsViewHolder.topIcon.setVisibility(View.GONE);
            hotNewsViewHolder.topNum.setVisibility(View.VISIBLE);
            // 排名从置顶项之后开始计算
            int num = position + 1 - topCount;
            int color;
            // With two pinned items at positions 0 and 1, position 2 gives 2 + 1 - 2 = 1 and takes
            // the first color; any other value, including 0 or negatives, falls to the default
            // color.
            switch (num) {
                case 1:
                    color = context.getResources().getColor(R.color.color_f53737);
                    break;
                case 2:
                    color = context.getResources().getColor(R.color.color_ee8b1a);
                    break;
                case 3:
                    color = context.getResources().getColor(R.color.color_f3ba14);
                    break;
                default:
                    color = context.getResources().getColor(R.color.color_b9b9b9);
                    break;
            }
            hotNewsViewHolder.topNum.setTextColor(color);
            // Concatenating with an empty string turns the int into the text shown.
            hotNewsViewHolder.topNum.setText(num + "");
        }
    }

    /**
     * Looks up the four row views once when the holder is created, so binding only sets their
     * content.
     */
    class HotNewsViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {
        private ImageView topIcon;
        private TextView topNum;
        private TextView titleText;
        private ImageView newsIcon;

        public HotNewsViewHolder(View itemView) {
            super(itemView);
            topIcon = itemView.findViewById(R.id.top_icon);
            topNum = itemView.findViewById(R.id.top_num);
            titleText = itemView.findViewById(R.id.text);
            newsIcon = itemView.findViewById(R.id.news_icon);
        }
    }
}
