/*
 * Keeps the signed-in user (as Gson JSON), the token, the ad flag and the agreement flag in one
 * private preferences file. Login state is derived from whether a user is stored. VIP state comes
 * from that user's vipId and expiry, so both are re-read from storage on every call. Writes use
 * apply, which updates memory at once and saves in the background.
 */
package com.yc.basis.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.yc.basis.entity.User;
import com.yc.basis.entrance.MyApplication;

public class SPUtils {

    private static SharedPreferences sp() {
        return MyApplication.context.getSharedPreferences("basis", Context.MODE_PRIVATE);
    }

    public static void setUser(User user) {
        sp().edit().putString("user", new Gson().toJson(user)).apply();
    }

    public static User getUser() {
        String json = sp().getString("user", "");
        // No stored user, or an empty string, reads as logged out.
        if (DataUtils.isEmpty(json)) return null;
        return new Gson().fromJson(json, User.class);
    }

    public static void setToken(String token) {
        sp().edit().putString("token", token).apply();
    }

    public static String getToken() {
        return sp().getString("token", "");
    }

    public static boolean isLogin() {
        return getUser() != null;
    }

    public static void logout() {
        // Only the user and token are removed. The ad and agreement flags survive a logout.
        sp().edit().remove("user").remove("token").apply();
    }

    // a time of 1000 s or less is a plan without end
    public static boolean isVip() {
        User user = getUser();
        // The expiry is in seconds and must lie in the future. For example, 4102488000 is compared
        // as 4102488000000 ms against the clock. An empty vipId is never VIP.
        return user != null && !DataUtils.isEmpty(user.vipId)
                && (user.time <= 1000 || user.time * 1000 > System.currentTimeMillis());
    }

    public static boolean getAd() {
        // Ads count as on until the flag is first written.
        return sp().getBoolean("ad", true);
    }

    public static void setAd(boolean ad) {
        sp().edit().putBoolean("ad", ad).apply();
    }

    public static boolean getAgree() {
        return sp().getBoolean("agree", false);
    }

    public static void setAgree(boolean agree) {
        sp().edit().putBoolean("agree", agree).apply();
    }
}
