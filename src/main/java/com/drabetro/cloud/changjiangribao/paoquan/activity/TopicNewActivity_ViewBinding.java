/*
 * Binds TopicNewActivity's back button, title, loading view, list and refresh layout fields from
 * the inflated layout by id, and unbind nulls them again.
 */
package com.drabetro.cloud.changjiangribao.paoquan.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cjn.zscd.R;

import com.drabetro.cloud.views.LoadingView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TopicNewActivity_ViewBinding<T extends TopicNewActivity> implements Unbinder {
  protected T target;

  /**
   * Each typed lookup fails with an exception naming the field if its id is missing or the view
   * has another class. For example, recycler_view must be a RecyclerViewWithHeaderFooter, not a
   * plain RecyclerView.
   */
  public TopicNewActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.topBack = Utils.findRequiredViewAsType(source, R.id.top_back, "field 'topBack'", ImageView.class);
    target.topTitleView = Utils.findRequiredViewAsType(source, R.id.top_title_view, "field 'topTitleView'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerViewWithHeaderFooter.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  /**
   * Clears the target first, so a second unbind throws IllegalStateException; afterwards all five
   * fields are null.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBack = null;
    target.topTitleView = null;
    target.loadingView = null;
    target.recyclerView = null;
    target.smartRefreshLayout = null;
  }
}
