/*
 * Robolectric tests of the Home screen and what it starts. Starting MainActivity copies the API's
 * URLs into Prefs and lists the categories, and leaving Home releases its Realm instance. A failed
 * load shows the error box, and Retry recovers. Category taps open SMSListActivity while the
 * "cat_clickcount" counter runs 1, 2, 3 and back to 0. The server answers and helpers such as
 * startMain, list, text, idle and waitFor are inherited from TestSupport.
 */
package com.allerex.funnyjokessms;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.allerex.funnyjokessms.activity.MainActivity;
import com.allerex.funnyjokessms.activity.MoreAppsActivity;
import com.allerex.funnyjokessms.activity.SMSListActivity;
import com.allerex.funnyjokessms.app.MyApplication;
import com.allerex.funnyjokessms.model.Category;
import com.allerex.funnyjokessms.util.Prefs;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends TestSupport {

    @Test
    public void startCopiesTheUrlsAndListsTheCategories() throws Exception {
        // Clearing the settings file first proves that the URLs checked below come from this
        // start, not from an earlier test.
        MyApplication.getInstance().getSharedPreferences("funnyjokessms", 0).edit().clear().commit();
        // Counts the Realm instances already open on MyApplication's config, so the check after
        // leaving Home compares against the same baseline.
        int open = Realm.getLocalInstanceCount(MyApplication.getRealmConfig());
        MainActivity activity = startMain(R.id.nav_home);
        // The base URL and the group_sms path are the values loadUrls copied while the activity
        // was created.
        assertEquals("http://127.0.0.1:18089/", Prefs.getInstance().getBaseUrl());
        assertEquals("group_sms", Prefs.getInstance().getGroupSms());
        RecyclerView categories = list(activity, R.id.homeCatList);
        assertEquals("Husband Wife", text(categories.getChildAt(0), R.id.cat_name));
        assertEquals("Animals", text(categories.getChildAt(3), R.id.cat_name));
        assertEquals("2", text(categories.getChildAt(3), R.id.cat_count));

        // Leaving the home screen gives its store back.
        ((android.support.design.widget.BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_about);
        idle(10);
        assertEquals(open, Realm.getLocalInstanceCount(MyApplication.getRealmConfig()));
    }

    @Test
    public void failedLoadShowsTheErrorBoxAndRetryLoads() throws Exception {
        // The activity is only created here, so loadUrls has already run when "subcategory" is
        // overwritten, and the category request made afterwards uses that path and fails.
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        Prefs.getInstance().putValue("subcategory", "missing");
        final MainActivity activity = controller.start().resume().visible().get();
        final View error = activity.findViewById(R.id.net_error);
        // The load finishes asynchronously, so the test polls until the error box is shown.
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(0, list(activity, R.id.homeCatList).getAdapter().getItemCount());

        // Reloading the URLs restores the real subcategory path before Retry is pressed.
        MyApplication.getInstance().loadUrls();
        activity.findViewById(R.id.net_retry).performClick();
        waitFor(() -> list(activity, R.id.homeCatList).getChildCount() == 4);
        assertEquals(View.GONE, error.getVisibility());
        // The categories are kept in the "MYMSG" store, where My Messages reads them.
        assertEquals(4, Realm.getInstance(MyApplication.getRealmConfig()).where(Category.class).findAll().size());
        // The default store, which FavoritesTest fills with messages, receives none of the
        // categories.
        assertEquals(0, Realm.getDefaultInstance().where(Category.class).findAll().size());
    }

    @Test
    public void tapOpensTheCategoryAndEveryFourthTapResetsTheAdCounter() throws Exception {
        MainActivity activity = startMain(R.id.nav_home);
        // Four taps on cell 1 (Doctor) cover one full cycle of the counter.
        for (int tap = 1; tap <= 4; tap++) {
            tap(list(activity, R.id.homeCatList), 1);
            idle(600);
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(SMSListActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("Doctor", ((Category) opened.getSerializableExtra("cat_data")).getName());
            // Expected counter values after taps 1 to 4 are 1, 2, 3 and then 0, because the fourth
            // tap resets it.
            assertEquals(tap == 4 ? 0 : tap, Prefs.getInstance().getInt("cat_clickcount", -1));
        }
        // Menu item 0 on Home opens MoreAppsActivity.
        shadowOf(activity).clickMenuItem(0);
        assertEquals(MoreAppsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Sends a quick down and up, 50 ms apart and well short of a long press, which a
     * GestureDetector reads as a single tap.
     */
    private static void tap(RecyclerView list, int position) {
        View cell = list.getChildAt(position);
        // The centre in the list's coordinates is the cell's left and top offsets plus half its
        // width and height.
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
