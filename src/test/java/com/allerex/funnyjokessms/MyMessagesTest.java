/*
 * Exercises the screen reached through the nav_mymsg item of MainActivity, where the user writes,
 * edits, publishes and deletes messages that are kept in the Realm opened with
 * MyApplication.getRealmConfig(). Each test drives the screen by tapping menu items, dialog
 * buttons and row icons, then checks three places: that Realm, the rows of mymsg_recycler_view,
 * and the API server that TestSupport starts before each test. Publishing runs in the background,
 * so every check of the server goes through waitFor. Every other step only idles the main looper.
 */
package com.allerex.funnyjokessms;

import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.allerex.funnyjokessms.api.ApiService;
import com.allerex.funnyjokessms.api.RetrofitClient;
import com.allerex.funnyjokessms.app.MyApplication;
import com.allerex.funnyjokessms.model.Msg;
import com.allerex.funnyjokessms.util.Prefs;

import io.realm.Realm;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyMessagesTest extends TestSupport {

    /**
     * Reads the store built from getRealmConfig(), not the default Realm that
     * TestSupport.stored(id) reads. Both are emptied before each test. Each call runs the query
     * again, so the size seen always follows the latest write.
     */
    private static List<Msg> stored() {
        return Realm.getInstance(MyApplication.getRealmConfig()).where(Msg.class).findAll();
    }

    /** Fills the open new-message dialog and taps its create button. */
    private static void write(String author, String content) {
        ((EditText) dialog().findViewById(R.id.new_edt_author)).setText(author);
        ((EditText) dialog().findViewById(R.id.new_edt_content)).setText(content);
        // Only the create button saves or refuses. The idle that follows lets the work posted by
        // the click run before the caller asserts.
        dialog().findViewById(R.id.new_btn_create).performClick();
        idle(10);
    }

    /** The messages that the API stand-in holds with the term. */
    private static List<Msg> published(String term) {
        try {
            // Queries the server through the app's own Retrofit client and ApiService, so it reads
            // back what the app posted. execute() blocks on the test thread, and body() is the
            // parsed list.
            return RetrofitClient.getClient().create(ApiService.class).searchMessages("search_sms", "1", term).execute().body();
        } catch (java.io.IOException e) {
            // Wrapped as an unchecked exception so the call can sit inside the BooleanSupplier
            // lambdas given to waitFor, which cannot throw IOException.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void createEditPublishAndDeleteOwnMessages() throws Exception {
        AppCompatActivity activity = startMain(R.id.nav_mymsg);
        // The search box shows while the list is empty. The check at the end of this block shows
        // it gone once a row exists.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_msg_box).getVisibility());
        shadowOf(activity).clickMenuItem(0);
        write("", "A fresh joke");
        // The empty author is refused with a toast and nothing is saved: right after the next
        // write the store holds exactly one message.
        assertEquals("Author Name Required.", ShadowToast.getTextOfLatestToast());
        write("Joe", "A fresh joke");
        assertEquals(1, stored().size());
        // The dialog asks only for author and content, yet the saved message carries the category
        // name "Husband Wife" and sub-category "11". The server copy checked further down keeps
        // "11" too.
        assertEquals("Husband Wife", stored().get(0).getCatName());
        assertEquals("11", stored().get(0).getSubCatId());
        assertEquals("A fresh joke", text(row(activity, R.id.mymsg_recycler_view, 0, R.id.sms_content), R.id.sms_content));
        assertEquals(View.GONE, activity.findViewById(R.id.search_msg_box).getVisibility());

        // Kept so the edit below can be shown to update this record in place rather than add a
        // second one.
        String id = stored().get(0).getId();
        row(activity, R.id.mymsg_recycler_view, 0, R.id.sms_fav_img).performClick();
        // On this screen the star icon reopens the same dialog for editing, its button now reading
        // SAVE instead of creating.
        assertEquals("SAVE", ((Button) dialog().findViewById(R.id.new_btn_create)).getText().toString());
        write("Joe", "A better joke");
        assertEquals(1, stored().size());
        assertEquals(id, stored().get(0).getId());
        assertEquals("A better joke", stored().get(0).getContent());

        // The like icon asks first and then publishes. The server copy keeps the author "Joe" and
        // sub-category "11", and the local record is marked posted.
        row(activity, R.id.mymsg_recycler_view, 0, R.id.sms_like_img).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> published("better joke").size() == 1);
        assertEquals("Joe", published("better joke").get(0).getAuthor());
        assertEquals("11", published("better joke").get(0).getSubCatId());
        assertTrue(stored().get(0).isPosted());
        row(activity, R.id.mymsg_recycler_view, 0, R.id.sms_like_img).performClick();
        // Once posted, a second tap on the icon opens no dialog and only shows this snackbar.
        assertTrue(snackbars(activity).contains("Message already published"));

        // The unlike icon deletes the message after a confirmation, emptying both the store and
        // the list.
        row(activity, R.id.mymsg_recycler_view, 0, R.id.sms_unlike_img).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, stored().size());
        assertEquals(0, list(activity, R.id.mymsg_recycler_view).getAdapter().getItemCount());

        shadowOf(activity).clickMenuItem(0);
        write("Joe", "One");
        shadowOf(activity).clickMenuItem(0);
        write("Joe", "Two");
        assertEquals(2, stored().size());
        // Menu item 1 removes every stored message after one confirmation: two messages go to
        // zero.
        shadowOf(activity).clickMenuItem(1);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, stored().size());
        assertEquals(0, list(activity, R.id.mymsg_recycler_view).getAdapter().getItemCount());
    }

    @Test
    public void aRefusedPublishCanBeTriedAgain() throws Exception {
        final AppCompatActivity activity = startMain(R.id.nav_mymsg);
        // The test relies on this sms_insert value to make the publish request fail, as the
        // snackbar and flag checks below expect.
        Prefs.getInstance().putValue("sms_insert", "missing");
        shadowOf(activity).clickMenuItem(0);
        write("Joe", "Refused joke");
        row(activity, R.id.mymsg_recycler_view, 0, R.id.sms_like_img).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> snackbars(activity).contains("Message not published."));
        assertFalse(stored().get(0).isPosted());
        int dialogs = ShadowDialog.getShownDialogs().size();
        row(activity, R.id.mymsg_recycler_view, 0, R.id.sms_like_img).performClick();
        // Because the refused message stays unposted, a new tap asks again (one more dialog)
        // instead of showing the already-published snackbar.
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void defaultAuthorIsKeptAndOffered() throws Exception {
        AppCompatActivity activity = startMain(R.id.nav_mymsg);
        // Menu item 2 opens the default-author dialog. Its value is saved under def_author and
        // then prefilled into the next new-message dialog.
        shadowOf(activity).clickMenuItem(2);
        ((EditText) dialog().findViewById(R.id.author_edt_name)).setText("Ann");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Ann", Prefs.getInstance().getString("def_author", ""));
        shadowOf(activity).clickMenuItem(0);
        assertEquals("Ann", ((EditText) dialog().findViewById(R.id.new_edt_author)).getText().toString());
    }

    @Test
    public void messageViewAddsPublishesAndDeletes() throws Exception {
        AppCompatActivity activity = startMain(R.id.nav_mymsg);
        shadowOf(activity).clickMenuItem(0);
        write("Eve", "Mine to view");
        // Tapping the content box opens the message view as a fragment tagged sms_view. The extra
        // idle lets the fragment transaction finish before the lookup.
        row(activity, R.id.mymsg_recycler_view, 0, R.id.sms_content_box).performClick();
        idle(10);
        View view = activity.getSupportFragmentManager().findFragmentByTag("sms_view").getView();
        assertEquals("Mine to view", ((TextView) view.findViewById(R.id.sms_content)).getText().toString());

        // Only the message view's own menu answers while it is open.
        int dialogs = ShadowDialog.getShownDialogs().size();
        shadowOf(activity).clickMenuItem(1);
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        write("Eve", "Added in the view");
        // Two stored messages show that menu item 1 added one here, where on the list screen it
        // clears them all.
        assertEquals(2, stored().size());

        view = activity.getSupportFragmentManager().findFragmentByTag("sms_view").getView();
        view.findViewById(R.id.sms_like_img).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> published("Mine to view").size() == 1);
        // The first stored record is still the viewed message, "Mine to view", the one just
        // published.
        assertTrue(stored().get(0).isPosted());

        view.findViewById(R.id.sms_unlike_img).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // The view's unlike icon deletes only the message it shows, leaving the one added from the
        // view.
        assertEquals(1, stored().size());
        assertEquals("Added in the view", stored().get(0).getContent());
    }
}
