/*
 * Renders one post row by inflating view_poster_layout and binding its children with ButterKnife.
 * bind then fills the row from a NewItem: author, date, title, pictures, source links, heat and
 * comment counts, follow state, reply preview, and a body shortened when it runs past three lines.
 * bind stores the item in currentItem, which the click handlers and the two update methods read
 * later, so bind must run before the row can be tapped. The view is its own listener for follow,
 * share, comment and more-comment. Deletion goes through a confirm dialog, a server request and
 * then an EBDeletePost event on EventBus. Posts with status 0 or -1 count as normal and get
 * tappable full text; other statuses show the extra hot-comment layout.
 */
package com.drabetro.cloud.changjiangribao.paoquan.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cjn.zscd.R;

import com.drabetro.cloud.analytics.ActionLogger;
import com.drabetro.cloud.helper.NewsShareHelper;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.changjiangribao.list.view.NoInterestedDialog;
import com.drabetro.cloud.changjiangribao.neighbor.activity.CjrbCommentActivity;
import com.drabetro.cloud.changjiangribao.paoquan.activity.PaoQuanDetailActivity;
import com.drabetro.cloud.changjiangribao.paoquan.PaoQuanNavigator;
import com.drabetro.cloud.changjiangribao.paoquan.entity.AreaSourceItem;
import com.drabetro.cloud.changjiangribao.paoquan.entity.EBDeletePost;
import com.drabetro.cloud.changjiangribao.xianda.entity.EditItemEntity;
import com.drabetro.cloud.changjiangribao.xianda.topiclink.TopicLinkHelper;
import com.drabetro.cloud.utils.TextHighlighter;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.drabetro.cloud.utils.TextLayoutUtils;
import com.drabetro.cloud.views.RoundImageView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

/**
 * 跑圈item
 */
public class PosterView extends LinearLayout implements View.OnClickListener {

    /**
     * Bound by ButterKnife in initView; each id must exist in view_poster_layout.
     */
    @BindView(R.id.avatar)
    RoundImageView avatar;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.source)
    TextView source;
    @BindView(R.id.text)
    TextView title;
    @BindView(R.id.read_full)
    TextView readFull;
    @BindView(R.id.more_comment)
    TextView moreComment;
    @BindView(R.id.poster_comment_layout)
    View posterCommentLayout;
    @BindView(R.id.hot_count)
    TextView hotCount;
    @BindView(R.id.hot_count_layout)
    View hotCountLayout;
    @BindView(R.id.thumb_view)
    PosterThumbView thumbView;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.comment_count)
    TextView commentCount;
    @BindView(R.id.poster_share_layout)
    View posterShareLayout;
    @BindView(R.id.poster_attentation_layout)
    View posterAttentationLayout;
    @BindView(R.id.attention_icon)
    ImageView attentionIcon;
    @BindView(R.id.attention_text)
    TextView attentionText;
    @BindView(R.id.publish_date)
    TextView publishDate;
    @BindView(R.id.poster_reply)
    PosterReplyView posterReply;
    @BindView(R.id.hot_comment_attend_layout)
    LinearLayout hotCommentAttendLayout;
    @BindView(R.id.close_layout)
    View closeLayout;
    @BindView(R.id.close_post)
    ImageView closePost;
    @BindView(R.id.delete_post)
    TextView deletePost;
    @BindView(R.id.bottom_divider_line)
    View bottomDividerLine;

    /**
     * Set by bind and read by the click handlers. It is null before the first bind, and only
     * openComment checks for that.
     */
    private NewItem currentItem;

    public PosterView(Context context) {
        this(context, null);
    }

    public PosterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PosterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as root adds the layout's children directly, and
        // ButterKnife.bind has to follow so that the ids can be found.
        LayoutInflater.from(context).inflate(R.layout.view_poster_layout, this);
        ButterKnife.bind(this);
    }

    /**
     * Fills every child from newItem, and a null item hides the whole row. postId, holder and
     * recyclerView are used only by the delete and dismiss actions.
     */
    public void bind(final NewItem newItem, final String postId,
                     final RecyclerViewWithHeaderFooter.BaseViewHolder holder, final RecyclerView recyclerView) {
        if (newItem == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        this.currentItem = newItem;
        // The delete action is offered only when a postId is passed.
        if (TextUtils.isEmpty(postId)) {
            deletePost.setVisibility(GONE);
        } else {
            deletePost.setVisibility(VISIBLE);
            deletePost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The adapter position is read at tap time, not bind time, so it stays correct
                    // after rows above have been removed.
                    confirmDeletePost(holder.getAdapterPosition(), postId, newItem.getContentid());
                }
            });
        }

        AccountEntity accountEntity = newItem.getUser();
        if (accountEntity != null) {
            ImageLoader.getInstance().displayImage(accountEntity.getThumb(),
                    avatar, ImageOptionsUtils.getHeadOptions());
            name.setText(accountEntity.getNickname());
        }
        publishDate.setText(newItem.getPublished());
        if (TextUtils.isEmpty(newItem.getTitle())) {
            title.setVisibility(GONE);
        } else {
            title.setVisibility(VISIBLE);
            title.setText(newItem.getTitle());
            if (!newItem.isIshot()) {
                title.setText(newItem.getTitle());
            } else {
                // Hot posts get an icon span over the first four of six spaces; the two spaces
                // left over separate the icon from the appended title.
                CenteredImageSpan imageSpan = new CenteredImageSpan(getContext(), R.drawable.icon_rt_list, DynamicDrawableSpan.ALIGN_BASELINE);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("      ");
                spannableStringBuilder.setSpan(imageSpan, 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                title.setText(spannableStringBuilder);
                title.append(newItem.getTitle());
            }
            // Highlighting runs after the title text is final, spans included.
            TextHighlighter.highlight(title, newItem.highlightWord);
        }
        // Pictures are always laid out in normal mode here, whatever the post status.
        thumbView.setPosters(newItem.getAttachments(), true);
        updateSource();
        // A heat of 120 reads "120℃"; zero or below hides the whole heat layout.
        if (newItem.getPv() > 0) {
            hotCount.setText(newItem.getPv() + "℃");
            hotCountLayout.setVisibility(VISIBLE);
        } else {
            hotCountLayout.setVisibility(GONE);
        }
        // With no comments, the comment label text is shown instead of 0.
        if (newItem.getComments() == 0) {
            commentCount.setText(R.string.comment);
        } else {
            commentCount.setText(newItem.getComments() + "");
        }
        // All four targets share this view's onClick, which dispatches by id.
        moreComment.setOnClickListener(this);
        posterCommentLayout.setOnClickListener(this);
        posterShareLayout.setOnClickListener(this);
        posterAttentationLayout.setOnClickListener(this);
        updateAttentionState();
        posterReply.setItem(newItem.getComment_content(), 800);
        // Copies the reply preview's visibility after setItem, so the more-comment link shows only
        // alongside it.
        moreComment.setVisibility(posterReply.getVisibility());
        boolean isNormal = newItem.getStatus() == 0 || newItem.getStatus() == -1;
        // The cast needs the divider's parent to be a LinearLayout; the margin is changed on the
        // existing params object.
        LinearLayout.LayoutParams lp = (LayoutParams) bottomDividerLine.getLayoutParams();
        if (isNormal) {
            hotCommentAttendLayout.setVisibility(GONE);
            lp.topMargin = getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        } else {
            hotCommentAttendLayout.setVisibility(VISIBLE);
            // Rows that are not normal drop any earlier listener on readFull, which a recycled
            // view could still hold.
            readFull.setOnClickListener(null);
            lp.topMargin = 0;
        }

        // Only items flagged isxianjian show the close button that opens the not-interested
        // dialog.
        if (newItem.isIsxianjian()) {
            closeLayout.setVisibility(VISIBLE);
            closeLayout.setOnClickListener(v -> showNoInterestedDialog(recyclerView, newItem, holder, v));
        } else {
            closeLayout.setVisibility(GONE);
        }
        // Content comes last and reuses isNormal to decide whether the full-text label can be
        // tapped.
        setContent(newItem, isNormal);
    }

    private void showNoInterestedDialog(RecyclerView recyclerView, NewItem newItem,
                                        RecyclerViewWithHeaderFooter.BaseViewHolder holder, View v) {
        // With no recyclerView passed, the parent must itself be a RecyclerView for the cast. The
        // dialog is anchored to the close icon rather than the tapped view.
        new NoInterestedDialog(getContext(), recyclerView != null ? recyclerView : (RecyclerView) getParent()).showNearView(newItem, holder, closePost);
    }

    /**
     * Builds the body from contentArray when it has entries, appending plain text and turning
     * topic entries into links. The summary is used only when contentArray is empty, and
     * contentArray must be non-null because its size is read directly.
     */
    private void setContent(final NewItem newItem, boolean isNormal) {
        if (TextUtils.isEmpty(newItem.getSummary()) && newItem.getContentArray().size() == 0) {
            content.setVisibility(GONE);
            return;
        }

        content.setVisibility(VISIBLE);
        // Clears text left from a previous bind before appending.
        content.setText("");
        if (newItem.getContentArray().size() == 0) {
            content.append(newItem.getSummary());
            collapseContent(isNormal);
        } else {
            for (EditItemEntity editItem : newItem.getContentArray()) {
                if (editItem.getTopic() == null) {
                    content.append(editItem.getText());
                } else {
                    TopicLinkHelper.applyTopicLink(getContext(), content, editItem.getTopic());
                }
            }
            content.setClickable(false);
            content.setLongClickable(false);
            collapseContent(isNormal);
        }
    }

    private void collapseContent(boolean isNormal) {
        // Resetting maxLines lets the measurement see every line, not a limit left over from an
        // earlier bind.
        content.setMaxLines(Integer.MAX_VALUE);
        // The untruncated text is captured here so the full-text tap can restore it.
        final CharSequence fullText = content.getText();
        int contentWidth = DeviceUtils.getScreenWidth(getContext()) - getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP) * 2;
        if (TextLayoutUtils.getLineCount(content, contentWidth) > 3) {
            int offset = TextLayoutUtils.getLineEndOffset(content, contentWidth, 2);
            content.setText(content.getText().subSequence(0, offset - 5));
            content.append("...");
            SpannableStringBuilder text = new SpannableStringBuilder(getResources().getString(R.string.full_text));
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                    getResources().getColor(R.color.color_5f85c4));
            // Only the first two characters of the label are colored, and the same two are
            // tappable.
            text.setSpan(colorSpan, 0, 2,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // Posts that are not normal show the label without a tap action.
            if (isNormal) {
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        content.setText(fullText);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                }, 0, 2,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // Without LinkMovementMethod, the ClickableSpan would not receive taps.
                content.setMovementMethod(LinkMovementMethod.getInstance());
            }
            content.append(text);
        }
    }

    /**
     * Shows a delete/cancel alert with no title. Only the positive button sends the request, after
     * dismissing the dialog.
     */
    private void confirmDeletePost(final int position, final String postId, final String contentId) {
        DialogUtils.getInstance(getContext())
                .createAlertDialog("",
                        getResources().getString(R.string.confirm_to_delete_post),
                        getResources().getString(R.string.delete),
                        getResources().getString(R.string.cancel),
                        new DialogUtils.OnAlertDialogListener() {

                            @Override
                            public void onPositiveClick(Dialog dialog, View v) {
                                dialog.dismiss();
                                requestDeletePost(position, postId, contentId);
                            }

                            @Override
                            public void onNegativeClick(Dialog dialog, View v) {
                                dialog.dismiss();
                            }
                        })
                .show();
    }

    /**
     * On success, an EBDeletePost event carrying the clicked position and postId is posted on the
     * EventBus. A failure is shown as a toast.
     */
    private void requestDeletePost(final int position, final String postId, String contentId) {
        // The request is keyed by the member id and contentId; postId is not sent and travels only
        // in the success event.
        CTMediaCloudRequest.getInstance().deletePost(AccountUtils.getMemberId(getContext()), contentId,
                String.class, new CmsSubscriber<String>(getContext()) {
                    @Override
                    public void onSuccess(String result) {
                        onDeleteSuccess(result);
                    }

                    @Override
                    public void onFailure(String error) {
                        ToastUtils.show(getContext(), error);
                    }

                    public void onDeleteSuccess(String result) {
                        EventBus.getDefault().post(new EBDeletePost(position, postId));
                    }
                });
    }

    /**
     * Forces full width and content height each time the row is attached, overriding whatever
     * params the parent gave it. The params exist by then because the view has a parent.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(params);
    }

    /**
     * Drives the icon, label and color from the one subscribed flag: a red followed state or a
     * dark unfollowed state.
     */
    private void updateAttentionState() {
        attentionIcon.setImageResource(currentItem.isIs_subscribed() ?
                R.drawable.icon_poster_attentioned :
                R.drawable.icon_poster_attention);
        attentionText.setText(currentItem.isIs_subscribed() ?
                R.string.attentioned_label :
                R.string.attention_label);
        attentionText.setTextColor(currentItem.isIs_subscribed() ?
                getResources().getColor(R.color.color_ee1a1a) :
                getResources().getColor(R.color.color_333333));
    }

    /**
     * Builds the prefix in dark text, then each area source name as a colored link that opens that
     * source's topic. Names are separated by a full-width comma, with none after the last.
     */
    private void updateSource() {
        if (currentItem.getArea_source() == null || currentItem.getArea_source().size() == 0) {
            source.setVisibility(GONE);
            return;
        }
        source.setVisibility(VISIBLE);
        String prefix = getResources().getString(R.string.from_source);
        final SpannableStringBuilder text = new SpannableStringBuilder(prefix);
        ForegroundColorSpan prefixSpan = new ForegroundColorSpan(
                getResources().getColor(R.color.color_333333));
        text.setSpan(prefixSpan, 0, prefix.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // prefix doubles as a running copy of the text, so its length gives each span's end. With
        // a three-character prefix and names A and B, "A，" spans 3-5 and "B" spans 5-6.
        int start = prefix.length();
        int count = currentItem.getArea_source().size();
        for (int index = 0; index < count; index++) {
            final AreaSourceItem sourceItem = currentItem.getArea_source().get(index);
            String sourceText = sourceItem.getName() + (index == count - 1 ? "" : "，");
            text.append(sourceText);
            prefix += sourceText;
            ForegroundColorSpan nameSpan = new ForegroundColorSpan(
                    getResources().getColor(R.color.color_5f85c4));
            text.setSpan(nameSpan, start, prefix.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    PaoQuanNavigator.startPaoQuanTopic(getContext(), null, sourceItem);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, start, prefix.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            start = prefix.length();
        }
        source.setText(text);
        // Needed so the source links receive taps.
        source.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.poster_attentation_layout:
                toggleAttention();
                break;
            case R.id.poster_share_layout:
                shareNews();
                break;
            case R.id.poster_comment_layout:
                openComment();
                break;
            case R.id.more_comment:
                onMoreCommentClick();
                break;
        }
    }

    /**
     * More-comment opens the detail page rather than the comment editor.
     */
    private void onMoreCommentClick() {
        openDetail();
    }

    /**
     * Disables the follow button until the server answers, so repeated taps cannot send
     * overlapping requests. "1" is sent when the item is currently followed, an empty string
     * otherwise. The item is captured first so the callback updates the tapped item even if the
     * row is rebound meanwhile.
     */
    private void toggleAttention() {
        this.posterAttentationLayout.setEnabled(false);
        final NewItem item = currentItem;
        final boolean oldState = item.isIs_subscribed();
        CTMediaCloudRequest.getInstance().concern(800,
                AccountUtils.getMemberId(getContext()),
                item.getContentid(), oldState ? "1" : "", new CmsBackgroundSubscriber<String>(getContext()) {
                    @Override
                    public void onSuccess(String result) {
                        onToggleSuccess(result);
                    }

                    @Override
                    public void onFailure(String error) {
                        // On failure the flag stays as it was and the button is re-enabled.
                        ToastUtils.show(getContext(), error);
                        posterAttentationLayout.setEnabled(true);
                    }

                    public void onToggleSuccess(String result) {
                        // The local flag is flipped only after the server reports success, on the
                        // item that was tapped; the row shows it if it still holds that item.
                        item.setIs_subscribed(!item.isIs_subscribed());
                        updateAttentionState();
                        posterAttentationLayout.setEnabled(true);
                    }
                });
    }

    /**
     * Does nothing without a share URL. Otherwise it copies the sharing fields into a new
     * NewsDetailEntity with app id 800, opens the share UI and logs a share action.
     */
    private void shareNews() {
        if (TextUtils.isEmpty(currentItem.getShare_url())) {
            return;
        }
        NewsDetailEntity detailEntity = new NewsDetailEntity();
        detailEntity.appId = 800;
        detailEntity.setTitle(currentItem.getTitle());
        detailEntity.setSummary(currentItem.getSummary());
        detailEntity.setShare_url(currentItem.getShare_url());
        detailEntity.setShare_image(currentItem.getShare_image());
        detailEntity.setContentid(currentItem.getContentid());
        NewsShareHelper.showShare(getContext(), detailEntity, null);
        ActionLogger.getInstance().reportAction("share", currentItem.getContentid(), currentItem.getSiteid(), 800);
    }

    private void openComment() {
        if (currentItem == null) {
            return;
        }
        // Users who are not logged in are sent to login instead; the context must be an Activity
        // for this cast.
        if (!AccountUtils.isLogin(getContext())) {
            ActivityUtils.startLoginActivity((Activity) getContext(), LoginType.LOGIN);
            return;
        }
        Intent intent = new Intent(getContext(), CjrbCommentActivity.class);
        intent.putExtra("content_id", currentItem.getContentid());
        intent.putExtra("app_id", 800);
        // A post without user data gets an empty target id and nickname.
        intent.putExtra("toid", currentItem.getUser() == null ? "" : currentItem.getUser().getMemberid());
        intent.putExtra("replyIdStr", "");
        intent.putExtra("reply_nick", currentItem.getUser() == null ? "" : currentItem.getUser().getNickname());
        getContext().startActivity(intent);
    }

    /**
     * Passes the whole item as an extra, which compiles only because NewItem is Serializable or
     * Parcelable, and asks the detail page to jump to comments.
     */
    private void openDetail() {
        Intent intent = new Intent(getContext(), PaoQuanDetailActivity.class);
        intent.putExtra("contentId", currentItem.getContentid());
        intent.putExtra("isJumpComment", true);
        intent.putExtra("newItem", currentItem);
        getContext().startActivity(intent);
    }

}
