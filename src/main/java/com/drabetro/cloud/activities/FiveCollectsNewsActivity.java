/*
 * Shows a paged list of the member's collected items in a refresh layout, with a loading view
 * covering the first load, an empty result and a failure. Refresh, retry and load-more all go
 * through loadData, which asks for the current page through requestPage. Subclasses replace the
 * title with getTitleRes and the server call with requestPage and keep the paging. The page
 * counter is reset to 1 by refresh and retry and advances only after a non-empty page arrives, so
 * a failed or empty page is requested again next time.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drabetro.cloud.adapters.FooterprintAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import cn.cjn.zscd.R;

/**
 * My collections: the items the member collected, newest first, paged; pull to refresh, scroll
 * to the end for more. MyCommentListActivity lists the member's comments the same way.
 */
public class FiveCollectsNewsActivity extends BaseActivity implements LoadingView.FailedClickListener, OnRefreshLoadmoreListener {
    private static final int PAGE_SIZE = 20;

    private SmartRefreshLayout smartRefreshLayout;
    private LoadingView loadingView;
    private FooterprintAdapter adapter;
    /**
     * Next page to request, 1-based.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_my_footerprint;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        ((TitleView) findView(R.id.title_view)).setTitle(getTitleRes());
        smartRefreshLayout = findView(R.id.smart_refresh_layout);
        smartRefreshLayout.setEnableAutoLoadmore(true);
        smartRefreshLayout.setOnRefreshLoadmoreListener(this);
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(this);
        RecyclerView recyclerView = findView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FooterprintAdapter(this);
        // Passes the tapped position together with the adapter's whole list.
        adapter.setOnItemClickListener((position, view) -> ActivityUtils.startNewsDetailActivity(this, position, adapter.getDataList()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
        loadData();
    }

    protected int getTitleRes() {
        return R.string.my_collect;
    }

    protected void requestPage(int page, int pageSize, CmsSubscriber<NewsItemEntity> subscriber) {
        CTMediaCloudRequest.getInstance().requestMyCollects(AccountUtils.getMemberId(this), page, pageSize, NewsItemEntity.class, subscriber);
    }

    private void loadData() {
        // The loading view's flag is the in-flight guard: a refresh or load-more fired while a
        // request is pending is dropped.
        if (loadingView.isLoading()) {
            return;
        }
        // Only a first load into an empty list shows the full loading state; refreshes and later
        // pages only set the flag, so the current items stay visible.
        if (page == 1 && adapter.getDataCount() == 0) {
            loadingView.showLoading();
        } else {
            loadingView.setIsLoading(true);
        }
        requestPage(page, PAGE_SIZE, new CmsSubscriber<NewsItemEntity>(this) {
            @Override
            public void onSuccess(NewsItemEntity data) {
                finishRefresh();
                // A null response, a null list and an empty list all count as empty.
                boolean empty = data == null || data.getLists() == null || data.getLists().isEmpty();
                if (page == 1) {
                    // Page 1 replaces the content, so a refresh that returns nothing clears the
                    // old items through setData(null).
                    adapter.setData(empty ? null : data.getLists());
                } else if (!empty) {
                    adapter.appendData(data.getLists());
                }
                if (page == 1 && empty) {
                    loadingView.showEmpty();
                } else {
                    loadingView.hideLoading();
                }
                // After pages 1 and 2 arrive, page is 3. The load-more footer closes once the
                // server reports no next page.
                if (!empty) {
                    page++;
                    smartRefreshLayout.setLoadmoreFinished(!data.isNextpage());
                }
            }

            @Override
            public void onFailure(String message) {
                finishRefresh();
                // With items already shown, a failed refresh or load-more keeps them and only
                // clears the loading state.
                if (adapter.getDataCount() == 0) {
                    loadingView.showFailed();
                } else {
                    loadingView.hideLoading();
                }
            }
        });
    }

    /**
     * Both are ended because the same callback serves a pull-to-refresh and a load-more.
     */
    private void finishRefresh() {
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        loadData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Reset first so the answer replaces the list instead of being appended.
        page = 1;
        loadData();
    }

    @Override
    public void onFailedClick() {
        page = 1;
        loadData();
    }

    @Override
    public void onClick(View v) {
    }
}
