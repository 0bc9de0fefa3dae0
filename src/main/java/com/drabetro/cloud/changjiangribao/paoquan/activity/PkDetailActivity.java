/*
 * Shows one PK item's detail above its comment list and lets a logged-in user comment on it.
 * initData reads contentId and position from the intent, subscribes afterLogin to login events and
 * records the open time. afterViewInit starts a refresh of the comment view, and the
 * DetailCallback method onRefreshRequested runs loadPkDetail. A successful load stores newItem,
 * puts pkView at the head of the list, binds the bottom bar and then loads comments under app id
 * 800. Tapping a comment opens a reply dialog whose dismissal redraws that row, and onDestroy
 * unsubscribes and logs how long the page was open.
 */
package com.drabetro.cloud.changjiangribao.paoquan.activity;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import cn.cjn.zscd.R;

import com.drabetro.cloud.analytics.ActionLogger;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.changjiangribao.paoquan.dialog.CjrbCommentDialogFragment;
import com.drabetro.cloud.changjiangribao.paoquan.entity.PosterReplyItem;
import com.drabetro.cloud.changjiangribao.paoquan.view.DetailWithCommentView;
import com.drabetro.cloud.changjiangribao.paoquan.view.PKView;
import com.drabetro.cloud.changjiangribao.paoquan.view.PaoQuanDetailBottomView;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;

import de.greenrobot.event.EventBus;

/**
 * Acts as its own callback for four sources: the reply dialog's dismissal, the comment view's
 * refresh and count events, the bottom bar's comment buttons and comment-row taps.
 */
public class PkDetailActivity extends BaseFragmentActivity  implements CjrbCommentDialogFragment.CommentDismissListener,DetailWithCommentView.DetailCallback, PaoQuanDetailBottomView.CommentCallback, BaseRecyclerAdapter.OnItemClickListener {

    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.detail_comment_view)
    DetailWithCommentView detailCommentView;
    @BindView(R.id.bottom_view)
    PaoQuanDetailBottomView bottomView;
    /**
     * Read from the "contentId" extra; it keys the detail request, the comment load and the view
     * log.
     */
    private String contentId;
    /**
     * Stays null until the first successful load; onCommentWriteClick and onDestroy skip their
     * work while it is null.
     */
    private NewItem newItem;
    /**
     * Open time in epoch milliseconds; a page opened at 10,000 and destroyed at 25,000 logs a
     * duration of 15,000.
     */
    private long startTime;
    /**
     * Read from the "position" extra, or -1 when that extra is absent; it is passed through to
     * pkView.bind.
     */
    private int position;

    private PKView pkView;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_pk_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if(getIntent()!=null){
            contentId = getIntent().getStringExtra("contentId");
            position = getIntent().getIntExtra("position",-1);
        }
        // Subscribes afterLogin by name for LoginAccountEntity events; onDestroy unregisters it.
        EventBus.getDefault().register(this, "afterLogin", LoginAccountEntity.class);
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void initView() {
        titleView.setTitle(R.string.pk_detail);

        // Created here rather than bound from the layout, because showDetail binds it and
        // onCommentWriteClick opens its comment input.
        pkView = new PKView(this);
        detailCommentView.setDetailCallback(this);
        detailCommentView.setOnItemClickListener(this);
        bottomView.setCommentCallback(this);
        bottomView.setCollectVisi(View.GONE);
        bottomView.setZanVisi(View.GONE);
        bottomView.setCommentCountVisi(View.GONE);
    }

    @Override
    protected void afterViewInit() {
        ActivityUtils.getIntegarl(activity,"SYS_READ");
        // Starts the first refresh; the detail itself is fetched in onRefreshRequested.
        detailCommentView.autoRefresh();
    }
    private void loadPkDetail() {
        CTMediaCloudRequest.getInstance().requestPkDetail(contentId, AccountUtils.getMemberId(this),NewItem.class, new CmsSubscriber<NewItem>(this) {
            @Override
            public void onSuccess(NewItem data) {
                showDetail(data);
            }

            void showDetail(NewItem newItem) {
                // The item is stored first, so comment writing and the destroy log can see it.
                PkDetailActivity.this.newItem = newItem;
                detailCommentView.finishRefresh();
                pkView.bind(newItem,false,position);
                // pkView is re-added as a header only when bind left it visible; removing it first
                // keeps one copy across repeated refreshes.
                if(pkView.getVisibility() == View.VISIBLE){
                    detailCommentView.removeHeader(pkView);
                    detailCommentView.addHeader(pkView);
                }
                bottomView.bind(newItem,800);
                // Comments are requested only after the detail succeeds, so a failed detail shows
                // the error and loads no comments.
                detailCommentView.loadComments(800,PkDetailActivity.this.contentId);
            }
            @Override
            public void onFailure(String errorMsg) {
                // Ends the spinner and shows the error state; newItem keeps any value from an
                // earlier load.
                detailCommentView.finishRefresh();
                detailCommentView.showError();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefreshRequested() {
        // Each refresh request refetches the detail, and on success the comments too.
        loadPkDetail();
    }

    @Override
    public void onDiggCountChanged(int count) {

    }

    @Override
    public void onCommentCountChanged(int commentCount) {
        bottomView.setCommentCount(commentCount);
    }

    @Override
    public void onCommentLayoutClick() {
        detailCommentView.scrollToPosition(1);
    }

    @Override
    public void onCommentWriteClick() {
        // The tap is ignored until the detail has loaded.
        if (newItem == null) {
            return;
        }
        if (!AccountUtils.isLogin(this)) {
            // Login is opened with PK_DETAIL, so afterLogin recognises the return and refreshes
            // the page.
            ActivityUtils.startLoginActivity(this, LoginType.PK_DETAIL);
            return;
        }
        pkView.openComment();
    }

    @Override
    public void itemClick(int position, View view) {
        // The dialog receives the reply, its reply count, app id 800 and the row position; the
        // position comes back through onDismiss.
        PosterReplyItem replyItem = detailCommentView.getReplyItem(position);
        CjrbCommentDialogFragment fragment = new CjrbCommentDialogFragment();
        fragment.setDismissListener(this);
        Bundle bundle = new Bundle();
        bundle.putSerializable("replyItem", replyItem);
        bundle.putInt("replyCount", replyItem.getReply_count());
        bundle.putInt("appId",800);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), CjrbCommentDialogFragment.class.getName());
    }

    @Override
    public void onDismiss(int position) {
        // Redraws only the row whose dialog closed, for example position 3.
        detailCommentView.notifyItemChanged(position);
    }

    @Keep
    public void afterLogin(LoginAccountEntity loginAccountEntity) {
        // Logins started from other screens are ignored here.
        if(loginAccountEntity.loginType == LoginType.PK_DETAIL){
            detailCommentView.autoRefresh();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly and consumes the event; other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // A view is logged only once the detail has loaded, with app id 800, the content id, the
        // title, the elapsed milliseconds, the site id and the page source.
        if(newItem!=null)
            ActionLogger.getInstance().addViewLog(this, 800, contentId + "", newItem.getTitle(), System.currentTimeMillis() - startTime,
                    newItem.getSiteid(), newItem.getPageSource(), "", "0","pk");
    }
}
