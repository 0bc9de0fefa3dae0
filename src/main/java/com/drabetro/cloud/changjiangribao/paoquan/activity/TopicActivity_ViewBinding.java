/*
 * Binds TopicActivity's search box, loading view, list and refresh layout fields from the inflated
 * layout by id, and unbind nulls them again.
 */
package com.drabetro.cloud.changjiangribao.paoquan.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cjn.zscd.R;

import com.drabetro.cloud.changjiangribao.xianda.view.RealTimeSearchView;
import com.drabetro.cloud.views.LoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TopicActivity_ViewBinding<T extends TopicActivity> implements Unbinder {
  protected T target;

  /**
   * Each field is found with a typed lookup that fails with an exception naming the field if the
   * id is missing or the class differs, so the layout must contain all four views.
   */
  public TopicActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", RealTimeSearchView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  /**
   * The target is cleared first, so calling unbind twice throws IllegalStateException.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.loadingView = null;
    target.recyclerView = null;
    target.smartRefreshLayout = null;
  }
}
