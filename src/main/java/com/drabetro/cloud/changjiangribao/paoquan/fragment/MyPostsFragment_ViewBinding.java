/*
 * Fills recyclerView, loadingView and smartRefreshLayout of a MyPostsFragment, or of a subclass
 * such as MyComplaintsFragment, from the inflated layout. Each lookup requires its id to be
 * present with the given type. unbind clears the three fields and target, so a repeat call finds
 * target null and returns.
 */
package com.drabetro.cloud.changjiangribao.paoquan.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cjn.zscd.R;

import com.drabetro.cloud.views.LoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyPostsFragment_ViewBinding<T extends MyPostsFragment> implements Unbinder {
    protected T target;

    public MyPostsFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        if (target != null) {
            target.recyclerView = null;
            target.loadingView = null;
            target.smartRefreshLayout = null;
            target = null;
        }
    }
}
