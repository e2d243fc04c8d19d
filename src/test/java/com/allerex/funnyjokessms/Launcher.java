/*
 * Resolves the activity to run from the launch intent in the manifest instead of naming
 * MainActivity, so it follows any change of launcher. It then polls the main looper until the
 * category list has rows, and writes one line per row to standard output.
 */
package com.allerex.funnyjokessms;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import apiserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command's host (README): starts the API stand-in, then the app from its launcher
 * activity as Android would, waits for the home screen's categories and prints them.
 * Not one of the tests: surefire runs it only when asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() throws Exception {
        // Started first, because creating the activity already begins loading from the API.
        ApiServer.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, as a real launch
        // would.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        RecyclerView categories = (RecyclerView) activity.findViewById(R.id.homeCatList);
        // Polls at most 100 times at 100 ms, about ten seconds, running queued main-thread work
        // each time so the network callbacks can post their results; it stops at the first row.
        for (int i = 0; i < 100 && categories.getChildCount() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        System.out.println("Home screen of " + activity.getTitle() + ":");
        // Only rows the RecyclerView has laid out as children are printed.
        for (int i = 0; i < categories.getChildCount(); i++) {
            TextView name = (TextView) categories.getChildAt(i).findViewById(R.id.cat_name);
            TextView count = (TextView) categories.getChildAt(i).findViewById(R.id.cat_count);
            System.out.println("  " + name.getText() + " (" + count.getText() + " messages)");
        }
    }
}
