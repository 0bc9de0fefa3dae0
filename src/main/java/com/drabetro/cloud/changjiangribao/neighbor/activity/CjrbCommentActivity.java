/*
 * Posts a comment or a reply on one content item and passes the new reply to listeners. initData
 * reads the reply target from the launching intent, and afterViewInit uses it to pick the input
 * hint. submitComment checks the text, shows the progress dialog and sends the request. On success
 * the subscriber dismisses the dialog and shows a toast. Unless sensitive words were flagged, it
 * posts a local reply item through addReplyItem, then closes the screen. toNickname, contentId,
 * appId, menuId, commentEdit and progressDialog are inherited, not declared here.
 */
package com.drabetro.cloud.changjiangribao.neighbor.activity;

import android.os.Bundle;
import android.text.TextUtils;

import cn.cjn.zscd.R;

import com.drabetro.cloud.helper.NetworkErrorHandler;
import com.drabetro.cloud.activities.ReplyCommentActivity;
import com.drabetro.cloud.analytics.ActionLogger;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.changjiangribao.list.utils.AreaSiteManager;
import com.drabetro.cloud.changjiangribao.neighbor.entity.EBAddReplyItem;
import com.drabetro.cloud.changjiangribao.paoquan.entity.PosterReplyItem;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.ReplySensitive;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.ErrorInfoSubscriber;
import com.cmstopcloud.librarys.utils.StringUtils;

import de.greenrobot.event.EventBus;

/**
 * 邻居圈评论
 */

public class CjrbCommentActivity extends ReplyCommentActivity {

    /**
     * Account id of the user being replied to; it stays null when the intent has no "toid" extra.
     */
    private String toId;
    private String replyId;
    private String replyContent;
    private String voteType;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Any missing extra leaves its field null, and a null or empty replyId later means a plain
        // comment rather than a reply.
        if (null != getIntent()) {
            toId = getIntent().getStringExtra("toid");
            replyId = getIntent().getStringExtra("replyIdStr");
            replyContent = getIntent().getStringExtra("toReplyContent");
            voteType = getIntent().getStringExtra("votetype");
        }
    }

    @Override
    protected void afterViewInit() {
        super.afterViewInit();
        // A non-empty replyId switches to reply mode, so the hint is the "reply" text followed by
        // the target's nickname.
        if (!TextUtils.isEmpty(replyId)) {
            commentEdit.setHint(getString(R.string.reply) + toNickname);
        } else {
            commentEdit.setHint(R.string.write_comment);
        }
    }

    @Override
    protected void submitComment() {
        String content = commentEdit.getText().toString();
        if (StringUtils.isEmpty(content)) {
            showToast(R.string.comment_null_error);
            return;
        }

        // The limit counts Java chars, so a 201-char text is rejected here before any request or
        // dialog.
        if (content.length() > 200) {
            showToast(R.string.comment_length_error);
            return;
        }

        // The check avoids calling show again on a dialog that is already visible when submit runs
        // while a request is pending.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        ErrorInfoSubscriber<ReplySensitive> subscriber = new ErrorInfoSubscriber<ReplySensitive>(this) {
            @Override
            public void onSuccess(ReplySensitive replySensitive) {
                onReplyResult(replySensitive);
            }

            public void onReplyResult(ReplySensitive replySensitive) {
                progressDialog.dismiss();
                // A flag of 1 gets the sensitive-words toast and no local item. A null response
                // falls to the else branch, where addReplyItem returns early.
                if (replySensitive != null && replySensitive.getHasSensitive() == 1) {
                    showToast(R.string.commit_reply_success_but_sensitive_words);
                } else {
                    showToast(R.string.has_published);
                    addReplyItem(replySensitive);
                }
                // addReplyItem reads the edit text, so clearing must stay after that call or the
                // posted item would have empty content.
                commentEdit.setText("");
                finishActi(activity, 1);
                ActivityUtils.getIntegarlWithOutShow(activity, "SYS_COMMENT");
                ActionLogger.getInstance().addActionLog(activity, "comment", contentId, AreaSiteManager.getSiteId(activity), "", menuId + "", appId, null);
            }

            @Override
            public void onFailure(Throwable e) {
                progressDialog.dismiss();
                NetworkErrorHandler.handleError(activity, e);
            }
        };
        // For a plain comment toId, replyId and voteType may be null; they are passed as they are.
        CTMediaCloudRequest.getInstance().comment(AccountUtils.getMemberId(this), toId, content, appId,
                contentId, replyId, voteType, ReplySensitive.class, subscriber);
    }

    /**
     * Builds a reply item from the server-returned id and the current input, then posts it on the
     * default EventBus wrapped in EBAddReplyItem.
     */
    private void addReplyItem(ReplySensitive replySensitive) {
        if (replySensitive == null) {
            return;
        }
        // The response's data field holds the id the server gave the new comment.
        String id = replySensitive.getData();
        PosterReplyItem replyItem = new PosterReplyItem();
        replyItem.setId(id);
        replyItem.setUser(AccountUtils.getAccountEntity(this));
        replyItem.setContent_id(contentId);
        // Both content id setters receive the same value.
        replyItem.setContentid(contentId);
        replyItem.setContent(commentEdit.getText().toString());
        // The creation time is the localized "just now" label, not a timestamp.
        replyItem.setCreate_time(getString(R.string.just_now));
        replyItem.setVotetype(voteType);
        replyItem.setReplyid(replyId);
        // The quoted parent is attached only when reply id, target id and parent text are all
        // present. For example, a reply opened without "toReplyContent" gets no nested parent.
        if (!TextUtils.isEmpty(replyId) && !TextUtils.isEmpty(toId) && !TextUtils.isEmpty(replyContent)) {
            PosterReplyItem replyComment = new PosterReplyItem();
            replyComment.setId(replyId);
            replyComment.setContent_id(contentId);
            replyComment.setContent(replyContent);
            // The parent's author is rebuilt from the intent data with only nickname and account
            // id set.
            AccountEntity user = new AccountEntity();
            user.setNickname(toNickname);
            user.setAccount_id(toId);
            replyComment.setUser(user);

            replyItem.setReply_to_comment(replyComment);
        }

        EventBus.getDefault().post(new EBAddReplyItem(replyItem));
    }
}
