/*
 * Binds NewItem rows in a header/footer RecyclerView using two layouts: an item with an empty
 * content id gets the section layout, every other item gets the normal item layout. getViewType
 * picks the kind, isNormalItem reports section rows as not normal to the base adapter, and
 * onBindItemViewHolder fills the title and, when the layout has one, a desc line.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.entities.NewItem;

import cn.cjn.zscd.R;

/**
 * Rows of items with their source and time under the title. A title-only item (no content id)
 * is a section header, such as the day of a group of footprints.
 */
public class FooterprintAdapter extends BaseRecyclerAdapter<NewItem> {
    private static final int TYPE_SECTION = 1;

    public FooterprintAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewType(int position) {
        // TextUtils.isEmpty treats both null and "" as empty, and 0 is the normal row type.
        return TextUtils.isEmpty(getItem(position).getContentid()) ? TYPE_SECTION : 0;
    }

    @Override
    public boolean isNormalItem(int position) {
        return getViewType(position) != TYPE_SECTION;
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_SECTION ? R.layout.my_list_section : R.layout.my_list_item;
        return new RecyclerViewWithHeaderFooter.BaseViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        NewItem item = getItem(position);
        ((TextView) holder.itemView.findViewById(R.id.title)).setText(item.getTitle());
        TextView desc = holder.itemView.findViewById(R.id.desc);
        // findViewById returns null when the inflated layout has no desc view, and such a row
        // shows only its title.
        if (desc != null) {
            StringBuilder line = new StringBuilder();
            // The first part is the summary, or the source when the summary is empty, and the
            // second is the published time. Empty parts are skipped, and two spaces separate the
            // rest. Example: summary empty, source "A" and published "B" give "A  B"; all empty
            // gives an empty line.
            for (String part : new String[]{TextUtils.isEmpty(item.getSummary()) ? item.getSource() : item.getSummary(), item.getPublished()}) {
                if (!TextUtils.isEmpty(part)) {
                    line.append(line.length() > 0 ? "  " : "").append(part);
                }
            }
            desc.setText(line);
        }
    }
}
