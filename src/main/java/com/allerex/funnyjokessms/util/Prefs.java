/*
 * Wraps the app's SharedPreferences file "funnyjokessms" in a lazily built singleton. The getters
 * and putValue look the file up from MyApplication on every call, so no values are cached here.
 * The named getters return the API paths under their keys, or the empty default while a key is
 * missing.
 */
package com.allerex.funnyjokessms.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.allerex.funnyjokessms.app.MyApplication;

/**
 * The app's settings in the SharedPreferences of MyApplication. The API's base URL and paths are
 * stored here by MyApplication.loadUrls under the keys of the database's "urls" node.
 */
public class Prefs {
    private static Prefs instance;

    /**
     * synchronized stops two threads that make the first call together from each building an
     * instance.
     */
    public static synchronized Prefs getInstance() {
        if (instance == null) {
            instance = new Prefs();
        }
        return instance;
    }

    /**
     * Looked up on each call, which needs MyApplication to have been created first.
     */
    private SharedPreferences preferences() {
        return MyApplication.getInstance().getSharedPreferences("funnyjokessms", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences().getInt(key, defaultValue);
    }

    /**
     * An Integer is stored as an int, anything else as its text.
     */
    public void putValue(String key, Object value) {
        SharedPreferences.Editor editor = preferences().edit();
        // Example: putValue("cat_clickcount", 3) stores an int that getInt can read back, while
        // putValue("x", 3L) stores the text "3", and getInt on that key throws ClassCastException.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // SharedPreferences treats a null string as removal, so a null value deletes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // right after already sees the new value.
        editor.apply();
    }

    public String getBaseUrl() {
        return getString("base_url", "");
    }

    public String getCatId() {
        return getString("cat_id", "");
    }

    public String getSubcategory() {
        return getString("subcategory", "");
    }

    public String getGroupSms() {
        return getString("group_sms", "");
    }

    public String getSmsInsert() {
        return getString("sms_insert", "");
    }

    public String getSmsCounter() {
        return getString("sms_counter", "");
    }

    public String getMoreApps() {
        return getString("more_apps", "");
    }
}
