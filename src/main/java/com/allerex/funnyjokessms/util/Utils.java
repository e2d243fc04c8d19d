/*
 * Static helpers used across the app: a clipboard copy, hiding the keyboard, a random palette
 * colour, a network check and an ad request. Helpers without an Activity parameter get their
 * system services from MyApplication's instance, so they need the application to exist. The colour
 * picker shares one Random between calls.
 */
package com.allerex.funnyjokessms.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.allerex.funnyjokessms.app.MyApplication;
import com.google.android.gms.ads.AdRequest;

import java.util.Random;

public class Utils {
    /**
     * Fifteen entries in each array; getMaterialColor picks an index uniformly, so each colour has
     * a 1 in 15 chance per call.
     */
    private static final String[] MATERIAL_400 = {"#EF5350", "#EC407A", "#AB47BC", "#7E57C2", "#5C6BC0",
            "#42A5F5", "#29B6F6", "#26C6DA", "#26A69A", "#66BB6A", "#9CCC65", "#FFA726", "#FF7043", "#8D6E63", "#78909C"};
    private static final String[] MATERIAL_500 = {"#F44336", "#E91E63", "#9C27B0", "#673AB7", "#3F51B5",
            "#2196F3", "#03A9F4", "#00BCD4", "#009688", "#4CAF50", "#8BC34A", "#FF9800", "#FF5722", "#795548", "#607D8B"};
    private static final Random random = new Random();

    public static void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) MyApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        // "sms" is the clip's label, and the new clip replaces whatever the clipboard held.
        clipboard.setPrimaryClip(ClipData.newPlainText("sms", text));
    }

    public static void hideKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        // With no focused view there is no window token to close the keyboard against, so nothing
        // is done.
        if (focused != null) {
            InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 hides the keyboard however it was opened.
            keyboard.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    /**
     * A random colour of the Material palette in the given shade, "400" or else "500".
     */
    public static int getMaterialColor(String shade) {
        // Any other value, null included, picks from the 500 array, and calling equals on the
        // literal makes null safe to pass.
        String[] colors = "400".equals(shade) ? MATERIAL_400 : MATERIAL_500;
        return Color.parseColor(colors[random.nextInt(colors.length)]);
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A missing active network gives null and counts as offline, as does a network that is
        // still connecting.
        return network != null && network.isConnected();
    }

    public static AdRequest getAdRequest() {
        return new AdRequest();
    }
}
