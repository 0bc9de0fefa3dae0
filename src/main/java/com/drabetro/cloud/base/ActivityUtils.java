package com.drabetro.cloud.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.cmstopcloud.librarys.utils.DialogUtils;
import com.drabetro.cloud.activities.LoginActivity;
import com.drabetro.cloud.changjiangribao.couqu.CouQuDetailActivity;
import com.drabetro.cloud.changjiangribao.paoquan.activity.PaoQuanDetailActivity;
import com.drabetro.cloud.changjiangribao.paoquan.activity.PkDetailActivity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import java.util.List;

import cn.cjn.zscd.R;

/** Screen-level helpers: sign-in, opening an item, and the points a member earns for actions. */
public class ActivityUtils {
    /** The app id of live rooms. */
    private static final int LIVE_APP = 806;

    /** Opens the login screen; after the sign-in it posts a LoginAccountEntity with loginType. */
    public static void startLoginActivity(Activity activity, LoginType loginType) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra(LoginActivity.EXTRA_LOGIN_TYPE, loginType);
        activity.startActivity(intent);
    }

    public static boolean isLogin(Context context) {
        return AccountUtils.isLogin(context);
    }

    /** Awards the signed-in member the points of action and toasts the points gained. */
    public static void getIntegarl(Context context, String action) {
        requestIntegarl(context, action, true);
    }

    /** Awards the signed-in member the points of action, silently. */
    public static void getIntegarlWithOutShow(Context context, String action) {
        requestIntegarl(context, action, false);
    }

    /** Tells why a permission is needed (messageRes) after it was denied for good; the listener answers the buttons. */
    public static void showPermDialog(Activity activity, int messageRes, DialogUtils.OnAlertDialogListener listener) {
        DialogUtils.getInstance(activity).createAlertDialog(null, activity.getString(messageRes), null, null, listener).show();
    }

    private static void requestIntegarl(final Context context, String action, final boolean show) {
        // Guests earn no points, so no request is sent.
        if (!AccountUtils.isLogin(context)) {
            return;
        }
        CTMediaCloudRequest.getInstance().getIntegarl(AccountUtils.getMemberId(context), action, new CmsSubscriber<String>(context) {
            @Override
            public void onSuccess(String points) {
                // Toasts only for a real gain. E.g. "5" toasts, while "0" or "" stays silent.
                if (show && !TextUtils.isEmpty(points) && !"0".equals(points)) {
                    Toast.makeText(context, context.getString(R.string.integarl_added, points), Toast.LENGTH_SHORT).show();
                }
            }

            // Failures are dropped without a message.
            @Override
            public void onFailure(String message) {
            }
        });
    }

    /** The app's theme colour, which marks selected states (liked, collected). */
    public static int getThemeColor(Context context) {
        return context.getResources().getColor(R.color.color_ee1a1a);
    }

    /** Opens the detail screen of the item at position in items (a slide or a ranked list). */
    public static void startNewsDetailActivity(Activity activity, int position, List<NewItem> items) {
        // position must lie within items. It is also passed on as the PK item's "position".
        startNewsDetailActivity(activity, new Intent(), new Bundle(), items.get(position), 0, position);
    }

    /**
     * Opens an item's detail screen by its kind: a live room on CouQuDetailActivity; a PK item
     * (style "pk") on PkDetailActivity with "contentId" and "position" (its index in the list it
     * was tapped in); any other forum item on PaoQuanDetailActivity with "contentId" and "newItem".
     * bundle carries the caller's own extras, if any; type is not read by these routes.
     */
    public static void startNewsDetailActivity(Activity activity, Intent intent, Bundle bundle, NewItem item, int type, int position) {
        // Live rooms get only "liveId". The bundle is not added here, so the caller's extras don't
        // reach CouQuDetailActivity.
        if (item.getAppid() == LIVE_APP) {
            intent.setClass(activity, CouQuDetailActivity.class);
            intent.putExtra("liveId", item.getContentid());
            activity.startActivity(intent);
        } else {
            bundle.putString("contentId", item.getContentid());
            if ("pk".equals(item.getStyle())) {
                intent.setClass(activity, PkDetailActivity.class);
                bundle.putInt("position", position);
            } else {
                intent.setClass(activity, PaoQuanDetailActivity.class);
                bundle.putSerializable("newItem", item);
            }
            // putExtras merges the bundle into whatever extras the intent already carries.
            activity.startActivity(intent.putExtras(bundle));
        }
    }
}
