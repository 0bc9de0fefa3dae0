/*
 * Connects PKView's eleven annotated fields to views in its inflated layout and clears them on
 * unbind; ButterKnife.bind in PKView reaches this class by its name.
 */
package com.drabetro.cloud.changjiangribao.paoquan.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cjn.zscd.R;

public class PKView_ViewBinding<T extends PKView> implements Unbinder
{
    protected T target;

    public PKView_ViewBinding(T target, View source)
    {
        this.target = target;
        // Each call fails at once if the id is absent or the view has another type, and the quoted
        // text names the field in that error message.
        target.pkTitle = Utils.findRequiredViewAsType(source, R.id.pk_title, "field 'pkTitle'", TextView.class);
        target.agreeTitle = Utils.findRequiredViewAsType(source, R.id.agree_title, "field 'agreeTitle'", TextView.class);
        target.agreeContent = Utils.findRequiredViewAsType(source, R.id.agree_content, "field 'agreeContent'", TextView.class);
        target.disagreeTitle = Utils.findRequiredViewAsType(source, R.id.disagree_title, "field 'disagreeTitle'", TextView.class);
        target.disagreeContent = Utils.findRequiredViewAsType(source, R.id.disagree_content, "field 'disagreeContent'", TextView.class);
        target.imageAgree = Utils.findRequiredViewAsType(source, R.id.image_agree, "field 'imageAgree'", ImageView.class);
        target.imageDisagree = Utils.findRequiredViewAsType(source, R.id.image_disagree, "field 'imageDisagree'", ImageView.class);
        // The two bars are fetched as plain Views with no type check, which is enough for
        // refreshCounts because it only changes their layout params.
        target.agreeProgress = Utils.findRequiredView(source, R.id.agree_progress, "field 'agreeProgress'");
        target.disagreeProgress = Utils.findRequiredView(source, R.id.disagree_progress, "field 'disagreeProgress'");
        target.agreeCount = Utils.findRequiredViewAsType(source, R.id.agree_count, "field 'agreeCount'", TextView.class);
        target.disagreeCount = Utils.findRequiredViewAsType(source, R.id.disagree_count, "field 'disagreeCount'", TextView.class);
    }

    @Override
    public void unbind()
    {
        T target = this.target;
        // A second unbind throws, since target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.pkTitle = null;
        target.agreeTitle = null;
        target.agreeContent = null;
        target.disagreeTitle = null;
        target.disagreeContent = null;
        target.imageAgree = null;
        target.imageDisagree = null;
        target.agreeProgress = null;
        target.disagreeProgress = null;
        target.agreeCount = null;
        target.disagreeCount = null;

        // Dropping the reference stops this binding from holding on to the view after unbind.
        this.target = null;
    }
}
