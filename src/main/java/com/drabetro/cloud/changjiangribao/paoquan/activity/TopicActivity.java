/*
 * Topic picker that loads a paged list of topics, optionally filtered by a search keyword, and
 * returns the tapped topic to the caller through setResult. afterViewInit loads page 1 of the
 * default list; onSearch and onFailedClick reset to page 1 before loading, and onLoadmore loads
 * whatever page pageIndex holds. Each load cancels the request still running through client before
 * starting a new one. Page 1 clears the adapter, and later pages append. When the server reports a
 * next page, pageIndex moves forward; otherwise load-more is turned off.
 */
package com.drabetro.cloud.changjiangribao.paoquan.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import cn.cjn.zscd.R;

import com.drabetro.cloud.utils.StatusBarHelper;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.changjiangribao.paoquan.adapter.TopicAdapter;
import com.drabetro.cloud.changjiangribao.xianda.view.RealTimeSearchView;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.officialaccount.views.IOSSearchView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

public class TopicActivity extends BaseActivity implements IOSSearchView.SearchViewListener, LoadingView.FailedClickListener, BaseRecyclerAdapter.OnItemClickListener, OnLoadmoreListener {

    @BindView(R.id.search_view)
    RealTimeSearchView searchView;
    @BindView(R.id.loading_view)
    LoadingView loadingView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Holds the default label row and the results; appendData adds each page after the rows
     * already shown.
     */
    private TopicAdapter adapter;
    /**
     * The next page to request; it starts at 1 and is reset to 1 by a new search or a retry.
     */
    private int pageIndex = 1;
    /**
     * Null until onSearch sets it; a null or empty keyword means the default list.
     */
    private String keyword;
    /**
     * Handle of the latest request; it is cancelled before each new one and on destroy.
     */
    private OpenCmsClient client;

    @Override
    protected int getLayoutId() {
        return R.layout.topic_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        StatusBarHelper.setStatusBarColor(this, Color.WHITE, true);
    }

    @Override
    protected void initView() {
        loadingView.setFailedClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        smartRefreshLayout.setOnLoadmoreListener(this);
        // Pull-to-refresh is turned off and load-more is turned on; a load-more calls onLoadmore,
        // which fetches pageIndex.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableAutoLoadmore(true);
        adapter = new TopicAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        searchView.setSearchViewListener(this);
        searchView.bindAdapter(null, adapter);
    }

    @Override
    protected void afterViewInit() {
        loadTopics();
    }

    private void loadTopics() {
        // Captured as final when the request starts, so the callback judges the reply by the mode
        // it was sent in; for example, an empty keyword gives false.
        final boolean isSearch = !TextUtils.isEmpty(keyword);
        // Only one request is kept in flight, so a late reply from an earlier search cannot be
        // appended to a newer one.
        cancelApiRequest(client);
        client = CTMediaCloudRequest.getInstance().searchTopic(keyword, pageIndex, NewsItemEntity.class, new CmsBackgroundSubscriber<NewsItemEntity>(this) {
            @Override
            public void onSuccess(NewsItemEntity data) {
                showResult(data);
            }

            void showResult(NewsItemEntity entity) {
                finishLoading();
                if (entity == null || entity.getLists() == null || entity.getLists().size() == 0) {
                    // Only an empty first page of a search shows the empty view; an empty default
                    // list or a later empty page leaves the rows already shown.
                    if (pageIndex == 1 && isSearch) {
                        loadingView.showEmpty();
                    }
                    return;
                }
                // Example: default page 1 with a next page clears the list, inserts the label,
                // appends the topics and sets pageIndex to 2, so the next load-more fetches page
                // 2.
                if (pageIndex == 1) {
                    adapter.clearData();
                    if (!isSearch) {
                        // The default list begins with a label row, item 0; TopicAdapter gives it
                        // no tap (isNormalItem).
                        adapter.insertItem(new NewItem(getResources().getString(R.string.hot_topic_label)));
                    }
                }
                if (isSearch) {
                    for (NewItem newItem : entity.getLists()) {
                        // Every search result carries the keyword in highlightWord.
                        newItem.highlightWord = keyword;
                    }
                }

                adapter.appendData(entity.getLists());
                // pageIndex advances only while more pages exist; after that, load-more is
                // disabled by setLoadmoreFinished(true).
                if (entity.isNextpage()) {
                    pageIndex++;
                }
                smartRefreshLayout.setLoadmoreFinished(!entity.isNextpage());
            }

            @Override
            public void onFailure(String errorMsg) {
                finishLoading();
                // Failures are shown only for the first page of a search; other failures leave the
                // list and pageIndex unchanged, so the next load-more requests the same page
                // again.
                if (pageIndex == 1 && isSearch) {
                    loadingView.showFailed();
                }
            }
        });
    }

    /**
     * Stops the load-more spinner and hides the loading view after both success and failure.
     */
    private void finishLoading() {
        smartRefreshLayout.finishLoadmore();
        loadingView.hideLoading();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onSearchCancel() {
        // Cancelling the search closes the picker without a result.
        finish();
    }

    @Override
    public void onSearch(String keyword) {
        this.keyword = keyword;
        // A new keyword starts again from page 1, which clears the list when it arrives.
        pageIndex = 1;
        loadingView.showLoading();
        loadTopics();
    }

    @Override
    public void onFailedClick() {
        // Retry reloads page 1 with the current keyword.
        pageIndex = 1;
        loadingView.showLoading();
        loadTopics();
    }

    /**
     * Left empty; load-more arrives through onLoadmore, which is the method registered with
     * smartRefreshLayout.
     */
    @Override
    public void onLoadMore() {

    }

    @Override
    public void itemClick(int position, View view) {
        // The tapped item is returned as the serializable extra "topic" with RESULT_OK, and the
        // picker closes.
        Intent data = new Intent();
        // Returns the tapped topic; the label row added on page 1 reports no taps.
        data.putExtra("topic", adapter.getItem(position));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        loadTopics();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here means no reply is delivered to a destroyed screen.
        cancelApiRequest(client);
    }
}
