/*
 * Binds the fragment's two view fields from the inflated layout and clears them on unbind. The
 * constructor looks up loading_view and detail_comment_view as required views of the given types;
 * unbind nulls both fields and target, so a second call does nothing.
 */
package com.drabetro.cloud.changjiangribao.paoquan.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cjn.zscd.R;

import com.drabetro.cloud.changjiangribao.paoquan.view.DetailWithCommentView;
import com.drabetro.cloud.views.LoadingView;

public class CjrbInnerCommentFragment_ViewBinding<T extends CjrbInnerCommentFragment> implements Unbinder {

    protected T target;

    public CjrbInnerCommentFragment_ViewBinding(T target, View source) {
        this.target = target;
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
        target.detailCommentView = Utils.findRequiredViewAsType(source, R.id.detail_comment_view , "field 'detailCommentView'", DetailWithCommentView.class);
    }

    @Override
    public void unbind() {
        if (target != null) {
            target.loadingView = null;
            target.detailCommentView = null;
            target = null;
        }
    }
}
