/*
 * Shows the current member's website-mail list in a recycler view, fetched from
 * CTMediaCloudRequest once the views are ready. initView wires the title, loading view and
 * adapter, and afterViewInit restores the "last updated" label and then calls loadData. The
 * request callbacks move LoadingView between loading, empty, failed and content states and replace
 * the adapter data. Each successful load stores the refresh time in seconds under a preference
 * key, so the label survives restarts. Pull and scroll loading are disabled, so tapping the
 * failure view is the only way to reload.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;

import cn.cjn.zscd.R;

import com.drabetro.cloud.adapters.WebsiteMailAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.WebsiteMailEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

/**
 * 网站信箱界面
 */

public class FiveWebsiteMailActivity extends BaseActivity {
    private AccountEntity accountEntity;
    private WebsiteMailAdapter adapter;
    private LoadingView loadingView;
    private PullToRefreshRecyclerView refreshRecyclerView;
    private RecyclerViewWithHeaderFooter recyclerView;
    /**
     * Seconds since the epoch of the last successful load. 0 means the value has not been read
     * yet, and updateLastUpdatedLabel uses that to fall back to the stored preference.
     */
    private long lastRefreshTime;
    /**
     * Reset to 1 on every non-load-more call, but the request below does not send it.
     */
    private int page = 1;
    private OpenCmsClient cmsClient;

    @Override
    protected int getLayoutId() {
        return R.layout.five_website_mail_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle(R.string.website_mail);
        loadingView = findView(R.id.loading_view);
        // Retry after a failure uses the full loading view and restarts from the first page.
        loadingView.setFailedClickListener(new LoadingView.FailedClickListener() {
            @Override
            public void onFailedClick() {
                loadData(true, false);
            }
        });
        refreshRecyclerView = findView(R.id.pull_to_recyclerview);
        // All three refresh modes are off, so finishRefresh's pull-state calls only clear state
        // and never end a gesture the user started.
        refreshRecyclerView.setPullRefreshEnabled(false);
        refreshRecyclerView.setScrollLoadEnabled(false);
        refreshRecyclerView.setPullLoadEnabled(false);
        recyclerView = refreshRecyclerView.getRefreshableView();
        accountEntity = AccountUtils.getAccountEntity(activity);
        adapter = new WebsiteMailAdapter(activity);
        recyclerView.setAdapter(adapter);

    }

    /**
     * isShow picks the full-screen loading view over a silent busy flag. isLoadMore false resets
     * page to 1.
     */
    private void loadData(boolean isShow, boolean isLoadMore) {
        // Drops the call while a request is in flight, so repeated retry taps cannot start
        // parallel requests.
        if (loadingView.isLoading()) return;
        if (isShow) {
            loadingView.showLoading();
        } else {
            loadingView.setIsLoading(true);
        }
        if (!isLoadMore) page = 1;
        // With no stored account, an empty member id is sent rather than skipping the request.
        cmsClient = CTMediaCloudRequest.getInstance().requestWebsiteMailList(accountEntity == null ? "" : accountEntity.getMemberid(), WebsiteMailEntity.class, new CmsSubscriber<WebsiteMailEntity>(FiveWebsiteMailActivity.this) {

            @Override
            public void onSuccess(WebsiteMailEntity data) {
                onDataLoaded(data);
            }

            private void onDataLoaded(WebsiteMailEntity data) {
                finishRefresh(true);
                if (data != null) {
                    // An empty list shows the empty state and leaves the adapter's existing rows
                    // untouched. A non-empty list replaces them through setData.
                    if(data.getLists().size()==0){
                        loadingView.showEmpty();
                    }else {
                        loadingView.hideLoading();
                        adapter.setData(data.getLists());
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                finishRefresh(false);
                loadingView.showFailed();
            }
        });
    }

    /**
     * Ends both pull-down and pull-up states on every result, and only a success advances the
     * stored refresh time.
     */
    protected void finishRefresh(boolean isSucceed) {
        refreshRecyclerView.finishPullDownRefresh();
        refreshRecyclerView.finishPullUpRefresh();
        if (isSucceed) {
            updateRefreshTime();
        }
    }

    private void updateRefreshTime() {
        // Stored in seconds, so updateLastUpdatedLabel multiplies by 1000 before formatting.
        lastRefreshTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(this).saveKey("important_news_refresh_time_key", lastRefreshTime);
        updateLastUpdatedLabel();
    }

    @Override
    protected void afterViewInit() {
        // The label is set from the stored time before the first request, so it shows the previous
        // session's refresh time until this load succeeds.
        updateLastUpdatedLabel();
        loadData(true, false);
    }

    private void updateLastUpdatedLabel() {
        if (lastRefreshTime == 0) {
            lastRefreshTime = XmlUtils.getInstance(this).getKeyLongValue("important_news_refresh_time_key", 0L);
        }
        // Converts seconds to milliseconds for formatting. For example, 1500 stored seconds
        // becomes 1,500,000 ms. A stored 0 gives 0 ms.
        String label = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000);
        refreshRecyclerView.setLastUpdatedLabel(label);
    }

    @Override
    public void onClick(View v) {

    }
}
