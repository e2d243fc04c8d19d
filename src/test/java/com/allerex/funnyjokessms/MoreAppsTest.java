/*
 * Robolectric test of MoreAppsActivity. It waits for the three apps the API server returns and
 * checks their titles in order. It then taps the second app and checks the VIEW intent's link.
 * Last, it points "more_apps" at a path the server lacks and waits for the error toast from a
 * second activity.
 */
package com.allerex.funnyjokessms;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.allerex.funnyjokessms.activity.MoreAppsActivity;
import com.allerex.funnyjokessms.util.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MoreAppsTest extends TestSupport {

    @Test
    public void listsTheOtherAppsAndOpensTheirLinks() throws Exception {
        MoreAppsActivity activity = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        // The request is asynchronous, and until showApps runs the list has no adapter, so apps
        // returns null.
        waitFor(() -> apps(activity) != null && apps(activity).getCount() == 3);
        ListView apps = apps(activity);
        // populateItems creates the list's row views so that getChildAt can reach them.
        shadowOf(apps).populateItems();
        assertEquals("Love Quotes SMS", ((TextView) apps.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        assertEquals("Birthday Wishes", ((TextView) apps.getChildAt(1).findViewById(android.R.id.text1)).getText().toString());
        assertEquals("Status Messages", ((TextView) apps.getChildAt(2).findViewById(android.R.id.text1)).getText().toString());
        shadowOf(apps).performItemClick(1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://apps.example/details?id=com.allerex.birthdaywishes", open.getDataString());

        // The path is read when an activity is created, so the new value applies to the second
        // activity built below.
        Prefs.getInstance().putValue("more_apps", "missing");
        Robolectric.buildActivity(MoreAppsActivity.class).setup();
        waitFor(() -> "Could not load more apps.".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static ListView apps(MoreAppsActivity activity) {
        // The ListView is the only child of the content frame, since MoreAppsActivity sets it as
        // its whole content view.
        ListView list = (ListView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return list.getAdapter() == null ? null : list;
    }
}
