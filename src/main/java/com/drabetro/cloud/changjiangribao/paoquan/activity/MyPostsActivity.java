/*
 * Shows the user's own submissions in three tabs (under review, passed and rejected), each a list
 * fragment told its status through a "liststatus" argument. Views are bound first, and initView
 * sets the title. afterViewInit then builds the pager adapter, whose constructor calls
 * createFragment three times, links the tab indicator and picks the opening tab. Subclasses change
 * the list type by overriding createFragment and change the title after calling super.
 */
package com.drabetro.cloud.changjiangribao.paoquan.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import cn.cjn.zscd.R;

import com.drabetro.cloud.adapters.LazyFragmentPagerAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.changjiangribao.paoquan.fragment.MyPostsFragment;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.TitleView;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class MyPostsActivity extends BaseFragmentActivity {

    @BindView(R.id.title_view)
    protected TitleView titleView;
    @BindView(R.id.indicator)
    protected TabPageIndicator indicator;
    @BindView(R.id.view_pager)
    protected ViewPager viewPager;

    /**
     * Created in afterViewInit, so it is still null during initData and initView.
     */
    private PostsPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_my_posts;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }


    @Override
    protected void initView() {
        titleView.setTitle(R.string.my_poster);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The indicator is linked only after the adapter is set, because ViewPagerIndicator's
     * setViewPager refuses a pager without an adapter.
     */
    @Override
    protected void afterViewInit() {
        pagerAdapter = new PostsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
        // Picks the opening tab from the item's status: 1 and above open tab 1 (pass; a complaint's
        // 1 awaiting reply and 2 replied), -1 opens tab 2 (reject), 0 or a missing item tab 0.
        if (getIntent() != null) {
            // Open the tab matching the item's review status
            NewItem newItem = (NewItem) getIntent().getSerializableExtra("newItem");
            int currentItem;
            // A status of 3 also lands on tab 1, since the test is >= 1 rather than an exact
            // match.
            if (newItem != null && newItem.getStatus() >= 1) {
                currentItem = 1;
            } else if (newItem != null && newItem.getStatus() == -1) {
                currentItem = 2;
            } else {
                currentItem = 0;
            }
            viewPager.setCurrentItem(currentItem);
        }
    }

    /**
     * Hook called once per tab while the adapter is built; each call must return a new fragment,
     * because each instance gets its own arguments Bundle.
     */
    protected BaseFragment createFragment() {
        return new MyPostsFragment();
    }

    class PostsPagerAdapter extends LazyFragmentPagerAdapter {
        /**
         * The index in this list is the tab position, so its order must match getPageTitle and the
         * status mapping in afterViewInit.
         */
        private List<BaseFragment> fragments = new ArrayList<>();

        private PostsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            loadTabs();
        }

        private void loadTabs() {
            BaseFragment auditFragment = createFragment();
            Bundle auditArgs = new Bundle();
            auditArgs.putString("liststatus", "audit");
            // Arguments are set before the fragment is attached to any manager, as Android
            // requires.
            auditFragment.setArguments(auditArgs);
            fragments.add(auditFragment);

            BaseFragment passFragment = createFragment();
            Bundle passArgs = new Bundle();
            passArgs.putString("liststatus", "pass");
            passFragment.setArguments(passArgs);
            fragments.add(passFragment);

            BaseFragment rejectFragment = createFragment();
            Bundle rejectArgs = new Bundle();
            rejectArgs.putString("liststatus", "reject");
            rejectFragment.setArguments(rejectArgs);
            fragments.add(rejectFragment);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in loadTabs rather than a new one, so repeated calls for
            // a position give the same fragment.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions 0 and 1 name the first two tabs; default covers position 2, the reject
            // tab.
            switch (position) {
                case 0:
                    return getText(R.string.contribution_audit);
                case 1:
                    return getText(R.string.has_passed);
                default:
                    return getText(R.string.not_pass);
            }
        }
    }
}
