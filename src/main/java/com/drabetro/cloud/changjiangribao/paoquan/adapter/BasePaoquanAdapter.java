/*
 * Adapts a list of news items to rows whose view type, holder creation and binding are all chosen
 * by PaoQuanItemHelper, so this class only forwards each position's item to it.
 */
package com.drabetro.cloud.changjiangribao.paoquan.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.drabetro.cloud.changjiangribao.paoquan.navigation.PaoQuanItemHelper;
import com.drabetro.cloud.entities.NewItem;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

public class BasePaoquanAdapter extends BaseRecyclerAdapter<NewItem> {

    /**
     * Passed through to the helper on every bind; it stays null when the one-argument constructor
     * is used.
     */
    private String categoryName = null;
    /**
     * Private and never set to true here, so the helper always receives false from this class.
     */
    private boolean isDetailMode = false;

    public BasePaoquanAdapter(Context context, String categoryName) {
        super(context);
        this.categoryName = categoryName;
    }

    public BasePaoquanAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewType(int position) {
        return PaoQuanItemHelper.getViewType(items.get(position), isDetailMode);
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return PaoQuanItemHelper.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        PaoQuanItemHelper.bindViewHolder(holder, items.get(position), isDetailMode, categoryName, null);
    }
}
