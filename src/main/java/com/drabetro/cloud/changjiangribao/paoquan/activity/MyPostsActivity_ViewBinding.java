/*
 * Binds the title bar, tab indicator and pager of MyPostsActivity, or any subclass, to their
 * layout views, and clears those fields again on unbind.
 */
package com.drabetro.cloud.changjiangribao.paoquan.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cjn.zscd.R;

import com.drabetro.cloud.views.TitleView;
import com.viewpagerindicator.TabPageIndicator;

public class MyPostsActivity_ViewBinding<T extends MyPostsActivity> implements Unbinder {
    protected T target;

    public MyPostsActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another class, naming the field
        // in the message.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", TabPageIndicator.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleView = null;
        target.indicator = null;
        target.viewPager = null;

        this.target = null;
    }
}
