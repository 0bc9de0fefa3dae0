/*
 * Copies the recycler_view and more_view children of the source view into a HotTopicListView's
 * fields, each lookup required and checked against the field's type. unbind nulls these fields and
 * the target, and throws IllegalStateException if it is called again.
 */
package com.drabetro.cloud.changjiangribao.paoquan.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cjn.zscd.R;

public class HotTopicListView_ViewBinding<T extends HotTopicListView> implements Unbinder
{
    protected T target;

    public HotTopicListView_ViewBinding(T target, View source)
    {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.moreView = Utils.findRequiredViewAsType(source, R.id.more_view, "field 'moreView'", TextView.class);
    }

    @Override
    public void unbind()
    {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.moreView = null;
    }
}
