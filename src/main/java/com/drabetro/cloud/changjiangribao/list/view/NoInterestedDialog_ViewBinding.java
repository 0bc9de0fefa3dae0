/*
 * ButterKnife binder that fills the three NoInterestedDialog view fields from the inflated layout
 * and sets them back to null on unbind.
 */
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

    // findRequiredViewAsType throws if the id is absent or the view has another type, and names
    // the field in the message.
    target.filterImage = Utils.findRequiredViewAsType(source, R.id.filter_triangle_image, "field 'filterImage'", ImageView.class);
    target.noInterestedView = Utils.findRequiredViewAsType(source, R.id.no_interested_view, "field 'noInterestedView'", LinearLayout.class);
    target.noInterestedDialogLayout = Utils.findRequiredViewAsType(source, R.id.no_interested_dialog_layout, "field 'noInterestedDialogLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding can happen once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filterImage = null;
    target.noInterestedView = null;
    target.noInterestedDialogLayout = null;
  }
}
