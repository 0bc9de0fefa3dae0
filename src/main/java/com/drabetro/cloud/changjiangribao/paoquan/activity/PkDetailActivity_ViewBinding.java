/*
 * Binds PkDetailActivity's title bar, comment list and bottom bar fields from the inflated layout
 * by id, and unbind clears them again.
 */
package com.drabetro.cloud.changjiangribao.paoquan.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cjn.zscd.R;

import com.drabetro.cloud.changjiangribao.paoquan.view.DetailWithCommentView;
import com.drabetro.cloud.changjiangribao.paoquan.view.PaoQuanDetailBottomView;
import com.drabetro.cloud.views.TitleView;

public class PkDetailActivity_ViewBinding<T extends PkDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup fails with an exception naming the field if its id is missing or the view has
   * another type.
   */
  public PkDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.detailCommentView = Utils.findRequiredViewAsType(source, R.id.detail_comment_view, "field 'detailCommentView'", DetailWithCommentView.class);
    target.bottomView = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'bottomView'", PaoQuanDetailBottomView.class);
  }

  /**
   * The target is cleared before the fields are nulled, so a second unbind throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.detailCommentView = null;
    target.bottomView = null;
  }
}
