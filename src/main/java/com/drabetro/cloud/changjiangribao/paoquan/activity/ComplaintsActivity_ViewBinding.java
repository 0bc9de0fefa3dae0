/*
 * Binds the views of ComplaintsActivity's layout to its fields by resource id and routes clicks on
 * four of them to target.onViewClicked; unbind reverses both steps. The constructor runs once
 * against the inflated layout. unbind may run only once after that, because it clears target and a
 * second call throws. The click views are kept in their own fields so unbind can still reach them
 * after the activity's fields have been nulled.
 */
package com.drabetro.cloud.changjiangribao.paoquan.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cjn.zscd.R;

import com.drabetro.cloud.views.TitleView;

public class ComplaintsActivity_ViewBinding<T extends ComplaintsActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  protected T target;

  private View sectionClickView;

  private View selectDepartmentClickView;

  private View commitClickView;

  private View readTextClickView;

  /**
   * Each required lookup throws when the id is absent from source, and the quoted text names the
   * field or method in that error.
   */
  public ComplaintsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.sectionEt = Utils.findRequiredViewAsType(source, R.id.section_et, "field 'sectionEt'", TextView.class);
    // The chained assignment stores the same view both in the activity and here, so its listener
    // can be detached later without using the activity's field.
    sectionClickView = target.sectionView = Utils.findRequiredView(source, R.id.section_view, "field 'sectionView' and method 'onViewClicked'");
    // All four listeners call the same onViewClicked, so the activity must tell the clicks apart
    // from the view it receives. The debouncing base class drops rapid repeat taps.
    sectionClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.selectDepartmentEt = Utils.findRequiredViewAsType(source, R.id.select_department_et, "field 'selectDepartmentEt'", TextView.class);
    selectDepartmentClickView = target.selectDepartmentView = Utils.findRequiredView(source, R.id.select_department_view, "field 'selectDepartmentView' and method 'onViewClicked'");
    selectDepartmentClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.titleNumSize = Utils.findRequiredViewAsType(source, R.id.title_num_size, "field 'titleNumSize'", TextView.class);
    target.titleEt = Utils.findRequiredViewAsType(source, R.id.title_et, "field 'titleEt'", EditText.class);
    target.contentNumSize = Utils.findRequiredViewAsType(source, R.id.content_num_size, "field 'contentNumSize'", TextView.class);
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'contentEt'", EditText.class);
    target.imageVideoLayout = Utils.findRequiredViewAsType(source, R.id.image_video_layout, "field 'imageVideoLayout'", LinearLayout.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", EditText.class);
    target.mobileEt = Utils.findRequiredViewAsType(source, R.id.mobile_et, "field 'mobileEt'", EditText.class);
    target.addressEt = Utils.findRequiredViewAsType(source, R.id.address_et, "field 'addressEt'", EditText.class);
    target.readCb = Utils.findRequiredViewAsType(source, R.id.read_cb, "field 'readCb'", CheckBox.class);
    target.complaintReadView = Utils.findRequiredViewAsType(source, R.id.complaint_read_view, "field 'complaintReadView'", LinearLayout.class);
    // The commit and read-text views are fetched untyped first so the listener can go on the plain
    // View. They are then cast to TextView for the activity's field, and castView throws if the
    // view is not a TextView.
    commitClickView = Utils.findRequiredView(source, R.id.commit_btn, "field 'commitBtn' and method 'onViewClicked'");
    target.commitBtn = Utils.castView(commitClickView, R.id.commit_btn, "field 'commitBtn'", TextView.class);
    commitClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    readTextClickView = Utils.findRequiredView(source, R.id.read_text_view, "field 'readTextView' and method 'onViewClicked'");
    target.readTextView = Utils.castView(readTextClickView, R.id.read_text_view, "field 'readTextView'", TextView.class);
    readTextClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since the target reference is cleared at the end of this
    // method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.sectionEt = null;
    target.sectionView = null;
    target.selectDepartmentEt = null;
    target.selectDepartmentView = null;
    target.titleNumSize = null;
    target.titleEt = null;
    target.contentNumSize = null;
    target.contentEt = null;
    target.imageVideoLayout = null;
    target.nameEt = null;
    target.mobileEt = null;
    target.addressEt = null;
    target.readCb = null;
    target.complaintReadView = null;
    target.commitBtn = null;
    target.readTextView = null;

    // Detaching each listener drops the anonymous class's reference to target, which would
    // otherwise keep the activity reachable from these views.
    sectionClickView.setOnClickListener(null);
    sectionClickView = null;
    selectDepartmentClickView.setOnClickListener(null);
    selectDepartmentClickView = null;
    commitClickView.setOnClickListener(null);
    commitClickView = null;
    readTextClickView.setOnClickListener(null);
    readTextClickView = null;

    this.target = null;
  }
}
