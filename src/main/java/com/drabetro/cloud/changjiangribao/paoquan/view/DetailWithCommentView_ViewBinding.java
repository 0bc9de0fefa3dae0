/*
 * Copies the views with ids recycler_view, smart_refresh_layout and loading_view from the source
 * view into the matching fields of a DetailWithCommentView. Each lookup is required and checked
 * against the field's type. unbind nulls these fields and the stored target, so a second unbind
 * throws IllegalStateException.
 */
package com.drabetro.cloud.changjiangribao.paoquan.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cjn.zscd.R;

import com.drabetro.cloud.views.LoadingView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DetailWithCommentView_ViewBinding<T extends DetailWithCommentView> implements Unbinder
{
    protected T target;

    public DetailWithCommentView_ViewBinding(T target, View source)
    {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerViewWithHeaderFooter.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    }

    @Override
    public void unbind()
    {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.smartRefreshLayout = null;
        target.loadingView = null;
    }
}
