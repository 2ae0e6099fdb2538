/*
 * Stores the app's values as strings behind static getters, setters and removers, keyed by the
 * constants below. Every accessor opens the file through prefs, so any Context can be passed.
 * Writes use apply, so a value can be read back at once, and the disk write follows in the
 * background. Removers take several keys at once, so related values change in a single edit.
 */
package com.tormefen.kialife.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values, in one SharedPreferences file. A missing value reads as null. The login
 * token (account) and the mobile (vehicle id) make up the stored login; a non-empty token means a
 * user is logged in. The three badge counts are written together by the push service and each is
 * cleared by the screen that shows it; an empty count means no badge.
 */
public class AppPreferenceStore {
    /**
     * These key strings are the names stored on disk. Changing one leaves values written under the
     * old name unread.
     */
    private static final String PREFS_NAME = "kialife";
    private static final String KEY_ACCOUNT = "location_text";
    private static final String KEY_VEHICLE_ID = "ur";
    private static final String KEY_INIT_INFO = "init_info";
    private static final String KEY_REG_ID = "reg_id";
    private static final String KEY_BADGE_NUM = "badge_num";
    private static final String KEY_UNREAD_COUNT = "unread_count";
    private static final String KEY_OWN_BADGE_NUM = "own_badge_num";

    /**
     * Going through the application context means callers may pass an activity, service or test
     * context and still reach the same file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The null default is what makes a missing key read as null instead of an empty string.
     */
    private static String get(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    private static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * All keys are removed in one editor and one apply, so readers never see some of them gone and
     * others still present.
     */
    private static void remove(Context context, String... keys) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }

    public static void setAccount(Context context, String token) {
        put(context, KEY_ACCOUNT, token);
    }

    public static String getAccount(Context context) {
        return get(context, KEY_ACCOUNT);
    }

    /**
     * The stored login, read from the same value as getAccount.
     */
    public static String getLoginAccount(Context context) {
        return getAccount(context);
    }

    public static void setVehicleId(Context context, String mobile) {
        put(context, KEY_VEHICLE_ID, mobile);
    }

    public static String getVehicleId(Context context) {
        return get(context, KEY_VEHICLE_ID);
    }

    /**
     * Forgets the stored login: the token and the mobile.
     */
    public static void clearLoginData(Context context) {
        // The token and the mobile are dropped together, so no reader is left with a mobile but no
        // token.
        remove(context, KEY_ACCOUNT, KEY_VEHICLE_ID);
    }

    public static void saveInitInfo(Context context, String initInfoJson) {
        put(context, KEY_INIT_INFO, initInfoJson);
    }

    public static String getInitInfo(Context context) {
        return get(context, KEY_INIT_INFO);
    }

    public static void savePushToken(Context context, String token) {
        put(context, KEY_REG_ID, token);
    }

    public static String getRegid(Context context) {
        return get(context, KEY_REG_ID);
    }

    /**
     * Sets all three badge counts to the unread count of a new message.
     */
    public static void setBadges(Context context, String count) {
        // All three counts go through one editor, so they change together. This is why each
        // screen's clear method can remove its own count without touching the other two.
        prefs(context).edit().putString(KEY_BADGE_NUM, count).putString(KEY_UNREAD_COUNT, count)
                .putString(KEY_OWN_BADGE_NUM, count).apply();
    }

    public static String getBadgeNum(Context context) {
        return get(context, KEY_BADGE_NUM);
    }

    public static void clearBadgeNum(Context context) {
        remove(context, KEY_BADGE_NUM);
    }

    public static String getUnreadCount(Context context) {
        return get(context, KEY_UNREAD_COUNT);
    }

    public static void clearUnreadCount(Context context) {
        remove(context, KEY_UNREAD_COUNT);
    }

    public static String getOwnBadgeNum(Context context) {
        return get(context, KEY_OWN_BADGE_NUM);
    }

    public static void clearOwnBadgeNum(Context context) {
        remove(context, KEY_OWN_BADGE_NUM);
    }

    public static void clearBadges(Context context) {
        // Clears every badge in one edit; keys already absent are simply skipped.
        remove(context, KEY_BADGE_NUM, KEY_UNREAD_COUNT, KEY_OWN_BADGE_NUM);
    }
}
