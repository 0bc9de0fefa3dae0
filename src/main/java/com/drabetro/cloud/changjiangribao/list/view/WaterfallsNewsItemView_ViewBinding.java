/*
 * ButterKnife binder that looks up the ten child views of WaterfallsNewsItemView by id, assigns
 * them to its fields, and sets them all to null on unbind.
 */
package com.drabetro.cloud.changjiangribao.list.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cjn.zscd.R;

/**
 * The generic target type lets one binder class serve WaterfallsNewsItemView and any subclass of
 * it.
 */
public class WaterfallsNewsItemView_ViewBinding<T extends WaterfallsNewsItemView> implements Unbinder {
  protected T target;

  public WaterfallsNewsItemView_ViewBinding(T target, View source) {
    this.target = target;

    // source is the item view itself, which holds both the ad and news layouts, so ids from either
    // layout resolve from this single root.
    target.adThumbView = Utils.findRequiredViewAsType(source, R.id.ad_thumb_view, "field 'adThumbView'", ImageView.class);
    target.adDesc = Utils.findRequiredViewAsType(source, R.id.ad_desc, "field 'adDesc'", TextView.class);
    target.thumbView = Utils.findRequiredViewAsType(source, R.id.thumb_view, "field 'thumbView'", ImageView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.topThumbView = Utils.findRequiredViewAsType(source, R.id.top_thumb_view, "field 'topThumbView'", RelativeLayout.class);
    // The layout id text maps to the field title.
    target.title = Utils.findRequiredViewAsType(source, R.id.text, "field 'title'", TextView.class);
    target.tag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'tag'", TextView.class);
    target.source = Utils.findRequiredViewAsType(source, R.id.source, "field 'source'", TextView.class);
    target.statusLayout = Utils.findRequiredViewAsType(source, R.id.status_layout, "field 'statusLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding can happen once; a second call finds target null and throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every field back to null drops the references to the child views once unbind has
    // run.
    target.adThumbView = null;
    target.adDesc = null;
    target.thumbView = null;
    target.status = null;
    target.desc = null;
    target.topThumbView = null;
    target.title = null;
    target.tag = null;
    target.source = null;
    target.statusLayout = null;
  }
}
