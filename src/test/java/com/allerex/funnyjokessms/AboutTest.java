/*
 * Robolectric test of the About screen, opened through the bottom navigation. It checks the title
 * and the hidden native ad, then clicks the share, feedback and rate rows and inspects the intents
 * they start. canOpen registers a viewer activity for a given URI in the shadow package manager.
 * That controls which rate target can resolve and shows that the store scheme wins once both can.
 */
package com.allerex.funnyjokessms;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AboutTest extends TestSupport {
    /**
     * The ending shared by the share text and both rate URIs.
     */
    private static final String STORE = "details?id=com.allerex.funnyjokessms";

    /**
     * Without a registered ResolveInfo the shadow package manager resolves no activity for a VIEW
     * intent on that URI.
     */
    private static void canOpen(AppCompatActivity activity, String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "viewer";
        info.activityInfo.name = "Viewer";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    @Test
    public void sharesRatesAndAsksForFeedback() throws Exception {
        AppCompatActivity activity = startMain(R.id.nav_about);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals("Funny Jokes SMS 1.2", ((TextView) activity.findViewById(R.id.aboutTitle)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.aboutNativeAd).getVisibility());

        activity.findViewById(R.id.aboutShareRow).performClick();
        Intent share = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));

        activity.findViewById(R.id.aboutFeedbackRow).performClick();
        // The feedback row starts a wrapping intent, and the mail intent itself travels in its
        // EXTRA_INTENT.
        Intent mail = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        // checkActivities(true) makes startActivity throw when nothing resolves the intent, and
        // the feedback row answers that with a toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.aboutFeedbackRow).performClick();
        assertEquals("There is no email client installed.", ShadowToast.getTextOfLatestToast());

        // At this point only the web URI resolves, so the rate row opens it.
        canOpen(activity, "https://play.google.com/store/apps/" + STORE);
        activity.findViewById(R.id.aboutRateRow).performClick();
        assertEquals("https://play.google.com/store/apps/" + STORE, shadow.getNextStartedActivity().getDataString());
        // Once the store scheme also resolves, the rate row opens that form instead.
        canOpen(activity, "market://" + STORE);
        activity.findViewById(R.id.aboutRateRow).performClick();
        assertEquals("market://" + STORE, shadow.getNextStartedActivity().getDataString());
    }
}
