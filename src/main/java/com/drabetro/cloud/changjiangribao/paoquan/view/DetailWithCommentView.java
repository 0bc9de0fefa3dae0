/*
 * A LinearLayout that shows the comments of one content item, or its replies in reply mode, in
 * pages of 20 with refresh and load-more. The owner calls loadComments or setupComments to set the
 * app and content id, which restarts at page 1. Each response replaces or appends the adapter data
 * and reports the total through DetailCallback. A pull to refresh does not reload by itself but is
 * passed to the owner through onRefreshRequested. While the view is attached, EventBus delivers
 * new items to insertComment; detaching cancels the last request and unregisters.
 */
package com.drabetro.cloud.changjiangribao.paoquan.view;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cjn.zscd.R;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.changjiangribao.neighbor.entity.EBAddReplyItem;
import com.drabetro.cloud.changjiangribao.paoquan.adapter.PosterReplyAdapter;
import com.drabetro.cloud.changjiangribao.paoquan.entity.CommentEntity;
import com.drabetro.cloud.changjiangribao.paoquan.entity.PosterReplyItem;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.zt.player.PauseOnRecyclerViewScrollListener;

import de.greenrobot.event.EventBus;

public class DetailWithCommentView extends LinearLayout implements LoadingView.FailedClickListener, OnRefreshLoadmoreListener
{
    @BindView(R.id.recycler_view) RecyclerViewWithHeaderFooter recyclerView;
    @BindView(R.id.smart_refresh_layout) SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.loading_view) LoadingView loadingView;
    private int pageNum = 1;
    private PosterReplyAdapter adapter;
    /**
     * Holds only the latest request, which onDetachedFromWindow cancels.
     */
    private OpenCmsClient requestClient;
    /**
     * A LoadingView kept in its empty state and attached as the list footer when the first page
     * has no items.
     */
    private LoadingView sofaView;
    private int appId;
    private String contentId;
    /**
     * Chooses replies instead of comments in the request, and decides which items insertComment
     * accepts.
     */
    private boolean isReply = false;
    /**
     * Last total from the server plus the items inserted since then; every change is reported to
     * the callback.
     */
    private int commentCount = 0;
    private DetailCallback callback;

    public DetailWithCommentView(Context context)
    {
        this(context, null);
    }

    public DetailWithCommentView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public DetailWithCommentView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.view_detail_with_comment, this);
        ButterKnife.bind(this);
        loadingView.setFailedClickListener(this);
        smartRefreshLayout.setOnRefreshLoadmoreListener(this);
        smartRefreshLayout.setEnableAutoLoadmore(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new PosterReplyAdapter(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.addScrollListener(new PauseOnRecyclerViewScrollListener(ImageLoader.getInstance(), true, true));
        // The footer is put in its empty state once here; showComments only attaches or detaches
        // it.
        sofaView = new LoadingView(getContext());
        sofaView.setEmptyResource(R.drawable.comment_sofa, R.string.good_comment_for_you);
        sofaView.showEmpty();
    }

    private void setEnableRefresh(boolean enable)
    {
        smartRefreshLayout.setEnableRefresh(enable);
    }

    public void finishRefresh()
    {
        smartRefreshLayout.finishLoadmore();
        smartRefreshLayout.finishRefresh();
    }

    public void addHeader(View view)
    {
        recyclerView.addHeaderView(view);
    }

    public void removeHeader(View view)
    {
        recyclerView.removeHeaderView(view);
    }

    public void loadComments(int appId, String contentId)
    {
        setupComments(appId, contentId, false);
    }

    public void setupComments(int appId, String contentId, boolean isReply)
    {
        this.appId = appId;
        this.contentId = contentId;
        this.isReply = isReply;
        // The adapter receives appId before the first page is requested.
        adapter.setAppId(appId);
        reloadComments();
    }

    public void autoRefresh()
    {
        smartRefreshLayout.autoRefresh();
    }

    public void reloadComments()
    {
        // Restarting at page 1 makes showComments replace the adapter data instead of appending to
        // it.
        pageNum = 1;
        requestComments();
    }

    private void requestComments()
    {
        // Requests the current pageNum. The returned client replaces requestClient, so only the
        // newest request can be cancelled on detach.
        requestClient = CTMediaCloudRequest.getInstance().requestCommentList(isReply, AccountUtils.getMemberId(getContext()), contentId, appId,
                pageNum, 20, CommentEntity.class, new CmsSubscriber<CommentEntity>(getContext())
                {

                    @Override public void onSuccess(CommentEntity data)
                    {
                        showContent();
                        showComments(data);
                    }

                    @Override public void onFailure(String error)
                    {
                        // When items are already shown, a failure only stops the indicators;
                        // pageNum stays, so load-more retries the same page.
                        if (adapter.getItemCount() == 0)
                        {
                            showError();
                        } else
                        {
                            showContent();
                        }
                    }
                });
    }

    public void showError()
    {
        finishRefresh();
        loadingView.showFailed();
    }

    public void showContent()
    {
        finishRefresh();
        loadingView.hideLoading();
    }

    public void showLoading()
    {
        loadingView.showLoading();
    }

    private void showComments(CommentEntity data)
    {
        // Detaching the footer first means it is never attached twice and disappears as soon as a
        // page has items.
        adapter.removeFooterView(sofaView);
        if (getContext() == null || data == null || data.getList() == null || data.getList()
                .size() == 0)
        {
            // Only an empty first page reports a count of 0 to the callback; an empty later page
            // keeps the count.
            if (pageNum == 1)
            {
                if (callback != null)
                {
                    callback.onCommentCountChanged(0);
                }
                commentCount = 0;
                adapter.addFooterView(sofaView, new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(R.dimen.DIMEN_186DP)));
            }
            // An empty page of any number stops load-more.
            smartRefreshLayout.setEnableLoadmore(false);
        } else
        {
            // The count follows the server total on every non-empty page. For example, total 45
            // with a first page of 20 and nextpage true gives count 45, pageNum 2 and load-more
            // on.
            commentCount = data.getTotal();
            if (callback != null)
            {
                callback.onCommentCountChanged(data.getTotal());
            }
            if (pageNum == 1)
            {
                adapter.setData(data.getList());
            } else
            {
                adapter.appendData(data.getList());
            }
            // Unlike the empty branch, pageNum advances after every non-empty page, whether or not
            // another page exists.
            pageNum++;
            smartRefreshLayout.setEnableLoadmore(data.isNextpage());
        }
    }

    public PosterReplyItem getReplyItem(int position)
    {
        return adapter.getItem(position);
    }

    @Override protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Registering here and unregistering in onDetachedFromWindow keeps one registration per
        // attachment. insertComment is found by name, hence its @Keep.
        EventBus.getDefault().register(this, "insertComment", EBAddReplyItem.class);
    }

    @Keep public void insertComment(EBAddReplyItem item)
    {
        // In comment mode, items with a non-empty reply id are skipped; in reply mode every item
        // is inserted.
        if (!isReply && !TextUtils.isEmpty(item.replyItem.getReplyid()))
        {
            return;
        }
        adapter.insertItem(item.replyItem);
        // The footer's empty state is hidden, but the footer stays attached until the next
        // showComments call.
        sofaView.hideLoading();
        // Every inserted item is one more comment (or reply, in reply mode) for the owner's count.
        commentCount++;
        if (callback != null)
        {
            callback.onCommentCountChanged(commentCount);
        }
    }

    @Override protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if (requestClient != null)
        {
            requestClient.cancelRequests();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override public void onLoadmore(RefreshLayout refreshLayout)
    {
        requestComments();
    }

    @Override public void onRefresh(RefreshLayout refreshLayout)
    {
        // The view leaves reloading to the owner. Its indicator runs until finishRefresh, which is
        // also reached through showContent and showError.
        if (callback != null)
        {
            callback.onRefreshRequested();
        }
    }

    @Override public void onFailedClick()
    {
        loadingView.hideLoading();
        // autoRefresh triggers onRefresh, so a retry also goes through the owner.
        smartRefreshLayout.autoRefresh();
    }

    public void notifyItemChanged(int position)
    {
        // Adapter positions include headers: with one header, data position 3 refreshes adapter
        // position 4.
        adapter.refreshItem(position + adapter.getHeaderCount());
    }

    public void scrollToPosition(int position)
    {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // The position is passed as is, without the header offset that notifyItemChanged adds, and
        // the item is placed at the DIMEN_40DP offset from the top.
        layoutManager.scrollToPositionWithOffset(position,
                getResources().getDimensionPixelSize(R.dimen.DIMEN_40DP));
    }

    public void setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener listener)
    {
        if (adapter != null)
        {
            adapter.setOnItemClickListener(listener);
        }
    }

    public void setDetailCallback(DetailCallback callback)
    {
        this.callback = callback;
    }

    /**
     * Hooks for the owner: refresh requests, and every change to the comment count, including 0
     * for an empty first page.
     */
    public interface DetailCallback {
        void onRefreshRequested();

        void onCommentCountChanged(int count);
    }
}
