/*
 * ButterKnife view binding for TopicAdapter.ItemViewHolder, found under this nested class name
 * when ButterKnife.bind runs; it fills topicNameView from the row view.
 */
package com.drabetro.cloud.changjiangribao.paoquan.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cjn.zscd.R;

public class TopicAdapter$ItemViewHolder_ViewBinding<T extends TopicAdapter.ItemViewHolder> implements Unbinder {
    protected T target;

    public TopicAdapter$ItemViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if the row layout lacks topic_name_view or that view is not a TextView.
        target.topicNameView = Utils.findRequiredViewAsType(source, R.id.topic_name_view, "field 'topicNameView'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topicNameView = null;
    }
}
