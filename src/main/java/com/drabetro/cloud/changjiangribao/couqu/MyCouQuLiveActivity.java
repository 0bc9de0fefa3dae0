package com.drabetro.cloud.changjiangribao.couqu;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.cjn.zscd.R;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.changjiangribao.list.fragment.BaseFlutterFragment;

/**
 * My lives: the member's live rooms, a Flutter page (route "myLive") hosted in BaseFlutterFragment.
 * From there the page opens creating a room, the host's pages and watching a room.
 */
public class MyCouQuLiveActivity extends BaseActivity {
    private BaseFlutterFragment fragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_couqu_live;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        // The route argument tells the hosted Flutter page which screen to show.
        fragment = new BaseFlutterFragment();
        Bundle args = new Bundle();
        args.putString("route", "myLive");
        fragment.setArguments(args);
        // State loss is allowed, so the commit never throws after the state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.my_live_container, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Flutter page gets the back key first; true means it handled it, e.g. by popping its
        // own route.
        if (keyCode == KeyEvent.KEYCODE_BACK && fragment.onKeyCodeBack()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
    }
}
