/*
 * Shows area sites in a list and highlights a single row. getItemView reuses convertView with a
 * holder kept in its tag, sets the site name, and styles the row at selectedPosition with a
 * rounded background in color_ed1c24 and color_ffffff text. All other rows get color_eff2f5 and
 * color_333333. setSelectedPosition stores the index and redraws every row.
 */
package com.drabetro.cloud.changjiangribao.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cjn.zscd.R;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.changjiangribao.list.entity.AreaSiteEntity;

public class AreaSiteAdapter extends BaseListAdapter<AreaSiteEntity> {
    /**
     * Defaults to 0, so the first row is highlighted until setSelectedPosition is called; an index
     * outside the list highlights no row.
     */
    private int selectedPosition;

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.area_site_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AreaSiteEntity item = dataList.get(position);
        viewHolder.nameView.setText(item.getName());
        // Both branches set background and text color because a recycled row still carries the
        // style of its previous position.
        if (selectedPosition == position) {
            applySelectedStyle(parent.getContext(), viewHolder.nameView);
        } else {
            applyNormalStyle(parent.getContext(), viewHolder.nameView);
        }
        return convertView;
    }

    /**
     * Caches the name view so findViewById runs once per inflated row, not on every bind.
     */
    class ViewHolder {
        private TextView nameView;

        private ViewHolder(View itemView) {
            nameView = itemView.findViewById(R.id.name);
        }
    }

    private void applySelectedStyle(Context context, TextView textView) {
        textView.setBackground(ShapeUtils.createRectangleGradientDrawable(context.getResources().getDimensionPixelOffset(R.dimen.DIMEN_16DP), context.getResources().getColor(R.color.color_ed1c24)));
        textView.setTextColor(context.getResources().getColor(R.color.color_ffffff));
    }

    private void applyNormalStyle(Context context, TextView textView) {
        textView.setBackground(ShapeUtils.createRectangleGradientDrawable(context.getResources().getDimensionPixelOffset(R.dimen.DIMEN_16DP), context.getResources().getColor(R.color.color_eff2f5)));
        textView.setTextColor(context.getResources().getColor(R.color.color_333333));
    }

    /**
     * Redrawing every row is what clears the highlight from the previously selected row.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }
}
