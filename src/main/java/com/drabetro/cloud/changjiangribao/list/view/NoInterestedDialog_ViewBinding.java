package com.drabetro.cloud.changjiangribao.list.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cjn.zscd.R;

public class NoInterestedDialog_ViewBinding<T extends NoInterestedDialog> implements Unbinder {
  protected T target;

  public NoInterestedDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.filterImage = Utils.a(source, R.id.filter_triangle_image, "field 'filterImage'", ImageView.class);
    target.noInterestedView = Utils.a(source, R.id.no_interested_view, "field 'noInterestedView'", LinearLayout.class);
    target.noInterestedDialogLayout = Utils.a(source, R.id.no_interested_dialog_layout, "field 'noInterestedDialogLayout'", RelativeLayout.class);
  }
}
