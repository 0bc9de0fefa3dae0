/*
 * RelativeLayout that inflates both an ad card and a news card into itself. Each bindItem call
 * shows just one of them, chosen by whether the item's poster id is zero. Both cards take a width
 * of half the screen less three 10dp paddings, and a height scaled by the item's image aspect
 * ratio. The news card sets a tag text from the app id and a title, prefixed with an icon for hot
 * items, plus the source. It also sets a status badge and description chosen by app id and by
 * live, vote or activity status. The shared status views are reset on each bind so that state from
 * a previous item does not carry over.
 */
package com.drabetro.cloud.changjiangribao.list.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cjn.zscd.R;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.changjiangribao.paoquan.view.CenteredImageSpan;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 瀑布流资讯，广告
 */
public class WaterfallsNewsItemView extends RelativeLayout {
    @BindView(R.id.ad_thumb_view)
    ImageView adThumbView;
    @BindView(R.id.ad_desc)
    TextView adDesc;

    @BindView(R.id.thumb_view)
    ImageView thumbView;
    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.desc)
    TextView desc;

    @BindView(R.id.top_thumb_view)
    RelativeLayout topThumbView;
    @BindView(R.id.text)
    TextView title;

    @BindView(R.id.tag)
    TextView tag;
    @BindView(R.id.source)
    TextView source;

    @BindView(R.id.status_layout)
    RelativeLayout statusLayout;

    /**
     * The two inflated children; both are added at once and toggled by visibility.
     */
    private View adView;
    private View newsImageView;
    /**
     * Card width in pixels, computed once when the view is built.
     */
    private int itemWidth;


    public WaterfallsNewsItemView(Context context) {
        this(context, null);
    }

    public WaterfallsNewsItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterfallsNewsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflated without a parent, so addView gives each child default RelativeLayout params and
        // both sit at the same spot.
        adView = LayoutInflater.from(context).inflate(R.layout.view_waterfalls_ad, null);
        newsImageView = LayoutInflater.from(context).inflate(R.layout.view_waterfalls_news_image, null);
        addView(adView);
        addView(newsImageView);
        // Binding after both children are added lets ButterKnife find ids from the ad and news
        // layouts under one root.
        ButterKnife.bind(this);
        int padding = getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        // Example: screen width 1080 and padding 30 give (1080 - 90) / 2 = 495 pixels.
        itemWidth = (DeviceUtils.getScreenWidth(context) - padding * 3) / 2;
    }

    public void bindItem(NewItem item) {
        if (item == null) {
            // A null item hides the whole view instead of binding stale data.
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        bindAd(item);
        bindNews(item);
    }

    private void bindAd(NewItem item) {
        // A nonzero poster id marks an ad; bindNews tests the opposite, so one card is visible and
        // the other is hidden.
        if (item.getPoster_id() == 0) {
            adView.setVisibility(GONE);
            return;
        }
        adView.setVisibility(VISIBLE);
        adView.setBackground(ShapeUtils.createRectangleGradientDrawable(getResources().getDimensionPixelSize(R.dimen.DIMEN_3DP),
                Color.WHITE));
        // Height-to-width ratio, with 1 when the width is 0 to avoid division by zero. Example:
        // 600x400 gives 0.667, so a width of 495 gives a height of 330.
        float ratio = (item.getImage_width() == 0) ? 1 : (float) item.getImage_height() / item.getImage_width();
        ViewGroup.LayoutParams layoutParams = adView.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = (int) (itemWidth * ratio);
        adView.setLayoutParams(layoutParams);
        ImageLoader.getInstance().displayImage(item.getThumb(), adThumbView, ImageOptionsUtils.getListOptions(9));
        adDesc.setText(item.getTitle());
    }

    private void bindNews(NewItem item) {
        if (item.getPoster_id() != 0) {
            newsImageView.setVisibility(GONE);
            return;
        }
        newsImageView.setVisibility(VISIBLE);
        newsImageView.setBackground(ShapeUtils.createRectangleGradientDrawable(getResources().getDimensionPixelSize(R.dimen.DIMEN_3DP),
                Color.WHITE));
        bindTitle(item);
        bindThumbAndStatus(item);
    }

    private void bindTitle(NewItem item) {
        // The tag is made visible first because setTagText hides it for app ids it does not list.
        tag.setVisibility(VISIBLE);
        tag.setBackground(ShapeUtils.createRectangleGradientDrawableWithBorder(getResources().getDimensionPixelSize(R.dimen.DIMEN_1DP),
                getResources().getColor(R.color.color_a9a9a9), Color.WHITE, getResources().getDimensionPixelSize(R.dimen.DIMEN_D5P)));

        setTagText(item, tag);
        if (!item.isIshot()) {
            title.setText(item.getTitle());
        } else {
            CenteredImageSpan span = new CenteredImageSpan(getContext(), R.drawable.icon_rt_list, DynamicDrawableSpan.ALIGN_BASELINE);
            // The first four of the six spaces are replaced by the icon span; the last two
            // separate the icon from the title appended after it.
            SpannableStringBuilder spannable = new SpannableStringBuilder("      ");// for icon
            spannable.setSpan(span, 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            title.setText(spannable);
            title.append(item.getTitle());
        }

        source.setText(item.getSource());
    }

    private void bindThumbAndStatus(NewItem item) {
        float ratio = (item.getImage_width() == 0) ? 1 : (float) item.getImage_height() / item.getImage_width();
        ViewGroup.LayoutParams layoutParams = topThumbView.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = (int) (itemWidth * ratio);
        topThumbView.setLayoutParams(layoutParams);

        //  如果封面图地址为空，隐藏该图片区
        topThumbView.setVisibility(TextUtils.isEmpty(item.getThumb()) ? GONE : VISIBLE);
        ImageLoader.getInstance().displayImage(item.getThumb(), thumbView, ImageOptionsUtils.getListOptions(9));

        // 底部状态区初始化
        int horizontalPadding = getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        int verticalPadding = getResources().getDimensionPixelSize(R.dimen.DIMEN_3DP);
        // Resets visibility, icon, background and padding so that each app-id branch starts from
        // the same state.
        statusLayout.setVisibility(VISIBLE);
        status.setVisibility(VISIBLE);
        status.setCompoundDrawables(null, null, null, null);
        status.setBackgroundColor(Color.TRANSPARENT);
        status.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        desc.setVisibility(VISIBLE);
        // Ids 1 and 3 hide the status area; 2, 4 and 5 show a gallery count, play time or audio
        // count; 8 and 12 show vote or activity state; 11 shows live state; other ids keep the
        // reset state.
        switch (item.getAppid()) {
            case 1:
            case 3:
                hideStatus(item);
                break;
            case 2:
                bindGalleryStatus(item);
                break;
            case 4:
                bindVideoStatus(item);
                break;
            case 5:
                bindAudioStatus(item);
                break;
            case 8:
            case 12:
                bindVoteStatus(item);
                break;
            case 11:
                bindLiveStatus(item);
                break;
            default:
                break;
        }
    }

    private void bindLiveStatus(NewItem item) {
        int cornerRadius = getResources().getDimensionPixelSize(R.dimen.DIMEN_10D5P);
        // 0 is not started, 1 is live, 2 is replay; any other value leaves the reset status as it
        // is.
        switch (item.getLive_is_start()) {
            case 0:
                status.setText(R.string.not_start);
                int color = getResources().getColor(R.color.color_e78503);
                status.setBackground(ShapeUtils.createRectangleGradientDrawable(cornerRadius, color));
                setStatusIcon(status, R.drawable.icon_waterfalls_notice);
                desc.setText(item.getActivity_start_time() + getResources().getString(R.string.start));
                break;
            case 1:
                status.setText(R.string.live);
                color = getResources().getColor(R.color.color_e5ed1c24);
                status.setBackground(ShapeUtils.createRectangleGradientDrawable(cornerRadius, color));
                setStatusIcon(status, R.drawable.icon_waterfalls_live);
                // With zero views the description is hidden, but its text is still set.
                if (item.getPv() == 0) {
                    desc.setVisibility(GONE);
                }
                desc.setText(String.format(getResources().getString(R.string.watch_live), item.getPv()));
                break;
            case 2:
                status.setText(R.string.watch_back);
                color = getResources().getColor(R.color.color_926346);
                status.setBackground(ShapeUtils.createRectangleGradientDrawable(cornerRadius, color));
                setStatusIcon(status, R.drawable.icon_waterfalls_watch_back);
                if (item.getPv() == 0) {
                    desc.setVisibility(GONE);
                }
                desc.setText(String.format(getResources().getString(R.string.watch_live_back), item.getPv()));
                break;
        }
    }

    private void setStatusIcon(TextView status, int iconRes) {
        // Intrinsic bounds draw the icon at its natural size; the reset in bindThumbAndStatus
        // removes it for later items.
        status.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(iconRes), null, null, null);
        status.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.DIMEN_3DP));
    }

    private void bindAudioStatus(NewItem item) {
        setStatusIcon(status, R.drawable.icon_waterfalls_audio);
        status.setText(String.format(getResources().getString(R.string.listen_audio), item.getPv()));
        // Zero padding shows the icon and text plainly, without the badge insets.
        status.setPadding(0, 0, 0, 0);
        desc.setVisibility(GONE);
    }

    private void bindGalleryStatus(NewItem item) {
        setStatusIcon(status, R.drawable.icon_waterfalls_gallery);
        // The leading space separates the count from the icon.
        status.setText(" " + item.getThumbs_view_count());
        status.setPadding(0, 0, 0, 0);
        desc.setVisibility(GONE);
    }

    private void bindVideoStatus(NewItem item) {
        setStatusIcon(status, R.drawable.icon_waterfalls_video);
        status.setText(" " + item.getPalytime());
        status.setPadding(0, 0, 0, 0);
        desc.setVisibility(GONE);
    }

    private void hideStatus(NewItem item) {
        status.setVisibility(GONE);
        desc.setVisibility(GONE);
        statusLayout.setVisibility(GONE);
        status.setPadding(0, 0, 0, 0);
    }

    private void bindVoteStatus(NewItem item) {
        // White text is set for the coloured badge background.
        status.setTextColor(Color.WHITE);
        int cornerRadius = getResources().getDimensionPixelSize(R.dimen.DIMEN_10D5P);
        // App id 12 reads the activity status and start time; app id 8 reads the vote status and
        // start time.
        int act_status = (item.getAppid() == 12) ? item.getActivity_status() : item.getVote_status();
        String startTime = (item.getAppid() == 12) ? item.getActivity_start_time() : item.getVote_start_time();
        switch (act_status) {
            case 0:
                status.setText(R.string.not_start);
                int color = getResources().getColor(R.color.color_e68401);
                status.setBackground(ShapeUtils.createRectangleGradientDrawable(cornerRadius, color));
                desc.setText(startTime + getResources().getString(R.string.start));
                break;
            case 1:
                status.setText(R.string.is_on);
                color = getResources().getColor(R.color.color_ed1c24);
                status.setBackground(ShapeUtils.createRectangleGradientDrawable(cornerRadius, color));
                if (item.getPv() == 0) {
                    desc.setVisibility(GONE);
                }
                desc.setText(item.getPv() + getResources().getString(R.string.take_part_in));
                break;
            case 2:
                status.setText(R.string.is_end);
                color = getResources().getColor(R.color.color_B2000000);
                status.setBackground(ShapeUtils.createRectangleGradientDrawable(cornerRadius, color));
                if (item.getPv() == 0) {
                    desc.setVisibility(GONE);
                }
                desc.setText(item.getPv() + getResources().getString(R.string.take_part_in));
                break;
            default:
                // An unknown status hides the badge, while the description keeps its reset
                // visibility.
                status.setVisibility(GONE);
        }
    }

    private void setTagText(NewItem item, TextView tag) {
        // App id 11 keeps the tag visible without setting its text; the default case hides both
        // the tag and the status layout.
        switch (item.getAppid()) {
            case 2:
                tag.setText(R.string.gallery);
                break;
            case 3:
                tag.setText(R.string.link);
                break;
            case 4:
                tag.setText(R.string.video);
                break;
            case 5:
                tag.setText(R.string.audio);
                break;
            case 11:// 直播不设置标签文字
                break;
            case 13:
                tag.setText(R.string.survey);
                break;
            case 8:
                tag.setText(R.string.vote);
                break;
            case 800:
                tag.setText(R.string.post);
                break;
            case 12:
                tag.setText(R.string.activity);
                break;
            case 700:
                tag.setText(R.string.political_official_account);
                break;
            case 308:
                tag.setText(R.string.platform_account);
                break;
            case 10:
                tag.setText(R.string.special);
                break;
            default:
                tag.setVisibility(View.GONE);
                statusLayout.setVisibility(View.GONE);
                break;
        }
    }
}
