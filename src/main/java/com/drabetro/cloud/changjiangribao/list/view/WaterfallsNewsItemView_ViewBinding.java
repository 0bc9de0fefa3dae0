package com.drabetro.cloud.changjiangribao.list.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cjn.zscd.R;

public class WaterfallsNewsItemView_ViewBinding<T extends WaterfallsNewsItemView> implements Unbinder {
  protected T target;

  public WaterfallsNewsItemView_ViewBinding(T target, View source) {
    this.target = target;

    target.adThumbView = Utils.a(source, R.id.ad_thumb_view, "field 'adThumbView'", ImageView.class);
    target.adDesc = Utils.a(source, R.id.ad_desc, "field 'adDesc'", TextView.class);
    target.thumbView = Utils.a(source, R.id.thumb_view, "field 'thumbView'", ImageView.class);
    target.status = Utils.a(source, R.id.status, "field 'status'", TextView.class);
    target.desc = Utils.a(source, R.id.desc, "field 'desc'", TextView.class);
    target.topThumbView = Utils.a(source, R.id.top_thumb_view, "field 'topThumbView'", RelativeLayout.class);
    target.title = Utils.a(source, R.id.text, "field 'title'", TextView.class);
    target.tag = Utils.a(source, R.id.tag, "field 'tag'", TextView.class);
    target.source = Utils.a(source, R.id.source, "field 'source'", TextView.class);
    target.statusLayout = Utils.a(source, R.id.status_layout, "field 'statusLayout'", RelativeLayout.class);
  }
}
