/*
 * Each search from the box stores the keyword, resets to page 1 and calls search, which asks for
 * 20 results and either replaces or extends the list. The fields keyword, page, nextPage and
 * loading are shared by the search box callbacks and the request callbacks. While loading is true,
 * load-more is blocked, and once nextPage turns false it stops. The loading view covers the list
 * only for first-page requests.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.changjiangribao.paoquan.adapter.BasePaoquanAdapter;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.officialaccount.views.IOSSearchView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import cn.cjn.zscd.R;

/**
 * Searches the published items by a keyword: a search box over a paged list of post cards; a tap
 * opens the item's detail, cancel closes the screen.
 */
public class FiveSearchNewsActivity extends BaseFragmentActivity implements IOSSearchView.SearchViewListener,
        BaseRecyclerAdapter.OnItemClickListener, LoadingView.FailedClickListener {

    private LoadingView loadingView;
    private BasePaoquanAdapter adapter;
    private String keyword;
    private int page = 1;
    /**
     * The last answer about whether another page exists; false until a result arrives, so
     * load-more does nothing before the first search.
     */
    private boolean nextPage;
    private boolean loading;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_five_search_news;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        IOSSearchView searchView = findView(R.id.search_view);
        RecyclerViewWithHeaderFooter recyclerView = findView(R.id.recycler_view);
        loadingView = findView(R.id.loading_view);
        loadingView.setEmptyResource(R.drawable.base_load_empty, R.string.search_no_result);
        loadingView.setFailedClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BasePaoquanAdapter(this);
        adapter.setOnItemClickListener(this);
        searchView.bindAdapter(recyclerView, adapter);
        searchView.setSearchViewListener(this);
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onSearch(String keyword) {
        this.keyword = keyword;
        page = 1;
        search();
    }

    @Override
    public void onSearchCancel() {
        finish();
    }

    @Override
    public void onLoadMore() {
        // Without the loading check, a scroll while a page is pending would request that page
        // twice, because page advances only in onSuccess.
        if (nextPage && !loading) {
            search();
        }
    }

    @Override
    public void onFailedClick() {
        // Retries with the same keyword and page; since the failure view appears only for page 1,
        // this normally reruns the first page.
        search();
    }

    private void search() {
        loading = true;
        if (page == 1) {
            loadingView.showLoading();
        }
        CTMediaCloudRequest.getInstance().searchNews(AccountUtils.getMemberId(this), keyword, page, 20,
                NewsItemEntity.class, new CmsSubscriber<NewsItemEntity>(this) {
                    @Override
                    public void onSuccess(NewsItemEntity result) {
                        loading = false;
                        if (page == 1) {
                            adapter.setData(result.getLists());
                        } else {
                            adapter.appendData(result.getLists());
                        }
                        nextPage = result.isNextpage();
                        // Advances only when another page exists, so the counter stays put after
                        // the last page.
                        if (nextPage) {
                            page++;
                        }
                        // Decided from the adapter's total, not from this response, so an empty
                        // later page leaves the earlier results shown.
                        if (adapter.getDataCount() == 0) {
                            loadingView.showEmpty();
                        } else {
                            loadingView.hideLoading();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        loading = false;
                        // A failed later page shows nothing and leaves the list as it was; loading
                        // is cleared, so onLoadMore can try again.
                        if (page == 1) {
                            loadingView.showFailed();
                        }
                    }
                });
    }

    @Override
    public void itemClick(int position, View view) {
        ActivityUtils.startNewsDetailActivity(this, position, adapter.getDataList());
    }
}
