/*
 * Connects MyFooterprintActivity's @BindView fields to views in an inflated layout, in the form
 * ButterKnife uses for its generated binders. The constructor looks up each id in the source view
 * and assigns it to the target. unbind clears those fields once.
 */
package com.drabetro.cloud.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cjn.zscd.R;

import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyFooterprintActivity_ViewBinding<T extends MyFooterprintActivity> implements Unbinder {
    protected T target;

    public MyFooterprintActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the source view or the view has
        // a different type, using the quoted field name in the message.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is set to null here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.recyclerView = null;
        target.smartRefreshLayout = null;
        target.loadingView = null;
    }
}
