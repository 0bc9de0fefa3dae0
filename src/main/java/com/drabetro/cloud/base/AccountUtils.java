package com.drabetro.cloud.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.drabetro.cloud.entities.AccountEntity;

/** The signed-in member's account, kept as JSON in SharedPreferences. */
public class AccountUtils {

    private static final String PREFS = "account";
    private static final String KEY = "account_entity";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The signed-in account, or null when nobody is signed in. */
    public static AccountEntity getAccountEntity(Context context) {
        String json = prefs(context).getString(KEY, null);
        // Parsed afresh on each call, so changes to the returned object are kept only through
        // saveAccountEntity.
        return json == null ? null : JSON.parseObject(json, AccountEntity.class);
    }

    public static void saveAccountEntity(Context context, AccountEntity account) {
        // apply writes to disk in the background, but reads right after already see the new value.
        prefs(context).edit().putString(KEY, JSON.toJSONString(account)).apply();
    }

    public static void clearAccountEntity(Context context) {
        prefs(context).edit().remove(KEY).apply();
    }

    public static boolean isLogin(Context context) {
        // Being signed in means a non-empty member id, not merely a stored account.
        return !TextUtils.isEmpty(getMemberId(context));
    }

    /** The signed-in member's id, "" when nobody is signed in. */
    public static String getMemberId(Context context) {
        AccountEntity account = getAccountEntity(context);
        return account == null || account.getMemberid() == null ? "" : account.getMemberid();
    }

    /** The signed-in member's bound mobile number, "" when none. */
    public static String getMobile(Context context) {
        AccountEntity account = getAccountEntity(context);
        return account == null || account.getMobile() == null ? "" : account.getMobile();
    }
}
