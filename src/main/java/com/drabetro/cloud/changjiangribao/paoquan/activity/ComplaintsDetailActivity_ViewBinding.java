/*
 * Looks up each view of the complaint detail layout by resource id and stores it in the matching
 * ComplaintsDetailActivity field; unbind nulls them all again. No listeners are attached, so only
 * the target reference has to be tracked.
 */
package com.drabetro.cloud.changjiangribao.paoquan.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cjn.zscd.R;

import com.drabetro.cloud.changjiangribao.paoquan.view.PosterThumbView;
import com.drabetro.cloud.views.EvaluateView;
import com.drabetro.cloud.views.TitleView;

public class ComplaintsDetailActivity_ViewBinding<T extends ComplaintsDetailActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value means the bindings were already cleared.
   */
  protected T target;

  /**
   * Each lookup throws if its id is missing from source, or, for the typed lookups, if the view is
   * not of the requested class. The quoted text names the field in that error.
   */
  public ComplaintsDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.complaintReviewInfo = Utils.findRequiredViewAsType(source, R.id.complaint_review_info, "field 'complaintReviewInfo'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.publishDate = Utils.findRequiredViewAsType(source, R.id.publish_date, "field 'publishDate'", TextView.class);
    target.source = Utils.findRequiredViewAsType(source, R.id.source, "field 'source'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.thumbView = Utils.findRequiredViewAsType(source, R.id.thumb_view, "field 'thumbView'", PosterThumbView.class);
    target.answerName = Utils.findRequiredViewAsType(source, R.id.answer_name, "field 'answerName'", TextView.class);
    target.answerLayout = Utils.findRequiredViewAsType(source, R.id.answer_layout, "field 'answerLayout'", RelativeLayout.class);
    target.answerContent = Utils.findRequiredViewAsType(source, R.id.answer_content, "field 'answerContent'", TextView.class);
    target.evaluateView = Utils.findRequiredViewAsType(source, R.id.evaluate, "field 'evaluateView'", EvaluateView.class);
    // emptyView is declared as a plain View, so it needs no cast.
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the end of this method clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the activity object from keeping these views reachable.
    target.titleView = null;
    target.complaintReviewInfo = null;
    target.title = null;
    target.status = null;
    target.publishDate = null;
    target.source = null;
    target.content = null;
    target.thumbView = null;
    target.answerName = null;
    target.answerLayout = null;
    target.answerContent = null;
    target.evaluateView = null;
    target.emptyView = null;

    this.target = null;
  }
}
