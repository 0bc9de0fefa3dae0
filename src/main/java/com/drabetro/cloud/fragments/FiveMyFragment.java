package com.drabetro.cloud.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.cloud.activities.FiveWebsiteMailActivity;
import com.drabetro.cloud.activities.MyCommentListActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.changjiangribao.list.adapter.AreaSiteAdapter;
import com.drabetro.cloud.changjiangribao.list.entity.AreaSiteEntity;
import com.drabetro.cloud.changjiangribao.list.entity.AreaSiteListEntity;
import com.drabetro.cloud.changjiangribao.list.utils.AreaSiteManager;
import com.drabetro.cloud.changjiangribao.paoquan.activity.ComplaintsActivity;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.cjn.zscd.R;
import de.greenrobot.event.EventBus;

/**
 * The Me page's base: the top bar with the login row (avatar, name, info, service hint, badge),
 * the entry rows and the area site switch. The rows follow the sign-in: a LoginAccountEntity
 * redraws them, performLogout clears the account and announces it through postLogoutResult.
 * An entry row is one initEntryView call: the row's id, the page it opens and whether it needs
 * a signed-in member (a sign-in comes first otherwise).
 */
public abstract class FiveMyFragment extends BaseFragment {

    protected View topBar;
    protected ImageView avatar;
    protected TextView loginText;
    protected TextView infoView;
    protected TextView serviceHint;
    protected TextView badge;

    private final SparseArray<Class<? extends android.app.Activity>> entries = new SparseArray<>();
    private final Set<Integer> loginEntries = new HashSet<>();

    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this, "afterLogin", LoginAccountEntity.class);
    }

    @Override
    protected void initView(View view) {
        topBar = findView(R.id.my_top_bar);
        avatar = findView(R.id.my_user_icon);
        loginText = findView(R.id.my_login_text);
        infoView = findView(R.id.my_info_view);
        serviceHint = findView(R.id.my_service_hint);
        badge = findView(R.id.my_badge);
        initEntryView(R.id.my_website_mail, FiveWebsiteMailActivity.class, true);
        initEntryView(R.id.my_new_complaint, ComplaintsActivity.class, false);
        initEntryView(R.id.my_area_site);
    }

    @Override
    protected void afterViewInit() {
        refreshViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshLoginState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /** Makes the row a tap target handled in onClick. */
    protected void initEntryView(int id) {
        findView(id).setOnClickListener(this);
    }

    /** An entry row that opens page, after a sign-in when needLogin and nobody is signed in. */
    protected void initEntryView(int id, Class<? extends android.app.Activity> page, boolean needLogin) {
        entries.put(id, page);
        if (needLogin) {
            loginEntries.add(id);
        }
        initEntryView(id);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        boolean isLogin = AccountUtils.isLogin(currentActivity);
        if (id == R.id.my_login_layout) {
            if (!isLogin) {
                ActivityUtils.startLoginActivity(currentActivity, LoginType.LOGIN);
            }
        } else if (id == R.id.my_area_site) {
            requestAreaSites();
        } else if (entries.get(id) != null) {
            if (loginEntries.contains(id) && !isLogin) {
                ActivityUtils.startLoginActivity(currentActivity, LoginType.LOGIN);
            } else {
                openActivity(entries.get(id));
            }
        }
    }

    /** Called by EventBus after a sign-in; a sign-in started for my comments goes on to them. */
    public void afterLogin(LoginAccountEntity entity) {
        refreshViews();
        if (entity.loginType == LoginType.MYCOMMENT) {
            openActivity(MyCommentListActivity.class);
        }
    }

    /** Signs the member out on this device, redraws the rows and announces it. */
    protected void performLogout(String memberId) {
        AccountUtils.clearAccountEntity(currentActivity);
        refreshViews();
        postLogoutResult();
    }

    protected void postLogoutResult() {
    }

    /** Draws the login row for the current account. */
    protected void refreshViews() {
        AccountEntity account = AccountUtils.getAccountEntity(currentActivity);
        if (account == null) {
            setLoginPrompt();
            setDefaultAvatar();
            hideInfoView();
            hideBadge();
        } else {
            loginText.setText(account.getNickname());
            infoView.setVisibility(View.VISIBLE);
            infoView.setText(TextUtils.isEmpty(account.getMobile()) ? getString(R.string.my_no_mobile) : account.getMobile());
            serviceHint.setText(R.string.my_service_hint);
            imageLoader.displayImage(account.getThumb(), avatar, getAvatarOptions());
        }
        updateServiceHint();
    }

    /** Redraws what depends on the sign-in when the page shows again. */
    protected void refreshLoginState() {
        refreshViews();
    }

    protected void hideBadge() {
        badge.setText(null);
    }

    protected void setDefaultAvatar() {
        avatar.setImageResource(R.drawable.icon_default_avatar);
    }

    protected DisplayImageOptions getAvatarOptions() {
        return ImageOptionsUtils.getHeadOptions();
    }

    protected void hideInfoView() {
        infoView.setVisibility(View.GONE);
    }

    protected void updateServiceHint() {
    }

    protected void setLoginPrompt() {
        loginText.setText(R.string.login_or_register);
    }

    /** The area sites from the server, to pick one: the app then restarts on it. */
    private void requestAreaSites() {
        CTMediaCloudRequest.getInstance().requestAreaSiteList(AreaSiteListEntity.class, new CmsSubscriber<AreaSiteListEntity>(currentActivity) {
            @Override
            public void onSuccess(AreaSiteListEntity data) {
                if (isAdded() && data != null && data.getInfo() != null) {
                    showAreaSites(data.getInfo());
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.show(currentActivity, message);
            }
        });
    }

    private void showAreaSites(final List<AreaSiteEntity> sites) {
        AreaSiteAdapter adapter = new AreaSiteAdapter();
        adapter.setData(sites);
        final String current = AreaSiteManager.getSiteId(currentActivity);
        int selected = -1;
        for (int i = 0; i < sites.size(); i++) {
            if (current.equals(sites.get(i).getSiteid())) {
                selected = i;
            }
        }
        adapter.setSelectedPosition(selected);
        new AlertDialog.Builder(currentActivity).setTitle(R.string.my_area_site).setAdapter(adapter, (dialog, which) -> {
            AreaSiteEntity site = sites.get(which);
            if (!current.equals(site.getSiteid())) {
                AreaSiteManager.saveSiteAndClearCache(currentActivity, site.getSiteid(), site.getSecret());
            }
        }).show();
    }
}
