/*
 * Renders the header of a post detail screen from one NewItem: the title with an optional trailing
 * icon, author avatar and name, publish date, attachment thumbnails, clickable source areas, an
 * optional reply block, the follow button, the like count and the body text. setItem is the single
 * entry point. It stores the item in a field that the follow click later reads and changes, so
 * setItem must run before any tap on the follow area. Every constructor inflates the layout and
 * binds the views before any setter can run. setCommentCount and setDiggCount are public, so the
 * host can refresh counts without rebinding the whole item.
 */
package com.drabetro.cloud.changjiangribao.paoquan.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cjn.zscd.R;

import com.drabetro.cloud.activities.TextSizeActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.changjiangribao.paoquan.PaoQuanNavigator;
import com.drabetro.cloud.changjiangribao.paoquan.entity.AreaSourceItem;
import com.drabetro.cloud.changjiangribao.xianda.entity.EditItemEntity;
import com.drabetro.cloud.changjiangribao.xianda.topiclink.TopicLinkHelper;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.RoundImageView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PaoQuanDetailHeader extends LinearLayout implements View.OnClickListener {

    @BindView(R.id.text)
    TextView title;
    @BindView(R.id.avatar)
    RoundImageView avatar;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.publish_date)
    TextView publishDate;
    @BindView(R.id.thumb_view)
    PosterThumbView thumbView;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.source)
    TextView source;
    @BindView(R.id.comment_count)
    TextView commentCount;
    @BindView(R.id.digg_count)
    TextView diggCount;
    @BindView(R.id.subscribe)
    TextView subscribe;
    @BindView(R.id.subscribe_layout)
    LinearLayout subscribeLayout;
    @BindView(R.id.answer_name)
    TextView answerName;
    @BindView(R.id.answer_content)
    TextView answerContent;
    @BindView(R.id.answer_layout)
    RelativeLayout answerLayout;
    @BindView(R.id.answer_label)
    TextView answerLabel;

    /**
     * The last item passed to setItem; subscribe reads its contentid and flips its is_subscribed
     * flag after a successful request.
     */
    private NewItem item;

    public PaoQuanDetailHeader(Context context) {
        super(context);
        initView(context);
    }

    public PaoQuanDetailHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PaoQuanDetailHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the header layout into this view itself, then binds the annotated fields; binding
     * must come after inflation or the required views are not found.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_paoquan_detail_header, this);
        ButterKnife.bind(this);
    }

    public void setItem(NewItem item) {
        this.item = item;
        // A null item hides the whole header and leaves all previously bound views as they were.
        if (item == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (!item.isIshot()) {
            title.setText(item.getTitle());
        } else {
            // For hot items the title gets a trailing string of six spaces whose characters 1 to 3
            // are replaced by one centered icon; the remaining spaces pad the icon away from the
            // title text.
            CenteredImageSpan span = new CenteredImageSpan(getContext(), R.drawable.icon_rt, DynamicDrawableSpan.ALIGN_BASELINE);
            SpannableStringBuilder builder = new SpannableStringBuilder("      ");
            builder.setSpan(span, 1, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            title.setText(item.getTitle());
            title.append(builder);
        }
        AccountEntity user = item.getUser();
        // Without a user, the avatar and name keep whatever they showed before.
        if (user != null) {
            ImageLoader.getInstance().displayImage(user.getThumb(), avatar, ImageOptionsUtils.getHeadOptions());
            name.setText(user.getNickname());
        }
        publishDate.setText(item.getPublished());
        thumbView.setPosters(item.getAttachments(), false);
        setSource(item);
        subscribeLayout.setOnClickListener(this);
        // The follow button background is a rounded rectangle with a 1dp border, rebuilt on every
        // bind.
        int radius = getResources().getDimensionPixelSize(R.dimen.DIMEN_4DP);
        int color = getResources().getColor(R.color.color_eceff3);
        int border = getResources().getDimensionPixelSize(R.dimen.DIMEN_1DP);
        subscribeLayout.setBackground(ShapeUtils.createRectangleGradientDrawableWithBorder(radius, color, Color.WHITE, border));
        // The reply block is only ever made visible here, never hidden, so empty reply content
        // leaves answerLayout as it was from the layout or an earlier bind.
        if (!TextUtils.isEmpty(item.getReply_content())) {
            answerLayout.setVisibility(VISIBLE);
            answerName.setText(item.getReply_author() + "  " + getResources().getString(R.string.live_reply));
            answerContent.setText(item.getReply_content());
        }
        setAttentationStatus(item);
        setDiggCount(item.getDigg());
        setContentView(item);
    }

    /**
     * Shows the body from the summary when contentArray is empty, otherwise by walking
     * contentArray in order: plain entries append their text, and topic entries go to
     * TopicLinkHelper to be added to the same TextView. The view is hidden only when both are
     * empty. The text size follows the user's setting from TextSizeActivity, in sp.
     */
    private void setContentView(NewItem item) {
        if (TextUtils.isEmpty(item.getSummary()) && item.getContentArray().size() == 0) {
            content.setVisibility(GONE);
        } else {
            content.setVisibility(VISIBLE);
            content.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextSizeActivity.textSizeSp(getContext()));
            // Cleared first because every later step appends rather than replaces.
            content.setText("");
            if (item.getContentArray().size() == 0) {
                content.append(item.getSummary());
            } else {
                for (EditItemEntity entity : item.getContentArray()) {
                    if (entity.getTopic() == null) {
                        content.append(entity.getText());
                    } else {
                        TopicLinkHelper.applyTopicLink(getContext(), content, entity.getTopic());
                    }
                }
            }
        }
    }

    /**
     * Builds the from_source prefix followed by the area names joined with a full-width comma,
     * each name colored and clickable to open that area's topic screen. start and end track the
     * character range of the current name. For example, with a prefix of length 3 and names "A"
     * and "B", "A，" gets range 3..5 and "B" gets 5..6. The trailing comma is inside each range, so
     * it is colored and clickable with its name.
     */
    private void setSource(NewItem item) {
        if (item.getArea_source() == null || item.getArea_source().size() == 0) {
            source.setVisibility(GONE);
            return;
        }
        source.setVisibility(VISIBLE);
        String from = getResources().getString(R.string.from_source);
        SpannableStringBuilder builder = new SpannableStringBuilder(from);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 0, from.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        int start = from.length(), end = 0;
        int length = item.getArea_source().size();
        for (int i = 0; i < length; i++) {
            final AreaSourceItem area = item.getArea_source().get(i);
            String name = area.getName() + (i == length - 1 ? "" : "，");
            builder.append(name);
            end = from.length() + name.length();
            from += name;
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_5f85c4)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    PaoQuanNavigator.startPaoQuanTopic(getContext(), null, area);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Skipping the default drawing keeps the ForegroundColorSpan color and removes
                    // the link underline.
                    ds.setUnderlineText(false);
                }
            }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            start = end;
        }
        source.setText(builder);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        source.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Label and color follow is_subscribed; called on bind and again after each successful toggle.
     */
    private void setAttentationStatus(NewItem item) {
        subscribe.setText(item.isIs_subscribed() ? R.string.attentioned_label : R.string.subscribe_poster);
        subscribe.setTextColor(item.isIs_subscribed() ? getResources().getColor(R.color.color_cccccc) : getResources().getColor(R.color.color_ee1a1a));
    }

    /**
     * Hides the like count at zero or below; otherwise shows the zan label, a space and the
     * number, for example the label followed by " 12".
     */
    public void setDiggCount(int count) {
        if (count > 0) {
            diggCount.setVisibility(VISIBLE);
            diggCount.setText(getResources().getString(R.string.zan) + " " + count);
        } else {
            diggCount.setVisibility(GONE);
        }
    }

    /**
     * Unlike the like count, the comment count is never hidden; zero or less shows the bare label.
     */
    public void setCommentCount(int count) {
        if (count > 0) {
            commentCount.setText(getResources().getString(R.string.comment) + " " + count);
        } else {
            commentCount.setText(R.string.comment);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.subscribe_layout:
                subscribe();
                break;
        }
    }

    /**
     * Disables the follow area until the request ends, so a second tap cannot send a second
     * request. "1" is sent when the item is already followed and an empty string otherwise. The
     * flag is flipped locally only on success, so a failure leaves the label unchanged.
     */
    private void subscribe() {
        subscribeLayout.setEnabled(false);
        final boolean cancel = item.isIs_subscribed();
        CTMediaCloudRequest.getInstance().concern(800, AccountUtils.getMemberId(getContext()), item.getContentid(), cancel ? "1" : "", new CmsBackgroundSubscriber<String>(getContext()) {
            @Override
            public void onSuccess(String result) {
                // Flips the current flag instead of using cancel; the result is the same because
                // the button stays disabled while the request runs.
                item.setIs_subscribed(!item.isIs_subscribed());
                setAttentationStatus(item);
                subscribeLayout.setEnabled(true);
            }

            @Override
            public void onFailure(String desc) {
                subscribeLayout.setEnabled(true);
            }
        });
    }

}
