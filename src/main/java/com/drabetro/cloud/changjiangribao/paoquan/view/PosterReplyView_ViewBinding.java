/*
 * Resolves each view of the comment row by id from the source view and stores it in the matching
 * field of the target, all inside the constructor. Every lookup is required, so a layout that
 * lacks one of these ids, or holds a view of another type there, fails during construction with
 * the quoted field name in the error.
 */
package com.drabetro.cloud.changjiangribao.paoquan.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cjn.zscd.R;

import com.drabetro.cloud.views.RoundImageView;

public class PosterReplyView_ViewBinding<T extends PosterReplyView> implements Unbinder {
    protected T target;

    public PosterReplyView_ViewBinding(T target, View source) {
        this.target = target;

        // The source is the view passed to ButterKnife.bind, which here is the row itself after it
        // has inflated its layout.
        target.commentAvatar = Utils.findRequiredViewAsType(source, R.id.comment_avatar, "field 'commentAvatar'", RoundImageView.class);
        target.commentDiggIcon = Utils.findRequiredViewAsType(source, R.id.comment_digg_icon, "field 'commentDiggIcon'", ImageView.class);
        target.commentDiggCount = Utils.findRequiredViewAsType(source, R.id.comment_digg_count, "field 'commentDiggCount'", TextView.class);
        target.commenterName = Utils.findRequiredViewAsType(source, R.id.commenter_name, "field 'commenterName'", TextView.class);
        target.commentContent = Utils.findRequiredViewAsType(source, R.id.comment_content, "field 'commentContent'", TextView.class);
        target.commentDate = Utils.findRequiredViewAsType(source, R.id.comment_date, "field 'commentDate'", TextView.class);
        target.commentReplyCount = Utils.findRequiredViewAsType(source, R.id.comment_reply_count, "field 'commentReplyCount'", TextView.class);
        target.commentDiggLayout = Utils.findRequiredViewAsType(source, R.id.comment_digg_layout, "field 'commentDiggLayout'", LinearLayout.class);
        target.voteStatus = Utils.findRequiredViewAsType(source, R.id.vote_status, "field 'voteStatus'", TextView.class);
    }

    /**
     * Clears only the target reference; the views already stored in the target's fields stay set.
     */
    @Override
    public void unbind() {
        this.target = null;
    }
}
