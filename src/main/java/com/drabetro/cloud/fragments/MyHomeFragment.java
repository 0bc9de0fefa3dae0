/*
 * Builds the "my" home page on top of FiveMyFragment: it binds the entry rows to click handling,
 * tints icons, loads a header background from the splash data and adjusts login-dependent hints.
 * Logout runs through EventBus: initData registers the logout method for EBLogoutActionEntity
 * events, logout calls the inherited performLogout with the current member id, and the overridden
 * postLogoutResult posts an EBLogoutResultEntity. Clicks pass to the superclass onClick first and
 * are then routed by view id, with the comment, history and live entries sending logged-out users
 * to the login screen instead.
 */
package com.drabetro.cloud.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cjn.zscd.R;

import com.drabetro.cloud.activities.FiveCollectsNewsActivity;
import com.drabetro.cloud.activities.MyCommentListActivity;
import com.drabetro.cloud.activities.MyFooterprintActivity;
import com.drabetro.cloud.activities.MySettingsActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.changjiangribao.couqu.MyCouQuLiveActivity;
import com.drabetro.cloud.changjiangribao.list.config.ListConfig;
import com.drabetro.cloud.entities.EBLogoutActionEntity;
import com.drabetro.cloud.entities.EBLogoutResultEntity;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.cloud.helper.PageNavigator;
import com.drabetro.cloud.invite.InviteActivity;
import com.drabetro.cloud.listener.LoginType;
import com.cmstopcloud.librarys.utils.BgTool;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

public class MyHomeFragment extends FiveMyFragment {

    private ImageView settingsIcon;
    private ImageView userIconRight;
    private ImageView bgUserView;

    /**
     * Registers this fragment for EBLogoutActionEntity events only, so other event types posted on
     * the default bus do not reach logout.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // "logout" is looked up by name, so the method is kept from shrinking
        EventBus.getDefault().register(this, "logout", EBLogoutActionEntity.class);
    }


    /**
     * Reads the member id from AccountUtils when the event arrives, so the logout applies to
     * whichever account is current then; the event object carries no data and is ignored.
     */
    @Keep
    public void logout(EBLogoutActionEntity entity) {
        performLogout(AccountUtils.getMemberId(currentActivity));
    }


    @Override
    protected void postLogoutResult() {
        EventBus.getDefault().post(new EBLogoutResultEntity());
    }

    /**
     * Runs the superclass behaviour first, then hides badge with GONE so it takes no layout space.
     */
    @Override
    protected void hideBadge() {
        super.hideBadge();
        badge.setVisibility(View.GONE);
    }

    /**
     * Calls super.initView before touching the inherited topBar and avatar fields, then wires a
     * click listener for each entry row to this fragment's onClick.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        Typeface typeFace = BgTool.getTypeFace(currentActivity, true);
        settingsIcon = findView(R.id.settings);
        // SRC_ATOP paints white only over the icon's opaque pixels, keeping its alpha; the arrow
        // below uses SRC_IN, which also shows white only where the image has pixels.
        settingsIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        settingsIcon.setOnClickListener(this);
        userIconRight = findView(R.id.my_user_icon_right);
        userIconRight.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        topBar.setBackgroundResource(R.color.color_ff4343);
        avatar.setBackgroundColor(Color.TRANSPARENT);

        ((TextView) findView(R.id.study_strong_china_right)).setTypeface(typeFace);
        ((TextView) findView(R.id.work_hall_right)).setTypeface(typeFace);
        ((TextView) findView(R.id.my_history_right)).setTypeface(typeFace);
        ((TextView) findView(R.id.my_invite_right)).setTypeface(typeFace);
        ((TextView) findView(R.id.my_live_right)).setTypeface(typeFace);

        findView(R.id.my_attention).setOnClickListener(this);
        findView(R.id.study_strong_china).setOnClickListener(this);
        findView(R.id.work_hall).setOnClickListener(this);
        findView(R.id.my_new_comment).setOnClickListener(this);
        findView(R.id.my_history).setOnClickListener(this);
        findView(R.id.my_invite).setOnClickListener(this);
        findView(R.id.my_new_collect).setOnClickListener(this);
        findView(R.id.my_live).setOnClickListener(this);
        //登录、积分商城和抽奖入口
        findView(R.id.my_login_layout).setOnClickListener(this);
        // The integral mall and prize draw rows go through the inherited initEntryView rather than
        // a listener set here.
        initEntryView(R.id.my_integralmall_layout);
        initEntryView(R.id.my_prize_draw_layout);
        bgUserView = findView(R.id.bg_user_view);
        loadHeaderBackground();
        // The work hall row is made visible only when ListConfig enables it; otherwise the layout
        // decides its visibility.
        if (ListConfig.isWorkHallEnabled()) findView(R.id.work_hall).setVisibility(View.VISIBLE);
    }

    /**
     * Empty, so a tap on the study_strong_china row does nothing.
     */
    private void openStudyStrongChina() {
    }

    /**
     * Leaves bgUserView untouched when there is no splash entity or its header background URL is
     * empty, so the layout's own background stays.
     */
    private void loadHeaderBackground() {
        SplashStartEntity entity = AppData.getInstance().getSplashStartEntity(currentActivity);
        if (entity == null) return;
        String headerBackground = entity.getHeaderbackground();
        if (!TextUtils.isEmpty(headerBackground)) {
            imageLoader.displayImage(headerBackground, bgUserView, ImageOptionsUtils.getListOptions(18));
        }
    }

    @Override
    protected void setDefaultAvatar() {
        avatar.setImageResource(R.drawable.icon_default_avatar);
    }


    /**
     * isLogin is read before super.onClick runs, so the branches below use the login state as it
     * was when the tap arrived, even if the superclass changes it.
     */
    @Override
    public void onClick(View v) {
        boolean isLogin = ActivityUtils.isLogin(currentActivity);
        super.onClick(v);
        switch (v.getId()) {

            // The attention and collect rows open the same collections screen, with no login
            // check.
            case R.id.my_attention:
            case R.id.my_new_collect:
                startActivity(new Intent(currentActivity, FiveCollectsNewsActivity.class));
                break;
            case R.id.my_new_comment:
                if (!isLogin) {
                    ActivityUtils.startLoginActivity(currentActivity, LoginType.MYCOMMENT);
                } else {
                    openActivity(MyCommentListActivity.class);
                }
                break;
            case R.id.my_history:
                if (!isLogin) {
                    ActivityUtils.startLoginActivity(currentActivity, LoginType.LOGIN);
                } else {
                    openActivity(MyFooterprintActivity.class);
                }
                break;
            case R.id.my_live:
                if (!isLogin) {
                    ActivityUtils.startLoginActivity(currentActivity, LoginType.LOGIN);
                } else {
                    startActivity(new Intent(currentActivity, MyCouQuLiveActivity.class));
                }

                break;
            case R.id.my_invite:
                Intent intent = new Intent();
                intent.setClass(currentActivity, InviteActivity.class);
                startActivity(intent);
                break;
            case R.id.settings:
                startActivity(new Intent(currentActivity, MySettingsActivity.class));
                break;
            case R.id.study_strong_china:
                openStudyStrongChina();
                break;
            case R.id.work_hall:
                PageNavigator.openPage(currentActivity, currentActivity.getString(R.string.work_hall), "212", true, 0,
                        currentActivity.getString(R.string.me));
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_home;
    }


    @Override
    protected DisplayImageOptions getAvatarOptions() {
        return ImageOptionsUtils.getOptions(R.drawable.icon_default_avatar);
    }

    /**
     * INVISIBLE keeps infoView's space in the layout, unlike the GONE used for badge.
     */
    @Override
    protected void hideInfoView() {
        infoView.setVisibility(View.INVISIBLE);
    }

    /**
     * Logged out: shows the login prompt text with no icon. Logged in: only puts a square coin
     * icon, sized from DIMEN_12DP, at the start and leaves the text and visibility as they were.
     */
    @Override
    protected void updateServiceHint() {
        if (!AccountUtils.isLogin(currentActivity)) {
            serviceHint.setVisibility(View.VISIBLE);
            serviceHint.setText(R.string.login_to_more_service);
            serviceHint.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable coin = currentActivity.getResources().getDrawable(R.drawable.icon_coin);
            int dimensionPixelSize = currentActivity.getResources().getDimensionPixelSize(R.dimen.DIMEN_12DP);
            // setCompoundDrawables uses the drawable's bounds, so they must be set here or the
            // icon would have no size.
            coin.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            serviceHint.setCompoundDrawables(coin, null, null, null);
        }
    }

    @Override
    protected void setLoginPrompt() {
        loginText.setText(R.string.login_or_register);
    }

    /**
     * Only the service hint is refreshed here.
     */
    @Override
    protected void refreshLoginState() {
        updateServiceHint();

    }
}
