/*
 * Shows one post or complaint in detail: a header above a comment list, a bottom bar for writing
 * and counting comments, and a button that opens a team chat. The content id and options come from
 * the launching intent. afterViewInit then requests the full item, and its success handler fills
 * the header and bottom bar, can scroll to the comments, and loads them. Child views and the reply
 * dialog report back through the callback interfaces the class implements, and a view-duration log
 * entry is written on destroy once an item has loaded.
 */
package com.drabetro.cloud.changjiangribao.paoquan.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.cjn.zscd.R;

import com.drabetro.cloud.utils.StatusBarHelper;
import com.drabetro.cloud.analytics.ActionLogger;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.changjiangribao.netease.helper.CommentNavigator;
import com.drabetro.cloud.changjiangribao.neighbor.activity.CjrbCommentActivity;
import com.drabetro.cloud.changjiangribao.paoquan.dialog.CjrbCommentDialogFragment;
import com.drabetro.cloud.changjiangribao.paoquan.entity.PosterReplyItem;
import com.drabetro.cloud.changjiangribao.paoquan.view.DetailWithCommentView;
import com.drabetro.cloud.changjiangribao.paoquan.view.PaoQuanDetailBottomView;
import com.drabetro.cloud.changjiangribao.paoquan.view.PaoQuanDetailHeader;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;

public class PaoQuanDetailActivity extends BaseFragmentActivity implements CjrbCommentDialogFragment.CommentDismissListener, DetailWithCommentView.DetailCallback, PaoQuanDetailBottomView.CommentCallback, BaseRecyclerAdapter.OnItemClickListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.chat)
    TextView chat;
    @BindView(R.id.loading_view)
    LoadingView loadingView;
    @BindView(R.id.bottom_view)
    PaoQuanDetailBottomView bottomView;
    @BindView(R.id.detail_comment_view)
    DetailWithCommentView detailCommentView;
    @BindView(R.id.paoquan_title)
    TextView paoquanTitle;
    /**
     * Built in code and added to the comment list as a header; it starts hidden (GONE).
     */
    private PaoQuanDetailHeader header;
    private String contentId;
    /**
     * Stays null until the detail request succeeds; refreshContent, openChat, onCommentWriteClick
     * and onDestroy each check it.
     */
    private NewItem newItem;
    /**
     * Taken from the "isJumpComment" extra and cleared after its first use, so a later refresh
     * does not scroll again.
     */
    private boolean jumpToComment;
    /**
     * Wall-clock milliseconds at initData, used for the viewing time logged in onDestroy.
     */
    private long startTime;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_paoquan_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        StatusBarHelper.setStatusBarColor(this, Color.WHITE, true);
        if (getIntent() != null) {
            contentId = getIntent().getStringExtra("contentId");
            jumpToComment = getIntent().getBooleanExtra("isJumpComment", false);
            // This local item only chooses the heading, with style "tousu" giving the complaint
            // title; the field newItem stays null and is set only by requestDetail.
            NewItem newItem = (NewItem) getIntent().getSerializableExtra("newItem");
            if (newItem != null && "tousu".equals(newItem.getStyle())) {
                paoquanTitle.setText(R.string.complaint_detail);
            } else {
                paoquanTitle.setText(R.string.poster_detail);
            }
        }
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void initView() {
        back.setOnClickListener(this);
        chat.setOnClickListener(this);

        header = new PaoQuanDetailHeader(this);
        header.setVisibility(View.GONE);
        detailCommentView.addHeader(header);
        detailCommentView.setDetailCallback(this);
        detailCommentView.setOnItemClickListener(this);

        int chatRadius = getResources().getDimensionPixelSize(R.dimen.DIMEN_12DP);
        int borderColor = getResources().getColor(R.color.color_dddddd);
        int borderWidth = getResources().getDimensionPixelSize(R.dimen.DIMEN_1DP);
        chat.setBackground(ShapeUtils.createRectangleGradientDrawableWithBorder(chatRadius, borderColor, Color.WHITE, borderWidth));

        bottomView.setCommentCallback(this);
    }

    @Override
    protected void afterViewInit() {
        ActivityUtils.getIntegarl(activity, "SYS_READ");
        refreshContent();
    }

    private void refreshContent() {
        // Only the first load shows the loading state; once an item exists, a refresh reloads over
        // the old content.
        if (newItem == null) {
            detailCommentView.showLoading();
        }
        requestDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.chat:
                openChat();
                break;
        }
    }

    private void openChat() {
        if (newItem != null) {
            CommentNavigator.getInstance().openTeamChat(this, newItem.getTid());
        }
    }

    private void requestDetail() {
        CTMediaCloudRequest.getInstance().requestPaoQuanDetail(AccountUtils.getMemberId(this), contentId, NewItem.class, new CmsSubscriber<NewItem>(this) {
            @Override
            public void onSuccess(NewItem item) {
                // A null result still replaces newItem and still loads comments; it only skips
                // updating the header and showing the chat button.
                if (item != null) {
                    header.setItem(item);
                    chat.setVisibility(View.VISIBLE);
                }
                newItem = item;
                // 800 is the same value passed as the app id to the comment list, the reply dialog
                // and the comment editor, so all of them must agree.
                bottomView.bind(newItem, 800);
                if (jumpToComment) {
                    onCommentLayoutClick();
                    jumpToComment = false;
                }
                detailCommentView.loadComments(800, contentId);
            }

            @Override
            public void onFailure(String msg) {
                detailCommentView.showError();
            }
        });
    }

    @Override
    public void itemClick(int position, View itemView) {
        // The dialog gets the reply, its reply count, the app id and the row position; it hands
        // the position back through onDismiss so that only that row is redrawn.
        PosterReplyItem replyItem = detailCommentView.getReplyItem(position);
        CjrbCommentDialogFragment dialogFragment = new CjrbCommentDialogFragment();
        dialogFragment.setDismissListener(this);
        Bundle args = new Bundle();
        args.putSerializable("replyItem", replyItem);
        args.putInt("replyCount", replyItem.getReply_count());
        args.putInt("appId", 800);
        args.putInt("position", position);
        dialogFragment.setArguments(args);
        dialogFragment.show(getSupportFragmentManager(), CjrbCommentDialogFragment.class.getName());
    }

    @Override
    public void onCommentLayoutClick() {
        detailCommentView.scrollToPosition(1);
    }

    @Override
    public void onCommentWriteClick() {
        // Writing needs a loaded item and a logged-in user: without an item nothing happens, and
        // without a login the login screen opens instead.
        if (newItem == null) {
            return;
        }
        if (!AccountUtils.isLogin(this)) {
            ActivityUtils.startLoginActivity(this, LoginType.LOGIN);
            return;
        }
        Intent intent = new Intent(this, CjrbCommentActivity.class);
        intent.putExtra("content_id", contentId);
        intent.putExtra("app_id", 800);
        // A missing author gives empty strings for both the recipient id and the nickname.
        intent.putExtra("toid", newItem.getUser() == null ? "" : newItem.getUser().getMemberid());
        intent.putExtra("replyIdStr", "");
        intent.putExtra("reply_nick", newItem.getUser() == null ? "" : newItem.getUser().getNickname());
        startActivity(intent);
    }

    @Override
    public void onRefreshRequested() {
        refreshContent();
    }

    @Override
    public void onCommentCountChanged(int total) {
        // Keeps the header and bottom bar counts in step; the digg count below updates only the
        // header.
        header.setCommentCount(total);
        bottomView.setCommentCount(total);
    }

    @Override
    public void onDismiss(int position) {
        detailCommentView.notifyItemChanged(position);
    }

    @Override
    public void onDiggCountChanged(int total) {
        header.setDiggCount(total);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logged only after a successful load. The duration is now minus startTime, so opening at
        // 10,000 ms and closing at 25,000 ms logs 15,000. Writing "" + contentId turns a null id
        // into the text "null".
        if (newItem != null) {
            ActionLogger.getInstance().addViewLog(this, 800, "" + contentId,
                    newItem.getTitle(), System.currentTimeMillis() - startTime, newItem.getSiteid(),
                    newItem.getPageSource(), "", "0", "tiezi");
        }
    }
}
