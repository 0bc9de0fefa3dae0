/*
 * Reuses the three-tab posts screen for complaints: each tab's fragment becomes a complaints list
 * and the page gets its own title. After the parent's setup runs, it also records the current time
 * as the complaint list's start date.
 */
package com.drabetro.cloud.changjiangribao.paoquan.activity;

import android.os.Bundle;

import cn.cjn.zscd.R;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.SharePreferenceHelper;
import com.drabetro.cloud.changjiangribao.paoquan.fragment.MyComplaintsFragment;

public class MyComplaintsActivity extends MyPostsActivity {

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Stored in whole seconds since the epoch, not milliseconds; each opening of the screen
        // overwrites it.
        SharePreferenceHelper.setMyComplaintListStartDate(this, System.currentTimeMillis() / 1000L);
    }

    @Override
    protected void initView() {
        super.initView();
        titleView.setTitle(R.string.my_leave_message);
    }

    @Override
    protected BaseFragment createFragment() {
        return new MyComplaintsFragment();
    }
}
