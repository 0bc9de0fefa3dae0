/*
 * Connects PaoQuanDetailBottomView's six annotated fields to views in its inflated layout and
 * clears them on unbind; ButterKnife.bind in the view reaches this class by its name.
 */
package com.drabetro.cloud.changjiangribao.paoquan.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cjn.zscd.R;

public class PaoQuanDetailBottomView_ViewBinding<T extends PaoQuanDetailBottomView> implements Unbinder
{
    protected T target;

    public PaoQuanDetailBottomView_ViewBinding(T target, View source)
    {
        this.target = target;

        // Each lookup fails at once when its id is missing or the view has another type, and the
        // error names the field. commentLayout must be a RelativeLayout.
        target.commentWrite = Utils.findRequiredViewAsType(source, R.id.comment_write, "field 'commentWrite'", TextView.class);
        target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
        target.collect = Utils.findRequiredViewAsType(source, R.id.collect, "field 'collect'", ImageView.class);
        target.zan = Utils.findRequiredViewAsType(source, R.id.zan, "field 'zan'", ImageView.class);
        target.commentCount = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'commentCount'", TextView.class);
        target.commentLayout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'commentLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind()
    {
        T target = this.target;
        // A second unbind throws, because the first clears target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.commentWrite = null;
        target.share = null;
        target.collect = null;
        target.zan = null;
        target.commentCount = null;
        target.commentLayout = null;

        this.target = null;
    }
}
