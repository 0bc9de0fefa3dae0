/*
 * Hosts the post feed screen: a title bar with back, search and post buttons, two menu headers,
 * and a container that holds a PaoQuanAreaFragment. initData reads an optional serialized menu
 * entity, and its name becomes the title, with a string resource used when it is absent. After the
 * views are ready, the headers are filled from a menu request only when
 * AreaSiteManager.isSite10004() is true, while the feed fragment is shown in every case.
 */
package com.drabetro.cloud.changjiangribao.paoquan.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.cjn.zscd.R;

import com.drabetro.cloud.utils.StatusBarHelper;
import com.drabetro.cloud.activities.BoundMobileActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.changjiangribao.list.utils.AreaSiteManager;
import com.drabetro.cloud.changjiangribao.paoquan.activity.PostActivity;
import com.drabetro.cloud.changjiangribao.paoquan.entity.PaoQuanMenuListEntity;
import com.drabetro.cloud.changjiangribao.paoquan.view.PaoQuanTopicHeader;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;

public class PaoQuanHomeFragment extends BaseFragment {

    /**
     * Read from the "entity" argument; stays null when the fragment has no arguments, which
     * initView handles.
     */
    private MenuChildEntity menuChild;

    @BindView(R.id.topic_header)
    PaoQuanTopicHeader topicHeader;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.text)
    TextView title;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.area_header)
    PaoQuanTopicHeader areaHeader;
    @BindView(R.id.loading_view)
    LoadingView loadingView;
    @BindView(R.id.send_post_layout)
    ImageView sendPostLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_paoquan_home;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Colours the status bar white before the views are built.
        StatusBarHelper.setStatusBarColor(currentActivity, Color.WHITE, true);
        if(getArguments() != null){
        menuChild = (MenuChildEntity) getArguments().getSerializable("entity");
    }
    }

    @Override
    protected void initView(View view) {
        title.setText(menuChild != null ? menuChild.getName() : getString(R.string.pao_quan));
        back.setOnClickListener(this);
        search.setOnClickListener(this);
        // All three clicks go to onClick, which dispatches on the view id.
        sendPostLayout.setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        // The menu request is asynchronous, so the feed fragment is normally in place before the
        // headers are filled.
        if (AreaSiteManager.isSite10004()) {
            loadPaoQuanMenus();
        }
        showAreaFragment();
    }

    private void loadPaoQuanMenus() {
        CTMediaCloudRequest.getInstance().requestPaoQuanMenus(PaoQuanMenuListEntity.class,
                new CmsSubscriber<PaoQuanMenuListEntity>(currentActivity) {
                    @Override
                    public void onSuccess(PaoQuanMenuListEntity result) {
                        handleMenus(result);
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
    }

    private void handleMenus(PaoQuanMenuListEntity result) {
        // Returns early only for a null result or when both lists are empty; if just one is
        // non-empty, both headers are still set, so one may get null or an empty list.
        if (isMenuEmpty(result)) {
            return;
        }
        // areaHeader takes the domain menus and topicHeader takes the area menus.
        areaHeader.setMenuItems(result.getDomain_menus());
        topicHeader.setMenuItems(result.getArea_menus());
    }

    private boolean isMenuEmpty(PaoQuanMenuListEntity result) {
        return result == null || ((result.getArea_menus() == null || result.getArea_menus().size() == 0) && (result.getDomain_menus() == null || result.getDomain_menus().size() == 0));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                currentActivity.finish();
                break;
            case R.id.search:
                break;
            case R.id.send_post_layout:
                checkLoginAndPost();
                break;
        }
    }

    /**
     * Repeats PaoQuanAreaFragment's login and mobile-binding checks, so a change to this flow must
     * be made in both places.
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

    private void showAreaFragment() {
        // Each call creates a new instance, and replace swaps out whatever fragment R.id.container
        // already holds.
        PaoQuanAreaFragment areaFragment = new PaoQuanAreaFragment();
        // Allowing state loss so the commit does not throw if state has already been saved.
        getFragmentManager().beginTransaction().replace(R.id.container, areaFragment).commitAllowingStateLoss();
    }
}
