/*
 * Shows a paged feed of posts in a pull-to-refresh list, with an optional carousel header, and
 * sends post, item and carousel taps to other screens. Refresh resets page to 1 and load-more
 * keeps the current page. Both call loadPaoQuanHome, whose result goes through handleMenuResult
 * into renderMenuList, which replaces the adapter data and header while page is 1 and adds to them
 * otherwise. The shared page field advances only after a response reports a next page, so a failed
 * load-more asks for the same page again. Two EventBus subscriptions, registered in initData and
 * removed in onDestroy, refresh the feed after one login type and patch one item's PK info in
 * place.
 */
package com.drabetro.cloud.changjiangribao.paoquan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import cn.cjn.zscd.R;

import com.drabetro.cloud.activities.BoundMobileActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.changjiangribao.paoquan.activity.PostActivity;
import com.drabetro.cloud.changjiangribao.paoquan.adapter.BasePaoquanAdapter;
import com.drabetro.cloud.changjiangribao.paoquan.entity.EBUpdatePkEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.listener.ItemClickListener;
import com.drabetro.cloud.views.FiveSlideNewsView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.zt.player.PauseOnRecyclerViewScrollListener;

import de.greenrobot.event.EventBus;

public class PaoQuanAreaFragment extends BaseFragment implements ItemClickListener, LoadingView.FailedClickListener, OnRefreshLoadmoreListener {

    private SmartRefreshLayout refreshLayout;
    /**
     * Page to request next; while it is 1, a response replaces the list and rebuilds the header
     * rather than adding to them.
     */
    private int page = 1;
    private RecyclerViewWithHeaderFooter recyclerView;
    private BasePaoquanAdapter adapter;
    private LoadingView loadingView;
    private FiveSlideNewsView slideNewsView;
    private View sendPostLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_paoquan_area;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Handlers are registered by method name, so afterLogin and updatePkItem below must keep
        // these exact names, and @Keep stops shrinking from removing or renaming them.
        EventBus.getDefault().register(this, "afterLogin", LoginAccountEntity.class);
        EventBus.getDefault().register(this, "updatePkItem", EBUpdatePkEntity.class);
    }

    @Override
    protected void initView(View view) {
        recyclerView = findView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(currentActivity));
        recyclerView.addScrollListener(new PauseOnRecyclerViewScrollListener(ImageLoader.getInstance(), true, true));
        refreshLayout = findView(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        refreshLayout.setEnableAutoLoadmore(true);
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(this);
        // The carousel header is built once here, but renderMenuList attaches it only when a
        // first-page response carries slides.
        slideNewsView = new FiveSlideNewsView(currentActivity);
        slideNewsView.setSingleTouchListener(this);
        adapter = new BasePaoquanAdapter(currentActivity);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        sendPostLayout = findView(R.id.send_post_layout);
        sendPostLayout.setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        loadingView.hideLoading();
        // autoRefresh triggers onRefresh, so the first load takes the same page-reset path as a
        // user pull; onFailedClick reuses this method to retry.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.send_post_layout) {
            checkLoginAndPost();
        }
    }

    /**
     * Posting needs two checks: a user who is not logged in gets the login screen, and a logged-in
     * user with an empty mobile gets the mobile-binding screen with the account entity. Only a
     * logged-in user with a mobile reaches PostActivity.
     */
    private void checkLoginAndPost() {
        if (!AccountUtils.isLogin(currentActivity)) {
            ActivityUtils.startLoginActivity(currentActivity, LoginType.LOGIN);
        } else {
            String mobile = AccountUtils.getMobile(currentActivity);
            if (TextUtils.isEmpty(mobile)) {
                Intent intent = new Intent(currentActivity, BoundMobileActivity.class);
                intent.putExtra("accountEntity", AccountUtils.getAccountEntity(currentActivity));
                startActivity(intent);
                AnimationUtil.setActivityAnimation(currentActivity, 0);
            } else {
                startActivity(new Intent(currentActivity, PostActivity.class));
            }
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        loadPaoQuanHome();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reset before loading so that renderMenuList replaces the data and rebuilds the header
        // instead of adding to them.
        page = 1;
        loadPaoQuanHome();
    }

    private void loadPaoQuanHome() {
        String memberId = AccountUtils.getMemberId(currentActivity);
        // Asks for the current page with a page size of 20, sending the stored member id.
        CTMediaCloudRequest.getInstance().requestPaoQuanHome(memberId, page, 20,
                MenuListEntity.class, new CmsSubscriber<MenuListEntity>(currentActivity) {
                    @Override
                    public void onSuccess(MenuListEntity result) {
                        handleMenuResult(result);
                    }

                    @Override
                    public void onFailure(String error) {
                        resetLoadState();
                        // The failed view only covers an empty list; if earlier pages are shown, a
                        // failed refresh or load-more just stops the spinners and keeps them.
                        if (adapter.getItemCount() == 0) {
                            loadingView.showFailed();
                        }
                    }
                });
    }

    private void handleMenuResult(MenuListEntity result) {
        // Spinners are stopped before any early return so the refresh layout never stays stuck
        // loading.
        resetLoadState();
        // Empty means neither slides nor list items; on a later page this returns without touching
        // page or the load-more state.
        if (isAllEmpty(result)) {
            if (page == 1) {
                loadingView.showEmpty();
            }
            return;
        }
        if (page == 1 && result != null) {
            // The post button's visibility comes from the apipost flag of first-page responses
            // only.
            sendPostLayout.setVisibility(result.isApipost() ? View.VISIBLE : View.GONE);
        }
        renderMenuList(result);
    }

    private void renderMenuList(MenuListEntity entity) {
        if (page == 1) {
            // Removing first keeps at most one carousel header across refreshes, and drops it when
            // the new first page has no slides.
            recyclerView.removeHeaderView(slideNewsView);
            if (!isSlideEmpty(entity)) {
                slideNewsView.setSlideData(entity.getSlide());
                recyclerView.addHeaderView(slideNewsView);
            }
        }
        if (!isListEmpty(entity)) {
            if (page == 1) {
                adapter.setData(entity.getList().getLists());
            } else {
                adapter.appendData(entity.getList().getLists());
            }
        }
        // A list-less response (slides only) has no next page.
        boolean nextPage = entity.getList() != null && entity.getList().isNextpage();
        // Example: page 1 returns nextpage true, so page becomes 2 and the next onLoadmore
        // requests page 2; if that response has nextpage false, page stays 2 and load-more is
        // switched off.
        if (nextPage) {
            page++;
        }
        // A later refresh resets page to 1 and sets this flag again from the new response.
        refreshLayout.setLoadmoreFinished(!nextPage);
    }

    private boolean isSlideEmpty(MenuListEntity result) {
        return result == null || result.getSlide() == null || result.getSlide().getLists() == null || result.getSlide().getLists().size() == 0;
    }

    private boolean isListEmpty(MenuListEntity result) {
        return result == null || result.getList() == null || result.getList().getLists() == null || result.getList().getLists().size() == 0;
    }

    private boolean isAllEmpty(MenuListEntity result) {
        return isSlideEmpty(result) && isListEmpty(result);
    }

    private void resetLoadState() {
        loadingView.hideLoading();
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onFailedClick() {
        afterViewInit();
    }

    @Override
    public void itemClick(int position, View view) {
        // 点击某一条
        NewItem newsEntity = adapter.getItem(position);
        // The adapter's item object itself gets the fixed app id before it is passed to the detail
        // screen.
        newsEntity.setAppid(800);
        ActivityUtils.startNewsDetailActivity(currentActivity, new Intent(), new Bundle(), newsEntity, 0,
                position);
    }

    @Override
    public void onSingleTouch(int position) {
        // 点击轮播图某一个
        SlideNewsEntity result = slideNewsView.getSlideEntity();
        // Ignores taps when no slide data has been set or the slide list is empty.
        if (result == null || result.getLists() == null || result.getLists().size() == 0) {
            return;
        }
        ActivityUtils.startNewsDetailActivity(currentActivity, position, result.getLists());
    }

    @Keep
    public void afterLogin(LoginAccountEntity loginAccountEntity) {
        // Only logins tagged PK_LIST refresh the feed; the login started from this fragment's post
        // button uses LoginType.LOGIN.
        if (loginAccountEntity.loginType == LoginType.PK_LIST) {
            refreshLayout.autoRefresh();
        }
    }

    @Keep
    public void updatePkItem(EBUpdatePkEntity entity) {
        // Ignores the event before the adapter exists or when postion falls outside
        // 0..dataCount-1; with 5 data items, postion 5 is rejected because 5 < 6.
        if (adapter == null || adapter.getDataCount() == 0 || entity.postion < 0 || adapter.getDataCount() < entity.postion + 1) return;
        NewItem newItem = adapter.getItem(entity.postion);
        // The content id must still match, so a list refreshed after the event was posted is not
        // patched at a shifted position.
        if (newItem.getContentid().equals(entity.newItem.getContentid())) {
            newItem.setPkinfo(entity.newItem.getPkinfo());
            // Row index is data position plus header count; item 3 with the carousel header
            // attached refreshes row 4.
            adapter.refreshItem(entity.postion + adapter.getHeaderCount());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering login and PK events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
