/*
 * Shows a ranked hot-news list inside a pull-to-refresh layout, with an optional banner image
 * above it. initData reads the list id, idV3Id and title from the NewItem extra, and initView
 * wires up the title, loading view, refresh layout and adapter. afterViewInit then starts an
 * automatic refresh, whose onRefresh callback calls loadData. The subscriber from createSubscriber
 * sends a result to stopLoading and then showData, and a failure to stopLoading and the failed
 * state; tapping the failed state refreshes again. showData counts the pinned items so the adapter
 * can number the rest.
 */
package com.drabetro.cloud.changjiangribao.list.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.cjn.zscd.R;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.changjiangribao.list.adapter.HotNewsAdapter;
import com.drabetro.cloud.changjiangribao.list.entity.HotNewsEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class HotNewsActivity extends BaseActivity implements LoadingView.FailedClickListener, BaseRecyclerAdapter.OnItemClickListener, OnRefreshListener {

    private int idV3Id ;
    protected int listId ;
    protected String title;
    protected LoadingView loadingView;
    protected SmartRefreshLayout refreshLayout;
    protected HotNewsAdapter adapter;
    private RecyclerView recyclerView;
    private TitleView titleView;
    private NewItem newsItem;
    private ImageView topThumbView;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // If there is no intent or no NewItem extra, listId and idV3Id stay 0 and title stays
        // null, and that null title is then passed to setTitle in initView.
        if(getIntent()!=null){
            newsItem = (NewItem) getIntent().getSerializableExtra("NewItem");
        }
        if(newsItem!=null){
            listId = newsItem.getListid();
            idV3Id = newsItem.getIdv3id();
            title = newsItem.getTitle();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hot_news_activity;
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.title_view);
        titleView.setTitle(title);
        loadingView = findViewById(R.id.loading_view);
        loadingView.setFailedClickListener(this);
        refreshLayout = findViewById(R.id.smart_refresh_layout);
        // The activity registers itself as the refresh listener, so onRefresh runs loadData.
        refreshLayout.setOnRefreshListener(this);
        // Load-more is switched off, so pull-down refresh is the only gesture that reaches
        // onRefresh.
        refreshLayout.setEnableLoadmore(false);
        topThumbView = findViewById(R.id.top_thumb_view);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HotNewsAdapter(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
        // Shows the refresh header and, through the listener set in initView, runs the first
        // loadData; it relies on initView having already registered that listener.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Each call builds a new subscriber tied to this activity, and both callbacks call stopLoading
     * first so the refresh header and loading view are cleared whatever the outcome.
     */
    protected CmsSubscriber createSubscriber(){
        return new CmsSubscriber(this){

            @Override
            public void onSuccess(Object result) {
                // The cast is unchecked: a result of another type throws ClassCastException, while
                // null passes through and reaches the empty branch of showData.
                handleEntity((HotNewsEntity) result);
            }

            public void handleEntity(HotNewsEntity entity){
                HotNewsActivity.this.stopLoading();
                HotNewsActivity.this.showData(entity);
            }

            @Override
            public void onFailure(String msg) {
                HotNewsActivity.this.stopLoading();
                loadingView.showFailed();
            }
        };
    }

    /**
     * Finishing both refresh and load-more lets the layout leave whichever state it is in.
     */
    protected void stopLoading() {
        loadingView.hideLoading();
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();
    }


    protected void showData(HotNewsEntity entity) {
        loadingView.hideLoading();
        // On null the method returns early, so the banner and the adapter keep whatever they
        // showed before.
        if (entity == null) {
            loadingView.showEmpty();
            return;
        }
        if(entity.getBackimg()!=null){
            // 默认宽高比 3:1
            int width = 3;
            int height = 1;
            HotNewsEntity.BackimgBean backimg =entity.getBackimg();
            // The image's own ratio is used only when both sides are given; else the default.
            if (backimg.getWidth()>0 && backimg.getHeight()>0){
                width = backimg.getWidth();
                height = backimg.getHeight();
            }
            topThumbView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = topThumbView.getLayoutParams() ;
            layoutParams.width = DeviceUtils.getScreenWidth(this);
            // Multiplying before dividing keeps integer precision; e.g. screen width 1080 with a
            // 750x250 image gives 1080*250/750 = 360, the same as the 3:1 default.
            layoutParams.height = layoutParams.width*height/width;
            topThumbView.setLayoutParams(layoutParams);
            imageLoader.displayImage(backimg.getUrl(),topThumbView);
        }else {
            topThumbView.setVisibility(View.GONE);
        }
        // Items with ontop == 1 are counted wherever they sit in the list, but the adapter ranks
        // as if they were all at the head; for a null or empty list the old topCount is left
        // unchanged.
        if (entity.getList()!=null &&entity.getList().size()>0){
            int topCount = 0;
            for (NewItem item : entity.getList()){
                if (item.getOntop() == 1){
                    topCount++;
                }
            }
            adapter.setTopCount(topCount);
        }
        adapter.setData(entity.getList());
    }

    @Override
    public void onFailedClick() {
        // Retries through autoRefresh, so the retry takes the same onRefresh path as the first
        // load.
        loadingView.hideLoading();
        refreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadData();
    }

    protected void loadData() {

    }

    @Override
    public void itemClick(int position, View view) {
        // Without a network a toast is shown and nothing opens; otherwise the detail screen gets
        // the tapped position together with the whole list.
        if (!AppUtil.isNetworkAvailable(this)) {
            ToastUtils.show(this, this.getString(R.string.nonet));
            return;
        }
        ActivityUtils.startNewsDetailActivity(this, position, adapter.getDataList());
    }
}
