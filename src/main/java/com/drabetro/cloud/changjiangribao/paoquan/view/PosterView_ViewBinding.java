/*
 * Connects a PosterView's view fields to the views inside its layout, in the ButterKnife pattern.
 * The constructor looks up each view in the source by resource id and assigns it to the matching
 * field on the target. unbind later sets all of those fields back to null. Construction has to
 * come first, and unbind can run only once, because a second call finds no target and throws.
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

/**
 * T is bounded by PosterView, so the same binding can fill the fields of a PosterView subclass.
 */
public class PosterView_ViewBinding<T extends PosterView> implements Unbinder {
    /**
     * The target is kept so that unbind can reach its fields. Once it is null, the bindings count
     * as cleared.
     */
    protected T target;

    public PosterView_ViewBinding(T target, View source) {
        this.target = target;

        // The required lookups fail at bind time when the id is absent or the view has another
        // type. The quoted field name is what the error message reports.
        target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", RoundImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.publishDate = Utils.findRequiredViewAsType(source, R.id.publish_date, "field 'publishDate'", TextView.class);
        // The title field is bound to the view whose id is text, not to an id named title.
        target.title = Utils.findRequiredViewAsType(source, R.id.text, "field 'title'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        target.thumbView = Utils.findRequiredViewAsType(source, R.id.thumb_view, "field 'thumbView'", PosterThumbView.class);
        target.source = Utils.findRequiredViewAsType(source, R.id.source, "field 'source'", TextView.class);
        target.hotCount = Utils.findRequiredViewAsType(source, R.id.hot_count, "field 'hotCount'", TextView.class);
        target.commentCount = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'commentCount'", TextView.class);
        // Views that the target uses only as a plain View are fetched with the untyped lookup, so
        // no cast is made.
        target.posterCommentLayout = Utils.findRequiredView(source, R.id.poster_comment_layout, "field 'posterCommentLayout'");
        target.attentionText = Utils.findRequiredViewAsType(source, R.id.attention_text, "field 'attentionText'", TextView.class);
        target.posterAttentationLayout = Utils.findRequiredView(source, R.id.poster_attentation_layout, "field 'posterAttentationLayout'");
        target.posterShareLayout = Utils.findRequiredView(source, R.id.poster_share_layout, "field 'posterShareLayout'");
        target.posterReply = Utils.findRequiredViewAsType(source, R.id.poster_reply, "field 'posterReply'", PosterReplyView.class);
        target.attentionIcon = Utils.findRequiredViewAsType(source, R.id.attention_icon, "field 'attentionIcon'", ImageView.class);
        target.moreComment = Utils.findRequiredViewAsType(source, R.id.more_comment, "field 'moreComment'", TextView.class);
        target.readFull = Utils.findRequiredViewAsType(source, R.id.read_full, "field 'readFull'", TextView.class);
        target.hotCommentAttendLayout = Utils.findRequiredViewAsType(source, R.id.hot_comment_attend_layout, "field 'hotCommentAttendLayout'", LinearLayout.class);
        target.deletePost = Utils.findRequiredViewAsType(source, R.id.delete_post, "field 'deletePost'", TextView.class);
        target.hotCountLayout = Utils.findRequiredView(source, R.id.hot_count_layout, "field 'hotCountLayout'");
        target.bottomDividerLine = Utils.findRequiredView(source, R.id.bottom_divider_line, "field 'bottomDividerLine'");
        target.closePost = Utils.findRequiredViewAsType(source, R.id.close_post, "field 'closePost'", ImageView.class);
        target.closeLayout = Utils.findRequiredView(source, R.id.close_layout, "field 'closeLayout'");
    }

    @Override
    public void unbind() {
        // The target is copied into a local variable so that the null check and the field clearing
        // all work on the same reference.
        T target = this.target;
        // A second unbind, or an unbind after clearing, is rejected here instead of failing
        // silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling every field drops the target's references to the layout's views once the binding
        // is finished.
        target.avatar = null;
        target.name = null;
        target.publishDate = null;
        target.title = null;
        target.content = null;
        target.thumbView = null;
        target.source = null;
        target.hotCount = null;
        target.commentCount = null;
        target.posterCommentLayout = null;
        target.attentionText = null;
        target.posterAttentationLayout = null;
        target.posterShareLayout = null;
        target.posterReply = null;
        target.attentionIcon = null;
        target.moreComment = null;
        target.readFull = null;
        target.hotCommentAttendLayout = null;
        target.deletePost = null;
        target.hotCountLayout = null;
        target.bottomDividerLine = null;
        target.closePost = null;
        target.closeLayout = null;

        // Clearing the target is what makes any later unbind throw.
        this.target = null;
    }
}
