/*
 * Shows topic tabs, one list fragment per menu, each given its menu id under "menuId". Menus come
 * from the launching intent when present, otherwise from a network request. Either way, showMenus
 * loads them into the adapter, moves the pager to the menu matching menuItem and rebuilds the tab
 * strip. A new intent replaces both fields and repeats afterViewInit, reusing the adapter created
 * in initView.
 */
package com.drabetro.cloud.changjiangribao.paoquan.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import cn.cjn.zscd.R;

import com.drabetro.cloud.utils.StatusBarHelper;
import com.drabetro.cloud.activities.FiveSearchNewsActivity;
import com.drabetro.cloud.adapters.LazyFragmentPagerAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.changjiangribao.paoquan.PaoQuanNavigator;
import com.drabetro.cloud.changjiangribao.paoquan.entity.PaoQuanMenuItem;
import com.drabetro.cloud.changjiangribao.paoquan.entity.PaoQuanMenuListEntity;
import com.drabetro.cloud.changjiangribao.paoquan.fragment.PaoQuanTopicFragment;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class PaoQuanTopicActivity extends BaseFragmentActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.topic_header)
    TabPageIndicator topicHeader;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    private TopicPagerAdapter pagerAdapter;
    /**
     * Shared with the adapter by reference after setMenus, not copied.
     */
    private ArrayList<PaoQuanMenuItem> menuItems;
    private PaoQuanMenuItem menuItem;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_paoquan_topic;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            menuItems = (ArrayList<PaoQuanMenuItem>) getIntent().getSerializableExtra("menuItems");
            menuItem = (PaoQuanMenuItem) getIntent().getSerializableExtra("menuItem");
        }
        StatusBarHelper.setStatusBarColor(this, Color.WHITE, true);
    }

    /**
     * setIntent is not called here, so getIntent still returns the first intent; only the two
     * fields carry the new values.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            menuItems = (ArrayList<PaoQuanMenuItem>) intent.getSerializableExtra("menuItems");
            menuItem = (PaoQuanMenuItem) intent.getSerializableExtra("menuItem");
        }
        afterViewInit();
    }

    @Override
    protected void initView() {
        back.setOnClickListener(this);
        search.setOnClickListener(this);

        pagerAdapter = new TopicPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        topicHeader.setViewPager(viewPager);
    }

    @Override
    protected void afterViewInit() {
        // An empty list is treated like a missing one and triggers a fetch.
        if (menuItems != null && menuItems.size() > 0) {
            showMenus();
        } else {
            loadMenus();
        }
    }

    private void loadMenus() {
        CTMediaCloudRequest.getInstance().requestPaoQuanMenus(PaoQuanMenuListEntity.class, new CmsSubscriber<PaoQuanMenuListEntity>(this) {
            @Override
            public void onSuccess(PaoQuanMenuListEntity result) {
                menuItems = PaoQuanNavigator.buildMenuItems(result);
                showMenus();
            }

            // Nothing is shown on failure; the pager keeps whatever pages it had, which is none on
            // a first load.
            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * Linear search by menu id: with ids [a, b, c] and selected id b it returns 1, and with no
     * match it falls back to the first tab, 0.
     */
    private int findSelectedIndex() {
        for (int i = 0; i < menuItems.size(); i++) {
            if (menuItems.get(i).getMenuid().equals(menuItem.getMenuid())) {
                return i;
            }
        }
        return 0;
    }

    private void showMenus() {
        // The adapter must hold the pages before setCurrentItem, or the pager has no position to
        // move to; the tab strip is notified last so it reads the new titles.
        pagerAdapter.setMenus(menuItems);
        viewPager.setCurrentItem(findSelectedIndex());
        topicHeader.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search:
                startActi(FiveSearchNewsActivity.class);
                break;
        }
    }

    class TopicPagerAdapter extends LazyFragmentPagerAdapter {

        private List<BaseFragment> fragments = new ArrayList<>();
        /**
         * Shadows the activity field of the same name; getPageTitle reads this one.
         */
        private List<PaoQuanMenuItem> menuItems = new ArrayList<>();

        private TopicPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        private void setMenus(List<PaoQuanMenuItem> menus) {
            // Clearing comes before the null check, so null menus leave zero pages and send no
            // change notification.
            this.menuItems = menus;
            fragments.clear();
            if (menus == null) {
                return;
            }
            for (PaoQuanMenuItem item : menuItems) {
                PaoQuanTopicFragment fragment = new PaoQuanTopicFragment();
                Bundle bundle = new Bundle();
                bundle.putString("menuId", item.getMenuid());
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return menuItems.get(position).getName();
        }
    }
}
