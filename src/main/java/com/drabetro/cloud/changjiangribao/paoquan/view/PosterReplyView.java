/*
 * Binds one PosterReplyItem into a comment row and handles liking it. bindItem fills the row and
 * stores the item and appId in fields that the like tap reads later, so it must run before any
 * tap. setItem is bindItem with the reply count shown. A like disables the button, sends the
 * request, and on success marks the item liked, adds one to its count and redraws the like state.
 * An item that is already liked ignores taps. On attach, the row forces its own layout params to
 * full width and wrap-content height.
 */
package com.drabetro.cloud.changjiangribao.paoquan.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cjn.zscd.R;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.changjiangribao.paoquan.entity.PosterReplyItem;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.views.RoundImageView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One comment row: author, content with an optional quoted reply, digg button, reply count and
 * vote label. appId is passed to the digg request.
 */
public class PosterReplyView extends LinearLayout implements View.OnClickListener {

    @BindView(R.id.comment_avatar)
    RoundImageView commentAvatar;
    @BindView(R.id.comment_digg_count)
    TextView commentDiggCount;
    @BindView(R.id.comment_reply_count)
    TextView commentReplyCount;
    @BindView(R.id.comment_content)
    TextView commentContent;
    @BindView(R.id.comment_date)
    TextView commentDate;
    @BindView(R.id.comment_digg_layout)
    LinearLayout commentDiggLayout;
    @BindView(R.id.commenter_name)
    TextView commenterName;
    @BindView(R.id.comment_digg_icon)
    ImageView commentDiggIcon;
    @BindView(R.id.vote_status)
    TextView voteStatus;

    private PosterReplyItem item;
    private int appId;

    public PosterReplyView(Context context) {
        this(context, null);
    }

    public PosterReplyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PosterReplyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_poster_reply_layout, this);
        ButterKnife.bind(this);
    }


    /**
     * A shorthand that always shows the reply count.
     */
    public void setItem(PosterReplyItem item, int appId) {
        bindItem(item, true, appId);
    }

    public void bindItem(PosterReplyItem item, boolean showReply, int appId) {
        this.item = item;
        this.appId = appId;
        // A null item hides the row and leaves all bound views as they were.
        if (item == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        AccountEntity user = item.getUser();
        if (user != null) {
            ImageLoader.getInstance().displayImage(user.getThumb(), commentAvatar, ImageOptionsUtils.getHeadOptions());
            commenterName.setText(user.getNickname());
        }
        commentDiggLayout.setOnClickListener(this);
        updateDiggStatus();
        commentDate.setText(item.getCreate_time());
        String content = item.getContent();
        // Visibility is set again from the comment's own content, before any quote is added. A row
        // with empty content is therefore hidden, even though it was just made visible and even if
        // a quoted comment exists.
        setVisibility(TextUtils.isEmpty(content) ? GONE : VISIBLE);
        PosterReplyItem quoted = item.getReply_to_comment();
        if (quoted != null) {
            // Nickname of the quoted comment's author, the prefix of the quote.
            String name = quoted.getUser() == null ? "" : "@" + quoted.getUser().getNickname() + ":";
            // The quote is appended as HTML: two slashes, the colored "@nickname:" prefix, then
            // the quoted text. For example, "hi" quoting "yes" by nickname N becomes hi//@N:yes,
            // with @N: shown in blue.
            content += "//<font color='#5F85C4'>" + name + "</font>" + quoted.getContent();
        }
        // When this is skipped, the old text stays, but the row has already been hidden by the
        // content check above.
        if (!TextUtils.isEmpty(content)) {
            commentContent.setText(Html.fromHtml(content));
        }
        if (item.getReply_count() > 0) {
            // The rounded background shows only with a positive count.
            Drawable drawable = ShapeUtils.createRectangleGradientDrawable(getResources().getDimensionPixelSize(R.dimen.DIMEN_12DP), getResources().getColor(R.color.color_eff2f5));
            commentReplyCount.setBackground(drawable);
            // The count is placed directly before the reply label with no space, for example "3"
            // followed by the label.
            commentReplyCount.setText(item.getReply_count() + getResources().getString(R.string.live_reply));
        } else {
            commentReplyCount.setBackground(null);
            commentReplyCount.setText(R.string.live_reply);
        }
        commentReplyCount.setVisibility(showReply ? VISIBLE : GONE);
        // An empty votetype or "0" hides the label; "1" shows support, and any other value shows
        // not_support.
        if (TextUtils.isEmpty(item.getVotetype()) || "0".equals(item.getVotetype())) {
            voteStatus.setVisibility(GONE);
        } else {
            voteStatus.setVisibility(VISIBLE);
            int radius = getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP);
            int border = getResources().getDimensionPixelSize(R.dimen.DIMEN_1DP);
            Drawable background = ShapeUtils.createRectangleGradientDrawableWithBorder(radius, getResources().getColor(R.color.color_dddddd), Color.WHITE, border);
            voteStatus.setBackground(background);
            voteStatus.setText("1".equals(item.getVotetype()) ? R.string.support : R.string.not_support);
        }
    }

    /**
     * Zero likes show the zan label instead of a number; the icon and text color follow is_zan. It
     * reads the item field, so it runs only after bindItem has set a non-null item.
     */
    private void updateDiggStatus() {
        if (item.getZan_count() == 0) {
            commentDiggCount.setText(R.string.zan);
        } else {
            commentDiggCount.setText(item.getZan_count() + "");
        }
        commentDiggIcon.setImageResource(item.isIs_zan() ? R.drawable.icon_poster_digged : R.drawable.icon_poster_digg);
        commentDiggCount.setTextColor(item.isIs_zan() ? getResources().getColor(R.color.color_ee1a1a) : getResources().getColor(R.color.color_333333));
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.comment_digg_layout:
                diggComment();
                break;
            case R.id.more_comment:
                showMoreComments();
                break;
        }
    }

    private void showMoreComments() {
        ToastUtils.show(getContext(), "more comment");
    }

    private void diggComment() {
        // Liking only goes one way: a liked comment ignores further taps, so its count only grows.
        if (item.isIs_zan()) {
            return;
        }
        // FLAG_IGNORE_GLOBAL_SETTING plays the tap feedback even when haptic feedback is turned
        // off in the system settings.
        commentDiggLayout.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        sendDigg();
    }

    private void sendDigg() {
        commentDiggLayout.setEnabled(false);
        // The comment author's member id goes with the request and is empty when the comment has
        // no user; 2 is passed as a fixed argument.
        String userId = item.getUser() == null ? "" : item.getUser().getMemberid();
        CTMediaCloudRequest.getInstance().zan(AccountUtils.getMemberId(getContext()), userId, appId, item.getId(), 2, new CmsSubscriber<String>(getContext()) {
            @Override
            public void onSuccess(String result) {
                // Local state changes only after success, and the count is raised by one instead
                // of being reloaded.
                item.setIs_zan(true);
                item.setZan_count(item.getZan_count() + 1);
                updateDiggStatus();
                commentDiggLayout.setEnabled(true);
            }

            @Override
            public void onFailure(String desc) {
                // Failure only re-enables the button, so the row keeps showing the unliked state.
                commentDiggLayout.setEnabled(true);
            }
        });
    }

    /**
     * Each time the row is attached, this overwrites the width and height its parent gave it with
     * full width and wrap-content height. It relies on the parent having already set layout
     * params, which getLayoutParams returns.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        setLayoutParams(layoutParams);
    }
}
