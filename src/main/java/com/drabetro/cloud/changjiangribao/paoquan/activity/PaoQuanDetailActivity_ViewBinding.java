/*
 * Connects the detail screen's back and chat buttons, loading view, bottom bar, comment list and
 * title text to their layout views, and nulls them again on unbind, which may run only once.
 */
package com.drabetro.cloud.changjiangribao.paoquan.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cjn.zscd.R;

import com.drabetro.cloud.changjiangribao.paoquan.view.DetailWithCommentView;
import com.drabetro.cloud.changjiangribao.paoquan.view.PaoQuanDetailBottomView;
import com.drabetro.cloud.views.LoadingView;

public class PaoQuanDetailActivity_ViewBinding<T extends PaoQuanDetailActivity> implements Unbinder {
    protected T target;

    public PaoQuanDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is of another class,
        // naming the field in its message, so a layout change fails at bind time rather than later
        // when the field is used.
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.chat = Utils.findRequiredViewAsType(source, R.id.chat, "field 'chat'", TextView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
        target.bottomView = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'bottomView'", PaoQuanDetailBottomView.class);
        target.detailCommentView = Utils.findRequiredViewAsType(source, R.id.detail_comment_view, "field 'detailCommentView'", DetailWithCommentView.class);
        target.paoquanTitle = Utils.findRequiredViewAsType(source, R.id.paoquan_title, "field 'paoquanTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Clearing target at the end makes any second unbind call throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.back = null;
        target.chat = null;
        target.loadingView = null;
        target.bottomView = null;
        target.detailCommentView = null;
        target.paoquanTitle = null;

        this.target = null;
    }
}
