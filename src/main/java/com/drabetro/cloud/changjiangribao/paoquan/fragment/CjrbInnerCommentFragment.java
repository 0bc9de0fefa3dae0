/*
 * Shows one comment with its replies underneath. initData reads the PosterReplyItem and appId from
 * the arguments, initView adds that comment and an "all comments" label as headers of
 * DetailWithCommentView, and afterViewInit starts loading child comments by the comment's id.
 * Tapping a child comment opens CjrbCommentActivity prefilled to answer it, and comment-count
 * changes are passed on to an optional outer callback.
 */
package com.drabetro.cloud.changjiangribao.paoquan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.cjn.zscd.R;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.changjiangribao.neighbor.activity.CjrbCommentActivity;
import com.drabetro.cloud.changjiangribao.paoquan.entity.PosterReplyItem;
import com.drabetro.cloud.changjiangribao.paoquan.view.DetailWithCommentView;
import com.drabetro.cloud.changjiangribao.paoquan.view.PosterReplyView;
import com.drabetro.cloud.views.LoadingView;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;

public class CjrbInnerCommentFragment extends BaseFragment implements DetailWithCommentView.DetailCallback, BaseRecyclerAdapter.OnItemClickListener {

    @BindView(R.id.detail_comment_view)
    DetailWithCommentView detailCommentView;
    @BindView(R.id.loading_view)
    LoadingView loadingView;

    private TextView tipView;
    private PosterReplyView replyView;
    private PosterReplyItem replyItem;
    private DetailWithCommentView.DetailCallback detailCallback;
    private int appId;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_paoquan_comment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The arguments must supply replyItem, because initView binds it and afterViewInit calls
        // replyItem.getId() with no null check.
        if (getArguments() != null) {
            replyItem = (PosterReplyItem) getArguments().getSerializable("replyItem");
            appId = getArguments().getInt("appId");
        }
    }

    @Override
    protected void initView(View view) {
        replyView = new PosterReplyView(currentActivity);
        replyView.bindItem(replyItem, false,appId);
        detailCommentView.addHeader(replyView);

        tipView = new TextView(currentActivity);
        // The header gets RecyclerView.LayoutParams: full width and 40dp high, with 10dp of left
        // padding.
        tipView.setLayoutParams(
                new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.DIMEN_40DP)));
        tipView.setPadding(getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP), 0, 0, 0);
        tipView.setText(R.string.all_comments);
        tipView.setTextColor(getResources().getColor(R.color.color_333333));
        tipView.setGravity(Gravity.CENTER_VERTICAL);
        // Headers are added in order, so this label sits below the parent comment and above the
        // loaded replies.
        detailCommentView.addHeader(tipView);
    }

    @Override
    protected void afterViewInit() {
        // Runs after initView, so both headers exist before any comments load.
        detailCommentView.setupComments(appId,replyItem.getId(), true);
        detailCommentView.setDetailCallback(this);
        detailCommentView.setOnItemClickListener(this);
    }

    /**
     * Optional; while it is null, onCommentCountChanged drops the count.
     */
    public void setCommentCallback(DetailWithCommentView.DetailCallback detailCallback) {
        this.detailCallback = detailCallback;
    }

    @Override
    public void onClick(View v) {

    }
    @Override
    public void onRefreshRequested() {
        // A refresh request from the comment view is answered by reloading the comments in that
        // same view.
        detailCommentView.reloadComments();
    }

    @Override
    public void onCommentCountChanged(int count) {
        if (detailCallback != null) {
            detailCallback.onCommentCountChanged(count);
        }
    }

    @Override
    public void itemClick(int position, View view) {
        // The clicked position is resolved through the comment view; a missing user gives an empty
        // toid and reply_nick instead of a crash.
        PosterReplyItem item = detailCommentView.getReplyItem(position);
        String toid = item.getUser() == null ? "" : item.getUser().getMemberid();
        String reply_nick = item.getUser() == null ? "" : item.getUser().getNickname();
        startCommentActivity(item.getContent_id(),toid,reply_nick,item.getId(),item.getContent());
    }
    /**
     * Sends the reply target as extras: content_id, app_id, toid, replyIdStr, reply_nick and
     * toReplyContent; the keys must match what CjrbCommentActivity reads.
     */
    private void startCommentActivity(String contentid,String toid,String reply_nick,String replyIdStr,String toReplyContent){
        Intent intent = new Intent(getActivity(), CjrbCommentActivity.class);
        intent.putExtra("content_id",contentid);
        intent.putExtra("app_id",appId);
        intent.putExtra("toid",toid);       //要回复的用户id
        intent.putExtra("replyIdStr",replyIdStr); //要回复的评论id
        intent.putExtra("reply_nick",reply_nick);
        intent.putExtra("toReplyContent",toReplyContent);
        getActivity().startActivity(intent);
    }
}
