package com.drabetro.cloud.changjiangribao.paoquan.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.b;

import cn.cjn.zscd.R;

import com.drabetro.cloud.views.LoadingView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the three views by id. The target fields must stay non-private, with the names used here.
 */
public class DetailWithCommentView_ViewBinding<T extends DetailWithCommentView> implements Unbinder
{
    protected T target;

    public DetailWithCommentView_ViewBinding(T target, View source)
    {
        this.target = target;

        // Each lookup names the field so that a missing view can be reported against it.
        target.recyclerView = b.a(source, R.id.recycler_view, "field 'recyclerView'", RecyclerViewWithHeaderFooter.class);
        target.smartRefreshLayout = b.a(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.loadingView = b.a(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    }

}
