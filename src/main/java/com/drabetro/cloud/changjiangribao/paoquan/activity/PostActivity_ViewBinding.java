/*
 * Fills PostActivity's view fields from the inflated layout by id, and nulls them again on unbind.
 * Each field is looked up with butterknife's Utils, typed where the activity needs a concrete
 * widget class, such as the MentionEditText content box and the Switch. The constructor must run
 * once per inflated layout before the activity touches these fields. After unbind, the fields are
 * null until a new binding is built.
 */
package com.drabetro.cloud.changjiangribao.paoquan.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cjn.zscd.R;

import com.drabetro.cloud.changjiangribao.xianda.view.MentionEditText;
import com.drabetro.cloud.views.TitleView;

public class PostActivity_ViewBinding<T extends PostActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup fails with an exception naming the field if its id is absent from source or, for
   * typed lookups, if the view is of a different class.
   */
  public PostActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.titleET = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'titleET'", EditText.class);
    target.contentET = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'contentET'", MentionEditText.class);
    target.imageVideoLayout = Utils.findRequiredViewAsType(source, R.id.image_video_layout, "field 'imageVideoLayout'", LinearLayout.class);
    // syncView, posterCategoryLayout, titleDivider and editTitleView are kept as plain View, so
    // only View methods can be called on them without a cast.
    target.syncView = Utils.findRequiredView(source, R.id.sync_post, "field 'syncView'");
    target.atPersonalView = Utils.findRequiredViewAsType(source, R.id.at_personal, "field 'atPersonalView'", ImageView.class);
    // The cb_register id must map to a Switch, not a CheckBox, or this typed lookup fails.
    target.cbRegister = Utils.findRequiredViewAsType(source, R.id.cb_register, "field 'cbRegister'", Switch.class);
    target.bottomActionLayout = Utils.findRequiredViewAsType(source, R.id.bottom_action_layout, "field 'bottomActionLayout'", RelativeLayout.class);
    target.posterCategoryLayout = Utils.findRequiredView(source, R.id.poster_category_layout, "field 'posterCategoryLayout'");
    target.tvPosterType = Utils.findRequiredViewAsType(source, R.id.tv_poster_type, "field 'tvPosterType'", TextView.class);
    target.titleDivider = Utils.findRequiredView(source, R.id.title_divider, "field 'titleDivider'");
    target.locationText = Utils.findRequiredViewAsType(source, R.id.location_text, "field 'locationText'", TextView.class);
    target.locationLayout = Utils.findRequiredViewAsType(source, R.id.location_layout, "field 'locationLayout'", RelativeLayout.class);
    target.titleSize = Utils.findRequiredViewAsType(source, R.id.title_size, "field 'titleSize'", TextView.class);
    target.contentSize = Utils.findRequiredViewAsType(source, R.id.content_size, "field 'contentSize'", TextView.class);
    target.editTitleView = Utils.findRequiredView(source, R.id.edit_title_view, "field 'editTitleView'");
    // rootView is the last field bound; it must be a LinearLayout in the layout.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", LinearLayout.class);
  }

  /**
   * Clears the target reference first, so a second call throws IllegalStateException instead of
   * nulling the fields twice.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.titleET = null;
    target.contentET = null;
    target.imageVideoLayout = null;
    target.syncView = null;
    target.atPersonalView = null;
    target.cbRegister = null;
    target.bottomActionLayout = null;
    target.posterCategoryLayout = null;
    target.tvPosterType = null;
    target.titleDivider = null;
    target.locationText = null;
    target.locationLayout = null;
    target.titleSize = null;
    target.contentSize = null;
    target.editTitleView = null;
    // Every field set in the constructor is nulled here, so the activity must not read them after
    // unbinding.
    target.rootView = null;
  }
}
