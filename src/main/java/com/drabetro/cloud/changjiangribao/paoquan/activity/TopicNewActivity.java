/*
 * Lists the news under one topic passed in the "topic" extra, paged 20 at a time. Both directions
 * go through loadTopicNews: onRefresh resets page to 1 first, while onLoadmore requests the
 * current page. Page 1 replaces the list and later pages append; page advances only while the
 * server reports more. A tap opens the news detail with app id 800.
 */
package com.drabetro.cloud.changjiangribao.paoquan.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.cjn.zscd.R;

import com.drabetro.cloud.utils.StatusBarHelper;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.changjiangribao.paoquan.adapter.BasePaoquanAdapter;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * Lists the news under one topic and opens the detail of a tapped item; both loading directions
 * come from the OnRefreshLoadmoreListener callbacks.
 */
public class TopicNewActivity extends BaseFragmentActivity implements BaseRecyclerAdapter.OnItemClickListener, OnRefreshLoadmoreListener {

    @BindView(R.id.top_back)
    ImageView topBack;
    @BindView(R.id.top_title_view)
    TextView topTitleView;
    @BindView(R.id.loading_view)
    LoadingView loadingView;
    @BindView(R.id.recycler_view)
    RecyclerViewWithHeaderFooter recyclerView;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Read from the "topic" extra. It must be present, because initView reads its title and each
     * request uses its content id.
     */
    private NewItem topic;
    private BasePaoquanAdapter adapter;
    /**
     * The next page to request; onRefresh resets it to 1 and a reply that has a next page
     * increments it.
     */
    private int page = 1;
    /**
     * Handle of the latest request, cancelled before each new one.
     */
    private OpenCmsClient client;

    @Override
    protected int getLayoutId() {
        return R.layout.paoquan_topic_news_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        StatusBarHelper.setStatusBarColor(this, Color.WHITE, true);
        if (getIntent() != null)
            topic = (NewItem) getIntent().getSerializableExtra("topic");
    }

    @Override
    protected void initView() {
        // Back taps reach this activity's onClick, which finishes it.
        topBack.setOnClickListener(this);
        topTitleView.setText(topic.getTitle());
        topTitleView.setSelected(true);
        // Retry hides the error view and starts a new refresh, and onRefresh resets the page to 1.
        loadingView.setFailedClickListener(()-> resetLoading());
        smartRefreshLayout.setEnableAutoLoadmore(true);
        smartRefreshLayout.setOnRefreshLoadmoreListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BasePaoquanAdapter(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void resetLoading() {
        // Hides the error view before the refresh spinner takes over.
        loadingView.hideLoading();
        smartRefreshLayout.autoRefresh();
    }
    @Override
    protected void afterViewInit() {
        // The first load is a programmatic refresh, so it goes through onRefresh and requests
        // page 1.
        smartRefreshLayout.autoRefresh();
    }

    private void loadTopicNews() {
        // Requests 20 items per page for the topic's content id. A request still running is
        // cancelled, so an older reply cannot land in the list this one resets.
        cancelApiRequest(client);
        client = CTMediaCloudRequest.getInstance().topicNewList(AccountUtils.getMemberId(this), topic.getContentid(), page, 20, NewsItemEntity.class, new CmsSubscriber<NewsItemEntity>(this) {
            @Override
            public void onSuccess(NewsItemEntity data) {
                showNews(data);
            }

            void showNews(NewsItemEntity entity) {
                // Both spinners are stopped, because either a refresh or a load-more may have
                // started this request.
                finishLoading();
                if (entity == null || entity.getLists() == null || entity.getLists().size() == 0) {
                    if (page == 1) {//页面首次加载，就没有数据显示空状态
                        loadingView.showEmpty();
                    }
                    return;
                }
                if (page == 1) {//下拉刷新重新加载的话，先清空之前的数据
                    adapter.clearData();
                }
                // Example: a refresh returns 20 items with a next page, so page becomes 2; if page
                // 2 then reports no more, page stays 2 and load-more is turned off.
                adapter.appendData(entity.getLists());
                // page advances only when the server reports more; setLoadmoreFinished(true) then
                // stops further load-more.
                if (entity.isNextpage()) {
                    page++;
                }
                smartRefreshLayout.setLoadmoreFinished(!entity.isNextpage());
            }

            @Override
            public void onFailure(String errorMsg) {
                finishLoading();
                // A failed later page leaves the list and page unchanged, so the next load-more
                // retries the same page.
                if (page == 1) {
                    loadingView.showFailed();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_back) {
            finish();
        }
    }

    @Override
    public void itemClick(int position, View view) {
        NewItem newItem = adapter.getItem(position);
        // The item is tagged with app id 800 before the detail opens, and the list position goes
        // with it.
        newItem.setAppid(800);
        ActivityUtils.startNewsDetailActivity(this, new Intent(), new Bundle(), newItem, 0, position);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Requests the current page, which the previous success has already advanced.
        loadTopicNews();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to 1 makes the reply clear the list before it is filled again.
        page = 1;
        loadTopicNews();
    }

    private void finishLoading() {
        loadingView.hideLoading();
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }
}
