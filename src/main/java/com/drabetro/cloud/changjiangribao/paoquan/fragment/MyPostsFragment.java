/*
 * Paged list of the signed-in member's posts, filtered by a liststatus argument. afterViewInit
 * triggers a refresh, which resets pageNum to 1 and calls loadPosts, while load-more calls
 * loadPosts with the current pageNum. A response replaces the adapter data on page 1 and appends
 * it otherwise, then advances pageNum and tells the refresh layout whether more pages exist.
 * EventBus delivers EBDeletePost events that remove matching rows, and subclasses can change the
 * adapter and the post type.
 */
package com.drabetro.cloud.changjiangribao.paoquan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.cjn.zscd.R;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.changjiangribao.paoquan.adapter.BasePaoquanAdapter;
import com.drabetro.cloud.changjiangribao.paoquan.entity.EBDeletePost;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import de.greenrobot.event.EventBus;

public class MyPostsFragment extends BaseFragment implements LoadingView.FailedClickListener, BaseRecyclerAdapter.OnItemClickListener, OnRefreshLoadmoreListener {

    protected BasePaoquanAdapter adapter;

    private String listStatus;
    /**
     * Next page to request; it is 0 until the first refresh sets it to 1.
     */
    private int pageNum;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.loading_view)
    LoadingView loadingView;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout smartRefreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_posts;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            listStatus = getArguments().getString("liststatus");
        }
        // deletePost is looked up by name, hence @Keep
        EventBus.getDefault().register(this, "deletePost", EBDeletePost.class);
    }

    @Override
    protected void initView(View view) {
        smartRefreshLayout.setEnableAutoLoadmore(true);
        smartRefreshLayout.setOnRefreshLoadmoreListener(this);
        loadingView.setFailedClickListener(this);

        // createAdapter can be overridden, and the click listener goes on whichever adapter it
        // returns.
        adapter = createAdapter();
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(currentActivity));
        recyclerView.setAdapter(adapter);
    }

    protected BasePaoquanAdapter createAdapter() {
        return new BasePaoquanAdapter(currentActivity, listStatus);
    }

    @Override
    protected void afterViewInit() {
        // autoRefresh ends in onRefresh, which loads page 1.
        smartRefreshLayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {

    }

    private void loadPosts() {
        // Requests 20 posts per page for the member, with the post type from getPostType,
        // listStatus and pageNum.
        CTMediaCloudRequest.getInstance().requstMyPosts(
                AccountUtils.getMemberId(currentActivity), getPostType(), listStatus, pageNum, 20,
                MenuListEntity.class, new CmsSubscriber<MenuListEntity>(currentActivity) {
                    @Override
                    public void onSuccess(MenuListEntity result) {
                        onPostsLoaded(result);
                    }

                    public void onPostsLoaded(MenuListEntity data) {
                        finishRefresh();
                        // The empty screen shows only for a first page with neither slide nor list
                        // items; an empty later page goes on to showPosts, which stops paging.
                        if (isEmptyResult(data) && 1 == pageNum) {
                            loadingView.showEmpty();
                            return;
                        }
                        loadingView.hideLoading();
                        showPosts(data);
                    }

                    @Override
                    public void onFailure(String msg) {
                        finishRefresh();
                        // With no rows yet the failure screen shows; otherwise the rows stay and
                        // pageNum is unchanged, so the next load-more asks for the same page.
                        if (adapter.getDataCount() == 0)
                            loadingView.showFailed();
                        else
                            loadingView.hideLoading();
                    }
                }
        );
    }

    private void showPosts(MenuListEntity data) {
        // Example: pageNum 1 with 20 items sets the data and moves to 2; pageNum 2 appends and
        // moves to 3.
        if (!isListEmpty(data)) {
            if (pageNum == 1) {
                adapter.setData(data.getList().getLists());
            } else {
                adapter.appendData(data.getList().getLists());
            }
        }
        pageNum++;
        // Paging stops once the list part is empty or nextpage is false.
        smartRefreshLayout.setLoadmoreFinished(isListEmpty(data) || !data.getList().isNextpage());
    }

    @Override
    public void itemClick(int position, View view) {
        NewItem item = adapter.getItem(position);
        item.setAppid(800);
        ActivityUtils.startNewsDetailActivity(currentActivity, new Intent(), new Bundle(), item, 0, position);
    }

    private boolean isSlideEmpty(MenuListEntity data) {
        return null == data || null == data.getSlide() || null == data
                .getSlide().getLists() || 0 == data.getSlide().getLists().size();
    }

    private boolean isListEmpty(MenuListEntity data) {
        return null == data || null == data.getList() || null == data
                .getList().getLists() || 0 == data.getList().getLists().size();
    }

    private boolean isEmptyResult(MenuListEntity data) {
        // A null result counts as empty; otherwise both slide and list must be missing or empty.
        return isSlideEmpty(data) && isListEmpty(data);
    }

    private void finishRefresh() {
        // Both are finished because loadPosts serves either gesture.
        smartRefreshLayout.finishLoadmore();
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        loadPosts();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        pageNum = 1;
        loadPosts();
    }

    /**
     * Kept by name because initData registers it as "deletePost"; equals is called on listStatus,
     * so the liststatus argument must be set.
     */
    @Keep
    public void deletePost(EBDeletePost event) {
        if (listStatus.equals(event.listStatus)) {
            adapter.removeItem(event.position);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initData.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFailedClick() {
        // Hides the failure screen and runs the refresh again, starting from page 1.
        loadingView.hideLoading();
        smartRefreshLayout.autoRefresh();
    }

    protected int getPostType() {
        return 1;
    }
}
