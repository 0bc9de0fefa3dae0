/*
 * Looks up each view the detail header uses by id and assigns it to the matching package-private
 * field of the target, all inside the constructor. Every lookup is required:
 * Utils.findRequiredViewAsType fails if the id is missing from the inflated layout or the view has
 * a different type, and the quoted field name appears in that error. The source is the view passed
 * to ButterKnife.bind, which here is the header itself after inflation.
 */
package com.drabetro.cloud.changjiangribao.paoquan.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cjn.zscd.R;

import com.drabetro.cloud.views.RoundImageView;

public class PaoQuanDetailHeader_ViewBinding<T extends PaoQuanDetailHeader> implements Unbinder {
    protected T target;

    public PaoQuanDetailHeader_ViewBinding(T target, View source) {
        this.target = target;

        // Field order does not matter, because each lookup searches the same source view
        // independently.
        target.title = Utils.findRequiredViewAsType(source, R.id.text, "field 'title'", TextView.class);
        target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", RoundImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.publishDate = Utils.findRequiredViewAsType(source, R.id.publish_date, "field 'publishDate'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        target.thumbView = Utils.findRequiredViewAsType(source, R.id.thumb_view, "field 'thumbView'", PosterThumbView.class);
        target.source = Utils.findRequiredViewAsType(source, R.id.source, "field 'source'", TextView.class);
        target.subscribe = Utils.findRequiredViewAsType(source, R.id.subscribe, "field 'subscribe'", TextView.class);
        target.commentCount = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'commentCount'", TextView.class);
        target.diggCount = Utils.findRequiredViewAsType(source, R.id.digg_count, "field 'diggCount'", TextView.class);
        target.subscribeLayout = Utils.findRequiredViewAsType(source, R.id.subscribe_layout, "field 'subscribeLayout'", LinearLayout.class);
        target.answerName = Utils.findRequiredViewAsType(source, R.id.answer_name, "field 'answerName'", TextView.class);
        target.answerContent = Utils.findRequiredViewAsType(source, R.id.answer_content, "field 'answerContent'", TextView.class);
        target.answerLayout = Utils.findRequiredViewAsType(source, R.id.answer_layout, "field 'answerLayout'", RelativeLayout.class);
        target.answerLabel = Utils.findRequiredViewAsType(source, R.id.answer_label, "field 'answerLabel'", TextView.class);
    }

    /**
     * Drops only the reference to the target; the target's fields keep their views.
     */
    @Override
    public void unbind() {
        this.target = null;
    }
}
