/*
 * Connects HotTopicView's four annotated fields to views in its inflated layout and clears them
 * again on unbind; ButterKnife.bind in the view reaches this class by its name.
 */
package com.drabetro.cloud.changjiangribao.paoquan.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cjn.zscd.R;

public class HotTopicView_ViewBinding<T extends HotTopicView> implements Unbinder
{
  protected T target;

  /**
   * Each lookup fails at once if the id is missing or the view has another type, and the quoted
   * string names the field in that error.
   */
  public HotTopicView_ViewBinding(T target, View source)
  {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.text, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.topicReply = Utils.findRequiredViewAsType(source, R.id.topic_reply, "field 'topicReply'", PosterReplyView.class);
    target.moreComment = Utils.findRequiredViewAsType(source, R.id.more_comment, "field 'moreComment'", TextView.class);
  }

  @Override
  public void unbind()
  {
    T target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.content = null;
    target.topicReply = null;
    target.moreComment = null;

    this.target = null;
  }
}
