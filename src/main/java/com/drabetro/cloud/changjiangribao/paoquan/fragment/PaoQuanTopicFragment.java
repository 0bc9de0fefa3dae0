/*
 * Shows one menu's topic feed: a paged list of items with optional slide, hot-comment and
 * hot-search headers, plus a button that leads to posting. A refresh resets pageNum to 1 and goes
 * through loadHome, which for the home menu first fetches slides and then always calls loadTopics.
 * Load-more calls loadTopics directly with the page that showTopics advanced. initData must run
 * before afterViewInit, because checkHomeMenu compares against menuId and the first autoRefresh
 * reads isHomeMenu. EventBus delivers login events and PK item updates to the two @Keep methods
 * registered by name, until onDestroy unregisters them.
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
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.changjiangribao.list.utils.AreaSiteManager;
import com.drabetro.cloud.changjiangribao.paoquan.activity.PostActivity;
import com.drabetro.cloud.changjiangribao.paoquan.adapter.BasePaoquanAdapter;
import com.drabetro.cloud.changjiangribao.paoquan.entity.EBUpdatePkEntity;
import com.drabetro.cloud.changjiangribao.paoquan.entity.PaoQuanMenuItem;
import com.drabetro.cloud.changjiangribao.paoquan.entity.PaoQuanMenuListEntity;
import com.drabetro.cloud.changjiangribao.paoquan.entity.PaoQuanTopicEntity;
import com.drabetro.cloud.changjiangribao.paoquan.view.HotTopicListView;
import com.drabetro.cloud.changjiangribao.paoquan.view.HotTopicView;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.listener.ItemClickListener;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.views.FiveSlideNewsView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.zt.player.PauseOnRecyclerViewScrollListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 跑圈话题列表
 */
public class PaoQuanTopicFragment extends BaseFragment implements ItemClickListener,
        LoadingView.FailedClickListener, BaseRecyclerAdapter.OnItemClickListener, OnRefreshLoadmoreListener
{

    private LoadingView loadingView;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Next page to request from the topic list. It starts at 1, onRefresh resets it to 1, and
     * showTopics advances it only when the server reports another page, so a failed load-more
     * retries the same page.
     */
    private int pageNum = 1;
    /**
     * Menu whose topics are requested. It comes from the "menuId" argument and is then replaced by
     * the menuid of the "entity" argument when that is present.
     */
    private String menuId;
    private BasePaoquanAdapter adapter;
    private RecyclerViewWithHeaderFooter recyclerView;
    private FiveSlideNewsView slideNewsView;
    private HotTopicView hotTopicView;
    private HotTopicListView hotTopicListView;
    private View sendPostLayout;
    private MenuChildEntity menuChildEntity;
    /**
     * Computed once in afterViewInit. It decides whether a refresh also fetches slides, and it
     * keeps the post button visible on every first page.
     */
    private boolean isHomeMenu;

    @Override protected int getLayoutId()
    {
        return R.layout.fragment_paoquan_topic;
    }

    @Override protected void initData(Bundle savedInstanceState)
    {
        if (getArguments() != null)
        {
            menuId = getArguments().getString("menuId");
            menuChildEntity = (MenuChildEntity) getArguments().getSerializable("entity");
        }
        // The entity's menuid takes precedence over the plain "menuId" argument and is turned into
        // a string by the concatenation.
        if (menuChildEntity != null)
        {
            menuId = menuChildEntity.getMenuid() + "";
        }
        // EventBus looks these handlers up by name, which is why afterLogin and updatePkItem carry
        // @Keep; the registration lasts until onDestroy.
        EventBus.getDefault().register(this, "afterLogin", LoginAccountEntity.class);
        EventBus.getDefault().register(this, "updatePkItem", EBUpdatePkEntity.class);
    }

    @Override protected void initView(View view)
    {
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(this);

        smartRefreshLayout = findView(R.id.smart_refresh_layout);
        smartRefreshLayout.setEnableAutoLoadmore(true);
        smartRefreshLayout.setOnRefreshLoadmoreListener(this);

        // Header views are created once and reused: showSlide and showHotItems detach and reattach
        // them on each first page instead of building new ones.
        slideNewsView = new FiveSlideNewsView(currentActivity);
        slideNewsView.setSingleTouchListener(this);

        hotTopicView = new HotTopicView(currentActivity);
        hotTopicListView = new HotTopicListView(currentActivity);
        recyclerView = findView(R.id.poster_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(currentActivity));
        adapter = new BasePaoquanAdapter(currentActivity);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addScrollListener(new PauseOnRecyclerViewScrollListener(ImageLoader.getInstance(), true, true));

        sendPostLayout = findView(R.id.send_post_layout);
        // Clicks arrive in onClick, which filters by view id.
        sendPostLayout.setOnClickListener(this);
    }

    @Override protected void afterViewInit()
    {
        // isHomeMenu must be known before autoRefresh, because the resulting onRefresh calls
        // loadHome, which branches on it.
        isHomeMenu = checkHomeMenu();
        loadingView.hideLoading();
        smartRefreshLayout.autoRefresh();
    }

    @Override public void onClick(View v)
    {
        if (v.getId() == R.id.send_post_layout)
        {
            sendPost();
        }
    }

    /**
     * 发表帖子
     */
    private void sendPost()
    {
        // Posting needs a login and a bound mobile number. Without a login the login screen opens;
        // with a login but an empty mobile, the binding screen receives the account entity. Only
        // otherwise does PostActivity open with menuChildEntity, which is null when the fragment
        // was given just a menuId.
        if (!AccountUtils.isLogin(currentActivity))
        {
            ActivityUtils.startLoginActivity(currentActivity, LoginType.LOGIN);
        } else
        {
            if (TextUtils.isEmpty(AccountUtils.getMobile(currentActivity)))
            {
                Intent intent = new Intent(currentActivity, BoundMobileActivity.class);
                intent.putExtra("accountEntity", AccountUtils.getAccountEntity(currentActivity));
                startActivity(intent);
                AnimationUtil.setActivityAnimation(currentActivity, 0);
            } else
            {
                Intent intent = new Intent(currentActivity, PostActivity.class);
                intent.putExtra("entity", menuChildEntity);
                startActivity(intent);
            }
        }
    }

    private void loadTopics()
    {
        // Requests 20 items of page pageNum for menuId on behalf of the current member. The same
        // callback serves the first page and load-more, so every branch checks pageNum.
        CTMediaCloudRequest.getInstance().requestPaoQuanTopicList(AccountUtils.getMemberId(currentActivity), menuId, pageNum, 20,
                PaoQuanTopicEntity.class, new CmsSubscriber<PaoQuanTopicEntity>(currentActivity)
                {
                    @Override public void onSuccess(PaoQuanTopicEntity data)
                    {
                        // Both indicators are stopped because this response may answer either a
                        // refresh or a load-more.
                        finishRefresh();
                        if (isTopicEmpty(data))
                        {
                            // An empty later page changes nothing on screen; on page 1 the empty
                            // view is shown.
                            if (pageNum == 1)
                            {
                                loadingView.showEmpty();
                            }
                        } else
                        {
                            // The post button's visibility is decided only on the first page: it
                            // shows for the home menu or when the response's isApipost flag is
                            // set.
                            if (pageNum == 1 && data != null)
                            {
                                sendPostLayout.setVisibility(isHomeMenu || data.isApipost() ? View.VISIBLE : View.GONE);
                            }
                            showTopics(data);
                        }
                    }

                    @Override public void onFailure(String error)
                    {
                        finishRefresh();
                        // A failed later page leaves the shown items and pageNum as they are, so
                        // the next load-more asks for the same page again.
                        if (pageNum == 1)
                        {
                            loadingView.showFailed();
                        }
                    }
                });
    }

    /**
     * 检查当前菜单是否其对应的地区/专业版首页
     *
     * @return true:是，false:不是
     */
    private boolean checkHomeMenu()
    {
        // The current menu counts as home only when the site check passes, menu data exists, and
        // menuId equals the menuid of the first domain menu or else of the first area menu. For
        // domain menus with ids "7" and "9", menuId "7" is home and "9" is not. menuId is the
        // receiver of equals, so it must be set here.
        if (AreaSiteManager.isSite10006())
        {
            PaoQuanMenuListEntity entity = AppData.getInstance().getPaoQuanMenuEntity(currentActivity);
            // Missing menu data, or both lists null or empty, means no home menu.
            if (entity == null || ((entity.getArea_menus() == null || entity.getArea_menus().size() == 0) &&
                    (entity.getDomain_menus() == null || entity.getDomain_menus().size() == 0)))
            {
                return false;
            }
            ArrayList<PaoQuanMenuItem> areaMenus = entity.getArea_menus();
            ArrayList<PaoQuanMenuItem> domainMenus = entity.getDomain_menus();
            if (domainMenus != null && domainMenus.size() > 0 && menuId.equals(domainMenus.get(0).getMenuid()))
            {
                return true;
            }
            if (areaMenus != null && areaMenus.size() > 0 && menuId.equals(areaMenus.get(0).getMenuid()))
            {
                return true;
            }
        }
        return false;
    }

    private boolean isTopicEmpty(PaoQuanTopicEntity data)
    {
        // A response counts as empty only when all three sections are: hot comments null (an empty
        // but non-null value is not checked), hot searches without items, and the main list
        // without items. For example, a response carrying only hot searches is not empty, so page
        // 1 still shows that header.
        return data == null || (data.getHot_comments() == null && (data.getHot_searchs() == null ||
                data.getHot_searchs().getLists() == null || data.getHot_searchs().getLists().size() == 0) &&
                (data.getList() == null || data.getList().getLists() == null || data.getList().getLists().size() == 0));
    }

    private void showTopics(PaoQuanTopicEntity data)
    {
        // Hot headers are rebuilt only with the first page; later pages only add list items.
        if (pageNum == 1)
        {
            showHotItems(data);
        }
        if (data.getList() != null && data.getList().getLists() != null && data.getList().getLists().size() != 0)
        {
            if (pageNum == 1)
            {
                adapter.setData(data.getList().getLists());
            } else
            {
                adapter.appendData(data.getList().getLists());
            }
            // For example, page 1 with 20 items and nextpage true sets pageNum to 2 and keeps
            // load-more on. Page 2 with nextpage false appends its items and ends load-more, while
            // pageNum stays 2.
            if (data.getList().isNextpage())
            {
                pageNum++;
            }
            smartRefreshLayout.setLoadmoreFinished(!data.getList().isNextpage());
        } else
        {
            // A response with hot sections but no list items also ends load-more.
            smartRefreshLayout.setLoadmoreFinished(true);
        }
    }

    private void showHotItems(PaoQuanTopicEntity data)
    {
        // Removing both first keeps a refresh from adding them twice and drops sections that are
        // now empty. Since loadHome calls showSlide before loadTopics, the slide header is
        // re-added before these.
        recyclerView.removeHeaderView(hotTopicView);
        recyclerView.removeHeaderView(hotTopicListView);
        hotTopicView.bind(data.getHot_comments());
        // bind decides the view's visibility. Only a visible section is added as a header.
        if (hotTopicView.getVisibility() == View.VISIBLE)
        {
            recyclerView.addHeaderView(hotTopicView);
        }
        hotTopicListView.showTopics(data.getHot_searchs());
        if (hotTopicListView.getVisibility() == View.VISIBLE)
        {
            recyclerView.addHeaderView(hotTopicListView);
        }
    }

    private void finishRefresh()
    {
        // Ends the loading view and both the refresh and load-more indicators, whichever of them
        // started the request.
        loadingView.hideLoading();
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }

    @Override public void onLoadmore(RefreshLayout refreshLayout)
    {
        // Uses pageNum as showTopics left it; there is no reset here.
        loadTopics();
    }

    @Override public void onRefresh(RefreshLayout refreshLayout)
    {
        // A refresh always restarts at page 1, so the adapter replaces its data when that page
        // arrives.
        pageNum = 1;
        loadHome();
    }

    @Override public void onFailedClick()
    {
        // Retrying after a failure hides the failed view and takes the same refresh path as a
        // pull.
        loadingView.hideLoading();
        smartRefreshLayout.autoRefresh();
    }

    @Override public void itemClick(int position, View view)
    {
        NewItem newsItem = adapter.getItem(position);
        // The adapter's item is modified in place with app id 800 before the detail screen
        // receives it together with its list position.
        newsItem.setAppid(800);
        ActivityUtils.startNewsDetailActivity(currentActivity, new Intent(), new Bundle(), newsItem, 0, position);
    }

    @Keep public void afterLogin(LoginAccountEntity entity)
    {
        // Only a login of type PK_LIST reloads this feed; other login types are ignored.
        if (entity.loginType == LoginType.PK_LIST)
        {
            smartRefreshLayout.autoRefresh();
        }
    }

    @Keep public void updatePkItem(EBUpdatePkEntity entity)
    {
        // postion must index an existing data item. With 5 items, postion 4 passes and postion 5
        // returns early.
        if (adapter == null || adapter.getDataCount() == 0 || entity.postion < 0 || adapter.getDataCount() < entity.postion + 1)
        {
            return;
        }
        NewItem item = adapter.getItem(entity.postion);
        // The update is skipped when the item at that position has a different content id.
        if (item.getContentid().equals(entity.newItem.getContentid()))
        {
            item.setPkinfo(entity.newItem.getPkinfo());
            // Adapter positions count headers, so the data position is shifted by getHeaderCount.
            // With 2 headers, data position 3 refreshes adapter position 5.
            adapter.refreshItem(entity.postion + adapter.getHeaderCount());
        }
    }

    @Override public void onDestroy()
    {
        super.onDestroy();
        // Balances the two registrations made in initData.
        EventBus.getDefault().unregister(this);
    }

    private boolean isSlideEmpty(MenuListEntity data)
    {
        return data == null || data.getSlide() == null || data.getSlide().getLists() == null || data.getSlide().getLists().size() == 0;
    }

    @Override public void onSingleTouch(int position)
    {
        SlideNewsEntity slide = slideNewsView.getSlideEntity();
        // A tap with no slide data does nothing. Otherwise the detail screen gets the full slide
        // list and the tapped position.
        if (slide == null || slide.getLists() == null || slide.getLists().size() == 0)
        {
            return;
        }
        ActivityUtils.startNewsDetailActivity(currentActivity, position, slide.getLists());
    }

    private void loadHome()
    {
        // Only the home menu fetches slides; other menus go straight to the topic list.
        if (!isHomeMenu)
        {
            loadTopics();
            return;
        }
        // This result only feeds the slide header; topics are loaded afterwards whether the
        // request succeeds or fails.
        CTMediaCloudRequest.getInstance().requestPaoQuanHome(AccountUtils.getMemberId(currentActivity), 1, 2, MenuListEntity.class,
                new CmsSubscriber<MenuListEntity>(currentActivity)
                {
                    @Override public void onSuccess(MenuListEntity data)
                    {
                        // finishRefresh runs here and again when loadTopics answers.
                        finishRefresh();
                        if (isSlideEmpty(data))
                        {
                            // drops the slides an earlier refresh showed
                            showSlide(data);
                            loadTopics();
                        } else
                        {
                            showSlide(data);
                            loadTopics();
                        }
                    }

                    @Override public void onFailure(String error)
                    {
                        // A failed home request leaves the previous slide header in place and
                        // still loads topics, whose callbacks stop the indicators.
                        loadTopics();
                    }
                });
    }

    private void showSlide(MenuListEntity data)
    {
        // Removing first keeps a refresh from duplicating the slide header and drops it when the
        // new data has no slides.
        recyclerView.removeHeaderView(slideNewsView);
        if (!isSlideEmpty(data))
        {
            slideNewsView.setSlideData(data.getSlide());
            recyclerView.addHeaderView(slideNewsView);
        }
    }
}
