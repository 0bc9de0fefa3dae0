/*
 * Lists hot topics page by page, reusing the list screen of HotNewsActivity with its own title,
 * request and load-more paging. pageNumber is shared state: loadData requests that page with 20
 * items, onTopicsLoaded advances it only when the server reports a next page, and onRefresh resets
 * it to 1 before reloading. Tapping a row opens that topic through TopicLauncher.
 */
package com.drabetro.cloud.changjiangribao.paoquan.activity;

import android.os.Bundle;
import android.view.View;

import cn.cjn.zscd.R;

import com.drabetro.cloud.changjiangribao.list.activity.HotNewsActivity;
import com.drabetro.cloud.changjiangribao.paoquan.navigation.TopicLauncher;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class HotTopicActivity extends HotNewsActivity implements OnRefreshLoadmoreListener {
    /**
     * 1-based index of the next page to request.
     */
    private int pageNumber = 1;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        title = getResources().getString(R.string.hot_search_topic);
        if (null != getIntent()) {
            // Defaults to 0 when the intent has no listId extra.
            listId = getIntent().getIntExtra("listId", 0);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setEnableAutoLoadmore(true);
        refreshLayout.setOnLoadmoreListener(this);
    }

    @Override
    protected void loadData() {
        CTMediaCloudRequest.getInstance().hotTopicList(listId, pageNumber, 20, NewsItemEntity.class, createSubscriber());
    }

    @Override
    protected CmsSubscriber createSubscriber() {
        return new CmsSubscriber<NewsItemEntity>(this) {
            @Override
            public void onSuccess(NewsItemEntity data) {
                stopLoading();
                onTopicsLoaded(data);
            }

            @Override
            public void onFailure(String msg) {
                stopLoading();
                loadingView.showFailed();
            }
        };
    }

    @Override
    public void itemClick(int position, View view) {
        TopicLauncher.openTopicNew(this, adapter.getItem(position));
    }

    protected void onTopicsLoaded(NewsItemEntity data) {
        // An empty or missing page shows the empty state only on page 1. On later pages the loaded
        // rows stay and load-more simply stops.
        if (null == data || null == data.getLists() || data.getLists().size() == 0) {
            if (pageNumber == 1) {
                loadingView.showEmpty();
            }
            refreshLayout.setLoadmoreFinished(true);
            return;
        }
        if (pageNumber == 1) {
            adapter.clearData();
        }
        adapter.appendData(data.getLists());
        // The pinned count is recomputed over all loaded rows, not just the new page. For example,
        // 2 pinned on page 1 and none on page 2 still gives 2.
        int topCount = 0;
        for (NewItem item : adapter.getDataList()) {
            if (item.getOntop() == 1) {
                topCount++;
            }
        }
        adapter.setTopCount(topCount);
        if (data.isNextpage()) {
            pageNumber += 1;
        }
        // Load-more is marked finished exactly when isNextpage is false, the same case in which
        // pageNumber was not advanced.
        refreshLayout.setLoadmoreFinished(!data.isNextpage());
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        loadData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The page must be reset before super.onRefresh reloads, otherwise a refresh would fetch a later
        // page and skip clearing the list.
        pageNumber = 1;
        super.onRefresh(refreshLayout);
    }
}
