/*
 * Adds and removes pager pages as fragments through one FragmentTransaction, which instantiateItem
 * and destroyItem build up and finishUpdate commits, so each pager update becomes a single commit.
 * primary tracks the page whose menu and user-visible hint are on. setPrimaryItem moves them to a
 * new page, and instantiateItem switches them off for every other page. getItemPosition finds a
 * fragment by identity among the subclass's current getItem results.
 */
package com.drabetro.cloud.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * A ViewPager adapter of fragments. Only the shown page is marked visible to the user
 * (setUserVisibleHint), so pages can load when first shown. The fragment list may be rebuilt:
 * notifyDataSetChanged then removes the fragments that are no longer in it.
 */
public abstract class LazyFragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    /**
     * Opened by the first instantiateItem or destroyItem of a pager update and set back to null by
     * finishUpdate.
     */
    private FragmentTransaction transaction;
    private Fragment primary;

    public LazyFragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = getItem(position);
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // A detached fragment is still held by the manager and only needs its view rebuilt. A
        // fragment never added goes into the pager's container by id, and one already added is
        // left as it is.
        if (fragment.isDetached()) {
            transaction.attach(fragment);
        } else if (!fragment.isAdded()) {
            transaction.add(container.getId(), fragment);
        }
        if (fragment != primary) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        Fragment fragment = (Fragment) object;
        // Pages dropped from the list are removed for good; pages still in it are only detached,
        // so their state is kept for when the pager shows them again.
        if (getItemPosition(object) == POSITION_NONE) {
            transaction.remove(fragment);
        } else {
            transaction.detach(fragment);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != primary) {
            if (primary != null) {
                primary.setMenuVisibility(false);
                primary.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            primary = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Allowing state loss stops a commit made after the activity saved its state from
            // throwing. executePendingTransactions then runs it at once, so the fragments' views
            // exist before the pager matches them in isViewFromObject.
            transaction.commitAllowingStateLoss();
            transaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    /** The fragment's page, or POSITION_NONE once it is no longer in the list. */
    @Override
    public int getItemPosition(Object object) {
        // getItem is called for each index and compared by identity, so it must return the same
        // fragment object every time. A fresh fragment per call would make every page
        // POSITION_NONE and get it removed.
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i) == object) {
                return i;
            }
        }
        return POSITION_NONE;
    }
}
