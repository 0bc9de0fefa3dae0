package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.drabetro.cloud.analytics.ActionLogger;
import com.drabetro.cloud.changjiangribao.paoquan.fragment.PaoQuanHomeFragment;
import com.drabetro.cloud.fragments.MyHomeFragment;

import cn.cjn.zscd.R;

/**
 * The app's start and root screen: it sends the start log and hosts this slice's top-level pages
 * as tabs. It is also the target of a restart after an area switch and the IM notifications'
 * entrance.
 */
public class SplashActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Tab order matches the pages: tab i shows pages[i].
     */
    private static final int[] TAB_IDS = {R.id.tab_paoquan, R.id.tab_me};

    private Fragment[] pages;
    /**
     * Starts at -1 so the first showPage(0) is not mistaken for the current page.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        pages = new Fragment[]{new PaoQuanHomeFragment(), new MyHomeFragment()};
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        showPage(0);
        // Only on a fresh start. A recreation with saved state sends no second start log.
        if (savedInstanceState == null) {
            // the app's start: its start log, sent with whatever is queued
            ActionLogger.getInstance().addStartLog(this);
            ActionLogger.getInstance().flushLogs(this, true);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                showPage(i);
            }
        }
    }

    private void showPage(int index) {
        if (index == current || index >= pages.length) {
            return;
        }
        current = index;
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
        // Allowing state loss lets a tab switch go through even after the activity's state has
        // been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.page_container, pages[index]).commitAllowingStateLoss();
    }
}
