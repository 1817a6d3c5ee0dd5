/*
 * Keeps session and app state as entries in one private preferences file named "keysdis_pref".
 * Each named getter and setter pair wraps getString or setString with a fixed key, and a single
 * boolean entry records the first launch. Writes go through apply, so a later read in the same
 * process sees the new value at once while the disk write happens in the background.
 */
package com.ralrorex.keysdis.LocalDatabase;

import android.content.Context;
import android.content.SharedPreferences;

/** The saved login and small app state, in SharedPreferences; unset strings read as "". */
public class SavePref {
    /**
     * Every instance opens the same named file, so a value written through one SavePref is visible
     * through any other.
     */
    private final SharedPreferences pref;

    public SavePref(Context context) {
        pref = context.getSharedPreferences("keysdis_pref", Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as "" rather than null, so callers can call string methods on the result
     * directly.
     */
    public String getString(String key) {
        return pref.getString(key, "");
    }

    public void setString(String key, String value) {
        // apply() updates the in-memory copy at once, queues the disk write and reports no success
        // or failure.
        pref.edit().putString(key, value).apply();
    }

    public String getid() {
        return getString("id");
    }

    public void setid(String id) {
        setString("id", id);
    }

    public String gettype() {
        return getString("type");
    }

    public void settype(String type) {
        setString("type", type);
    }

    public String getUsername() {
        return getString("username");
    }

    public void setUsername(String username) {
        setString("username", username);
    }

    public String getMobile() {
        return getString("mobile");
    }

    public void setMobile(String mobile) {
        setString("mobile", mobile);
    }

    public String getpassword() {
        return getString("password");
    }

    public void setpassword(String password) {
        setString("password", password);
    }

    public String getRemember() {
        return getString("remember");
    }

    public void setRemember(String remember) {
        setString("remember", remember);
    }

    public String getAppVersion() {
        return getString("app_version");
    }

    public void setAppVersion(String version) {
        setString("app_version", version);
    }

    /**
     * The stored "bearer" entry is the value that requests such as the home reminder call send
     * with the id.
     */
    public String getbarear() {
        return getString("bearer");
    }

    public void setbarear(String bearer) {
        setString("bearer", bearer);
    }

    public String getSS_Home() {
        return getString("SS_Home");
    }

    public void setSS_Home(String value) {
        setString("SS_Home", value);
    }

    /** False on a fresh install, which SplashScreen sends to IntroSliderActivity; the intro stores true, and login follows. */
    public boolean isFirstTimeLaunch() {
        // Returns false when the entry has never been written.
        return pref.getBoolean("isFirstTimeLaunch", false);
    }

    public void setFirstTimeLaunch(boolean firstTime) {
        pref.edit().putBoolean("isFirstTimeLaunch", firstTime).apply();
    }
}
