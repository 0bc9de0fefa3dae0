/*
 * Connects the topic screen's back and search buttons, tab strip and pager to their layout views,
 * failing at bind time if any is absent or of the wrong class, and nulls them on unbind.
 */
package com.drabetro.cloud.changjiangribao.paoquan.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cjn.zscd.R;

import com.viewpagerindicator.TabPageIndicator;

public class PaoQuanTopicActivity_ViewBinding<T extends PaoQuanTopicActivity> implements Unbinder {
    protected T target;

    public PaoQuanTopicActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted field name is used only in the error message when a lookup fails.
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", ImageView.class);
        target.topicHeader = Utils.findRequiredViewAsType(source, R.id.topic_header, "field 'topicHeader'", TabPageIndicator.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of repeating the clearing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.back = null;
        target.search = null;
        target.topicHeader = null;
        target.viewPager = null;

        this.target = null;
    }
}
