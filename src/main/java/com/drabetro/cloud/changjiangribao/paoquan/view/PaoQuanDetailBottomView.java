/*
 * Draws the bottom action bar of a detail screen: a write-comment box, a comment-count badge, and
 * share, collect and praise buttons. initView styles and wires the controls once. bind then
 * supplies the NewItem and appId that share, collect and praise all read, and each of them does
 * nothing while no item is bound. The two comment controls only forward to a CommentCallback set
 * by the owner, while collect and praise call the server and, on success, update the NewItem in
 * place and redraw their icons.
 */
package com.drabetro.cloud.changjiangribao.paoquan.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cjn.zscd.R;

import com.drabetro.cloud.analytics.ActionLogger;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.helper.CollectHelper;
import com.drabetro.cloud.helper.NewsShareHelper;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.ToastUtils;

public class PaoQuanDetailBottomView extends RelativeLayout implements View.OnClickListener
{
    @BindView(R.id.comment_write)
    TextView commentWrite;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.collect)
    ImageView collect;
    @BindView(R.id.zan)
    ImageView zan;
    @BindView(R.id.comment_count)
    TextView commentCount;
    @BindView(R.id.comment_layout)
    RelativeLayout commentLayout;
    /**
     * Sent with the collect, praise and share actions; when it is 800, those actions are also
     * reported through ActionLogger.
     */
    private int appId;
    private NewItem newItem;
    /**
     * Optional; when it is null, clicks on the comment controls and praise count changes are
     * dropped.
     */
    private CommentCallback commentCallback;

    public PaoQuanDetailBottomView(Context context)
    {
        this(context, null);
    }

    public PaoQuanDetailBottomView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public PaoQuanDetailBottomView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.view_paoquan_detail_bottom, this);
        ButterKnife.bind(this);

        // Rounded background for the write box: a 16dp radius, a fill colour and a 1dp border in
        // another colour, built in code rather than from a drawable.
        int radius = getResources().getDimensionPixelSize(R.dimen.DIMEN_16DP);
        int fillColor = getResources().getColor(R.color.color_f4f6f9);
        int borderColor = getResources().getColor(R.color.color_eff2f5);
        int borderWidth = getResources().getDimensionPixelSize(R.dimen.DIMEN_1DP);
        commentWrite.setBackground(ShapeUtils.createRectangleGradientDrawableWithBorder(radius, borderColor, fillColor, borderWidth));
        commentWrite.setOnClickListener(this);

        // The count badge gets a solid fill with a 5dp radius and no border.
        int radiusSmall = getResources().getDimensionPixelSize(R.dimen.DIMEN_5DP);
        int colorSmall = getResources().getColor(R.color.color_fd5757);
        commentCount.setBackground(ShapeUtils.createRectangleGradientDrawable(radiusSmall, colorSmall));
        commentLayout.setOnClickListener(this);

        // The badge starts hidden until the owner reports a non-zero count.
        setCommentCount(0);
        zan.setOnClickListener(this);
        // Gives one keyboard-tap haptic pulse while the view is built, regardless of the system
        // haptic setting.
        zan.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);

        collect.setOnClickListener(this);
        share.setOnClickListener(this);
    }

    /**
     * Only stores the references and redraws the two icons, and it can be called again with a new
     * item. A null item leaves the icons as they were and turns share, collect and praise into
     * no-ops.
     */
    public void bind(NewItem newItem, int appId)
    {
        this.newItem = newItem;
        this.appId = appId;
        refreshCollectIcon();
        refreshZanIcon();
    }

    /**
     * A collected item shows the filled icon tinted with the theme colour. SRC_IN keeps the icon's
     * shape and replaces its colours with the tint.
     */
    private void refreshCollectIcon()
    {
        if (newItem == null)
            return;
        if (newItem.isIsCollect())
        {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_paoquan_collected);
            drawable.setColorFilter(ActivityUtils.getThemeColor(getContext()), PorterDuff.Mode.SRC_IN);
            collect.setImageDrawable(drawable);
        } else
        {
            collect.setImageResource(R.drawable.icon_paoquan_collect);
        }
    }

    /**
     * Uses the same tinting rule as the collect icon, applied to the praised state.
     */
    private void refreshZanIcon()
    {
        if (newItem == null)
            return;
        zan.setImageResource(newItem.isIs_praised() ? R.drawable.icon_paoquan_zaned : R.drawable.icon_paoquan_zan);
        if (newItem.isIs_praised())
        {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_paoquan_zaned);
            drawable.setColorFilter(ActivityUtils.getThemeColor(getContext()), PorterDuff.Mode.SRC_IN);
            zan.setImageDrawable(drawable);
        } else
        {
            zan.setImageResource(R.drawable.icon_paoquan_zan);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.comment_write:
                if (commentCallback != null)
                    commentCallback.onCommentWriteClick();
                break;
            case R.id.comment_layout:
                if (commentCallback != null)
                    commentCallback.onCommentLayoutClick();
                break;
            case R.id.share:
                share();
                break;
            case R.id.collect:
                toggleCollect();
                break;
            case R.id.zan:
                praise();
                break;
        }
    }

    /**
     * The current flag picks the call. A collected item is removed by member, site, app, content
     * id and url; otherwise the whole item is added. The flag and icon change only on success, so
     * a failed call leaves them as they were and just shows the server message.
     */
    private void toggleCollect()
    {
        if (newItem == null)
            return;
        final Context context = getContext();
        if (newItem.isIsCollect())
        {
            CollectHelper.cancelCollect(AccountUtils.getMemberId(context), newItem.getSiteid(), appId, newItem.getContentid(), newItem.getUrl(),
                    new CmsSubscriber<Object>(context)
                    {

                        @Override
                        public void onSuccess(Object data)
                        {
                            newItem.setIsCollect(false);
                            refreshCollectIcon();
                            ToastUtils.show(context, context.getString(R.string.uncollectsuccess));

                        }

                        @Override
                        public void onFailure(String message)
                        {
                            ToastUtils.show(context, message);

                        }
                    });
        } else
        {
            CollectHelper.addCollect(context, newItem, new CmsSubscriber<Object>(context)
            {

                @Override
                public void onSuccess(Object data)
                {
                    newItem.setIsCollect(true);
                    refreshCollectIcon();
                    // ActivityUtils.getIntegarl is called with SYS_COLLECT after an add, but not
                    // after a removal.
                    ActivityUtils.getIntegarl(context, "SYS_COLLECT");
                    if (appId == 800)
                        ActionLogger.getInstance().reportAction("collect", newItem.getContentid(), newItem.getSiteid(), appId);
                    ToastUtils.show(context, context.getString(R.string.collectsuccess));

                }

                @Override
                public void onFailure(String message)
                {
                    ToastUtils.show(context, message);

                }
            });
        }
    }

    /**
     * Praise is one-way: an item already praised returns at once, and nothing here removes a
     * praise. The target member is the item's author, or an empty string if there is none.
     */
    private void praise()
    {
        if (newItem == null || newItem.isIs_praised())
            return;
        String toMemberId = newItem.getUser() == null ? "" : newItem.getUser().getMemberid();
        CTMediaCloudRequest.getInstance().zan(AccountUtils.getMemberId(getContext())
                , toMemberId, appId, newItem.getContentid(), 1, new CmsSubscriber<String>(getContext())
        {
            @Override
            public void onSuccess(String data)
            {
                updateStatus(data);
            }

            // Updates only the local copy: a digg count of 41 becomes 42, the icon switches to the
            // praised one, and the callback hears 42 through onDiggCountChanged.
            public void updateStatus(String data)
            {
                newItem.setIs_praised(true);
                newItem.setDigg(newItem.getDigg() + 1);
                refreshZanIcon();
                if (commentCallback != null)
                    commentCallback.onDiggCountChanged(newItem.getDigg());
                if (appId == 800)
                    ActionLogger.getInstance().reportAction("zan", newItem.getContentid(), newItem.getSiteid(), appId);

            }

            // A failed praise shows nothing and leaves the item unchanged, so the button can be
            // tapped again.
            @Override
            public void onFailure(String message)
            {
            }
        });
    }

    /**
     * A count of 0 hides the badge. Any other value shows it with two spaces on each side, so 5
     * becomes "  5  ".
     */
    public void setCommentCount(int commentCount)
    {
        this.commentCount.setVisibility(VISIBLE);
        if (commentCount == 0)
            this.commentCount.setVisibility(GONE);

        this.commentCount.setText("  " + commentCount + "  ");
    }

    /**
     * Nothing is shared without a share url. The share entity carries only the appId and the
     * title, summary, url and image copied from the item.
     */
    private void share()
    {
        if (newItem == null || TextUtils.isEmpty(newItem.getShare_url()))
            return;
        NewsDetailEntity newsDetailEntity = new NewsDetailEntity();
        newsDetailEntity.appId = appId;
        newsDetailEntity.setTitle(newItem.getTitle());
        newsDetailEntity.setSummary(newItem.getSummary());
        newsDetailEntity.setShare_url(newItem.getShare_url());
        newsDetailEntity.setShare_image(newItem.getShare_image());
        NewsShareHelper.showShare(getContext(), newsDetailEntity, null);
        if (appId == 800)
            ActionLogger.getInstance().reportAction("share", newItem.getContentid(), newItem.getSiteid(), appId);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE; the other visibility setters below
     * take the same.
     */
    public void setCollectVisi(int visi)
    {
        collect.setVisibility(visi);
    }

    public void setShareVisi(int visi)
    {
        share.setVisibility(visi);
    }

    public void setCommentCallback(CommentCallback commentCallback)
    {
        this.commentCallback = commentCallback;
    }

    /**
     * Hides or shows the whole comment area, badge included, not only the badge.
     */
    public void setCommentCountVisi(int visibility)
    {
        commentLayout.setVisibility(visibility);
    }

    public void setZanVisi(int visibility) {
        zan.setVisibility(visibility);
    }

    /**
     * Implemented by the owner of this view to handle the two comment controls and to learn the
     * new praise count after a successful praise.
     */
    public interface CommentCallback
    {
        void onDiggCountChanged(int count);

        void onCommentWriteClick();

        void onCommentLayoutClick();
    }
}
