/*
 * Binds and clears PaoQuanHomeFragment's views for ButterKnife. The constructor finds each
 * annotated view by id in source and assigns it to the target's field. unbind nulls those fields
 * and drops the target reference.
 */
package com.drabetro.cloud.changjiangribao.paoquan.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cjn.zscd.R;

import com.drabetro.cloud.changjiangribao.paoquan.view.PaoQuanTopicHeader;
import com.drabetro.cloud.views.LoadingView;

public class PaoQuanHomeFragment_ViewBinding<T extends PaoQuanHomeFragment> implements Unbinder {
    protected T target;

    public PaoQuanHomeFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted field description if the id is missing or
        // the view has another type, so layout ids and field types must match.
        target.topicHeader = Utils.findRequiredViewAsType(source, R.id.topic_header, "field 'topicHeader'", PaoQuanTopicHeader.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.text, "field 'title'", TextView.class);
        target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", ImageView.class);
        target.areaHeader = Utils.findRequiredViewAsType(source, R.id.area_header, "field 'areaHeader'", PaoQuanTopicHeader.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
        target.sendPostLayout = Utils.findRequiredViewAsType(source, R.id.send_post_layout, "field 'sendPostLayout'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.topicHeader = null;
        target.back = null;
        target.title = null;
        target.search = null;
        target.areaHeader = null;
        target.loadingView = null;
        target.sendPostLayout = null;

        // Clearing target releases the fragment and marks this binding as used, so any later
        // unbind fails.
        this.target = null;
    }
}
