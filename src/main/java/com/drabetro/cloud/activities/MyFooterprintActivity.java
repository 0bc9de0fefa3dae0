/*
 * Shows the member's browsing footprint as a paged list with section header rows, using
 * SmartRefreshLayout for pull-to-refresh and auto load-more. loadData requests the page held in
 * page, and the CmsSubscriber callbacks either append the page through appendPage or update
 * LoadingView. convertToItems flattens each section into a header NewItem followed by its items,
 * and lastSection carries across pages so a section that continues onto the next page gets no
 * second header. page and lastSection are shared state: they advance only on a non-empty success,
 * and refresh or retry resets both to restart from the first page.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.cjn.zscd.R;

import com.drabetro.cloud.adapters.FooterprintAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.FooterprintEntity;
import com.drabetro.cloud.entities.FooterprintItem;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的足迹界面
 */

public class MyFooterprintActivity extends BaseActivity implements LoadingView.FailedClickListener, OnRefreshLoadmoreListener {
    @BindView(R.id.title_view)
    TitleView titleView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.loading_view)
    LoadingView loadingView;

    private FooterprintAdapter adapter;
    /**
     * Next page to request. It is incremented only after a non-empty page has been added to the
     * adapter.
     */
    private int page = 1;
    /**
     * Section title of the last entry of the previous page, used to suppress a repeated header at
     * the start of the next page.
     */
    private String lastSection;

    @Override
    protected void initData(Bundle savedInstanceState) {
        lastSection = null;
    }

    @Override
    protected void initView() {
        titleView.setTitle(R.string.my_footprint);
        smartRefreshLayout.setEnableAutoLoadmore(true);
        smartRefreshLayout.setOnRefreshLoadmoreListener(this);
        loadingView.setFailedClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FooterprintAdapter(this);
        // The position counts header rows too, because the full adapter list, headers included, is
        // passed to the detail screen.
        adapter.setOnItemClickListener((position, view) -> ActivityUtils.startNewsDetailActivity(this, position, adapter.getDataList()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
        loadData();
    }

    private void loadData() {
        // Ignores refresh or load-more triggers while a request is running. SmartRefreshLayout's
        // spinners are still ended only by the callbacks of the running request.
        if (loadingView.isLoading()) {
            return;
        }
        // The full-screen loader is shown only when nothing is displayed yet. Later pages just set
        // the busy flag so the list stays visible.
        if (page == 1 && adapter.getItemCount() == 0) {
            loadingView.showLoading();
        } else {
            loadingView.setIsLoading(true);
        }
        CTMediaCloudRequest.getInstance().requestMyFooterprint(AccountUtils.getMemberId(this), page, FooterprintEntity.class, new CmsSubscriber<FooterprintEntity>(this) {
            @Override
            public void onSuccess(FooterprintEntity data) {
                onDataLoaded(data);
            }

            @Override
            public void onFailure(String message) {
                finishRefresh();
                // A failure replaces the screen only when the list is empty. Otherwise the shown
                // rows stay and only the loading state is cleared.
                if (page == 1 && adapter.getItemCount() == 0) {
                    loadingView.showFailed();
                } else {
                    loadingView.hideLoading();
                }
            }

            private void onDataLoaded(FooterprintEntity data) {
                finishRefresh();
                // A null body, a null list or an empty list counts as no data. On page 1 this
                // shows the empty state, and on later pages the list is kept as is.
                if (data != null
                        && data.getLists() != null
                        && data.getLists().size() != 0) {
                    loadingView.hideLoading();
                    appendPage(data);
                } else {
                    if (page == 1) {
                        loadingView.showEmpty();
                    } else {
                        loadingView.hideLoading();
                    }
                }
            }
        });
    }

    private void appendPage(FooterprintEntity data) {
        // Page 1 replaces the adapter data, which is how refresh and retry discard older rows.
        // Later pages append.
        if (page == 1) {
            adapter.setData(convertToItems(data));
        } else {
            adapter.appendData(convertToItems(data));
        }
        page++;
        // Marks load-more finished when the server reports no next page, which stops further
        // onLoadmore calls until a refresh.
        smartRefreshLayout.setLoadmoreFinished(!data.isNextpage());
    }

    /**
     * Example: page 1 has sections A and B, and lastSection becomes B. If page 2 starts with B
     * then C, B's header is skipped and C's header is added, giving items of B, then header C,
     * then items of C.
     */
    private List<NewItem> convertToItems(FooterprintEntity data) {
        List<NewItem> list = new ArrayList<>();
        for (int i = 0; i < data.getLists().size(); i++) {
            FooterprintItem item = data.getLists().get(i);
            // Only index 0 is compared with lastSection, because later entries within a page
            // always start a new header. A null section adds no header.
            if (item.getSection() != null && !(i == 0 && item.getSection().equals(lastSection))) {
                NewItem newItem = new NewItem();
                newItem.setTitle(item.getSection());
                list.add(newItem);
            }
            if (item.getData() != null) {
                list.addAll(item.getData());
            }
            // The last entry's section is stored even when it is null, which clears lastSection.
            if (i == data.getLists().size() - 1) {
                lastSection = item.getSection();
            }
        }
        return list;
    }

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
        // Both resets are needed: page selects setData in appendPage, and a null lastSection makes
        // the first section get its header again.
        page = 1;
        lastSection = null;
        loadData();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFailedClick() {
        page = 1;
        lastSection = null;
        // Clears the failure view before loadData checks page and item count to choose the full
        // loader.
        loadingView.hideLoading();
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_my_footerprint;
    }
}
