/*
 * Drives SMSListActivity for sub-categories "13" (School) and "12" (Doctor) against the API server
 * started by TestSupport. Expected texts and counters are read from the server's own JSON through
 * api.message(id), so no message text is written into the tests. The tests cover sorting and its
 * saved preference, rating, favourites, copying and sharing, and the swipeable message view. They
 * also check that local flags in the default Realm are merged into freshly loaded lists. Every tap
 * goes through row() or click(), and any server-side effect is awaited with waitFor.
 */
package com.allerex.funnyjokessms;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.allerex.funnyjokessms.model.Msg;
import com.allerex.funnyjokessms.util.Prefs;
import com.allerex.funnyjokessms.util.SwipeTouchListener;
import com.google.gson.Gson;

import io.realm.Realm;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SmsListTest extends TestSupport {

    /**
     * Reads the message JSON from the server's data, the same data the list is served from.
     */
    private String content(String id) {
        return api.message(id).get("content").getAsString();
    }

    /**
     * Parses a counter field such as c_like or c_favorite as an int, so a test can wait until the
     * server shows an increment.
     */
    private int count(String id, String field) {
        return api.message(id).get(field).getAsInt();
    }

    private static String rowContent(AppCompatActivity activity, int position) {
        return ((TextView) row(activity, R.id.sms_recycler_view, position, R.id.sms_content)).getText().toString();
    }

    private static void click(AppCompatActivity activity, int position, int button) {
        row(activity, R.id.sms_recycler_view, position, button).performClick();
        idle(10);
    }

    /** The text that the last started share chooser carries. */
    private static String sharedText(AppCompatActivity activity) {
        // Takes the next recorded started intent, so each call consumes one. It must be the
        // chooser, whose wrapped EXTRA_INTENT carries the shared text.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void listsInTheChosenSortAndRemembersIt() throws Exception {
        final AppCompatActivity activity = startCategory("13", "School");
        // In the default order, message 109 heads the School list and 107 is third.
        assertEquals(content("109"), rowContent(activity, 0));
        assertEquals(content("107"), rowContent(activity, 2));
        assertEquals("School SMS", text(row(activity, R.id.sms_recycler_view, 0, R.id.sms_cat), R.id.sms_cat));

        // Picking a radio button applies the sort at once, with no confirm button. Sorting by
        // likes puts 108 first, and 107 stays third.
        shadowOf(activity).clickMenuItem(R.id.msg_sorting);
        dialog().findViewById(R.id.rb_sort_liked).performClick();
        waitFor(() -> rowContent(activity, 0).equals(content("108")));
        assertEquals(content("107"), rowContent(activity, 2));
        // The preference stores the chosen radio button's view id, which is what the check for an
        // unknown id below depends on.
        assertEquals(R.id.rb_sort_liked, Prefs.getInstance().getInt("sort_pref", 0));

        // A new activity reads the saved sort, so 108 leads without choosing again.
        AppCompatActivity again = startCategory("13", "School");
        assertEquals(content("108"), rowContent(again, 0));

        // A saved id that matches no button (a new build renumbers them) falls back to newest.
        Prefs.getInstance().putValue("sort_pref", 1);
        final AppCompatActivity other = startCategory("13", "School");
        assertEquals(content("109"), rowContent(other, 0));
        ((SwipeRefreshLayout.OnRefreshListener) other.getSupportFragmentManager().getFragments().get(0)).onRefresh();
        // The refresh is started on the first fragment, then net_retry is tapped. The test waits
        // until the refresh indicator stops before checking that the reloaded list still starts at
        // 109.
        other.findViewById(R.id.net_retry).performClick();
        waitFor(() -> !((SwipeRefreshLayout) other.findViewById(R.id.sms_swipe_refresh_layout)).isRefreshing());
        assertEquals(content("109"), rowContent(other, 0));
    }

    @Test
    public void likeIsAskedSentCountedKeptAndOnlyOnce() throws Exception {
        AppCompatActivity activity = startCategory("12", "Doctor");
        // The count is read before the tap, so the expected value is relative to whatever the data
        // holds.
        final int likes = count("106", "c_like");
        assertEquals(content("106"), rowContent(activity, 0));

        click(activity, 0, R.id.sms_like_img);
        assertEquals("Like Message ?", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        answer(DialogInterface.BUTTON_POSITIVE);
        // The row shows the new count right after the confirmation. The server's count is awaited
        // separately, since it is sent in the background.
        assertEquals(String.valueOf(likes + 1), text(row(activity, R.id.sms_recycler_view, 0, R.id.sms_like_count), R.id.sms_like_count));
        waitFor(() -> count("106", "c_like") == likes + 1);
        // The like is also kept in the default Realm.
        assertTrue(Realm.getDefaultInstance().where(Msg.class).equalTo("id", "106").findFirst().isLike());
        assertTrue(snackbars(activity).contains("Message Liked"));

        android.app.Dialog asked = dialog();
        click(activity, 0, R.id.sms_like_img);
        click(activity, 0, R.id.sms_unlike_img);
        // After rating, neither the like nor the unlike icon opens a new dialog: the latest dialog
        // is still the earlier one.
        assertEquals(asked, dialog());
        assertTrue(snackbars(activity).contains("Message Rated Already"));

        // A message stored already (a favourite) gets the rating too, and keeps it unfavourited.
        final int likes105 = count("105", "c_like");
        click(activity, 1, R.id.sms_fav_img);
        click(activity, 1, R.id.sms_like_img);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(stored("105").isLike());
        assertEquals(String.valueOf(likes105 + 1), stored("105").getLikeCount());
        // Removing the favourite here keeps the stored copy because it is liked. In the favourites
        // test, message 106, which had no other flag, was deleted from the store when
        // unfavourited.
        click(activity, 1, R.id.sms_fav_img);
        assertTrue(stored("105").isLike());
    }

    @Test
    public void favouriteFromARowIsListedInFavoritesAndRemovedThere() throws Exception {
        AppCompatActivity activity = startCategory("12", "Doctor");
        final int favorites = count("106", "c_favorite");
        click(activity, 0, R.id.sms_fav_img);
        // The row's favourite count updates at once, and the server's count is awaited after.
        assertEquals(String.valueOf(favorites + 1), text(row(activity, R.id.sms_recycler_view, 0, R.id.sms_fav_count), R.id.sms_fav_count));
        waitFor(() -> count("106", "c_favorite") == favorites + 1);
        assertTrue(Realm.getDefaultInstance().where(Msg.class).equalTo("id", "106").findFirst().isFavorite());

        AppCompatActivity main = startMain(R.id.nav_favorite);
        assertEquals(content("106"), ((TextView) row(main, R.id.favorite_recycler_view, 0, R.id.sms_content)).getText().toString());
        // The favourites screen follows the same rule as the messages screen: search box hidden
        // while rows exist, shown once the list is empty.
        assertEquals(View.GONE, main.findViewById(R.id.search_msg_box).getVisibility());
        row(main, R.id.favorite_recycler_view, 0, R.id.sms_fav_img).performClick();
        idle(10);
        assertEquals(0, list(main, R.id.favorite_recycler_view).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.search_msg_box).getVisibility());
        assertNull(Realm.getDefaultInstance().where(Msg.class).equalTo("id", "106").findFirst());
    }

    @Test
    public void copiesSharesAndSharesEditedText() throws Exception {
        AppCompatActivity activity = startCategory("12", "Doctor");
        click(activity, 0, R.id.sms_copy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(content("106"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(activity, 1, R.id.sms_share);
        dialog().findViewById(R.id.sms_txt_share).performClick();
        // The looper clock is run 900 ms on, far beyond the 10 ms used elsewhere, so the delayed
        // work posted by the share choice has run.
        idle(900);
        assertEquals(content("105"), sharedText(activity));

        click(activity, 1, R.id.sms_share);
        dialog().findViewById(R.id.sms_txt_editshare).performClick();
        idle(900);
        EditText editor = (EditText) dialog().findViewById(R.id.msgedt_content);
        assertEquals(content("105"), editor.getText().toString());
        editor.setText("An edited joke");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("An edited joke", sharedText(activity));
        // Editing before sharing also puts the edited text on the clipboard.
        assertEquals("An edited joke", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void messageViewOpensAtTheTappedRowAndSwipes() throws Exception {
        AppCompatActivity activity = startCategory("12", "Doctor");
        click(activity, 1, R.id.sms_content_box);
        View view = activity.getSupportFragmentManager().findFragmentByTag("sms_view").getView();
        assertEquals(content("105"), text(view, R.id.sms_content));
        // The view opens at the tapped row. The counter is 1-based, so row 1 shows "#2".
        assertEquals("#2", text(view, R.id.sms_counter));

        SwipeTouchListener swipe = (SwipeTouchListener) shadowOf((View) view.findViewById(R.id.sms_content)).getOnTouchListener();
        swipe.onSwipeLeft();
        assertEquals(content("104"), text(view, R.id.sms_content));
        swipe.onSwipeLeft();
        // Row 2 (message 104) is the last one, so a further left swipe stays on it and shows the
        // snackbar.
        assertEquals(content("104"), text(view, R.id.sms_content));
        assertTrue(snackbars(activity).contains("No More Messages."));
        swipe.onSwipeRight();
        assertEquals(content("105"), text(view, R.id.sms_content));
        // Every seventh swipe asks for the interstitial and starts the count again.
        assertEquals(3, Prefs.getInstance().getInt("swipe_count", -1));
        Prefs.getInstance().putValue("swipe_count", 6);
        swipe.onSwipeRight();
        assertEquals(0, Prefs.getInstance().getInt("swipe_count", -1));
    }

    @Test
    public void freshListsKeepTheLocalFlags() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        // Messages 104 (liked) and 105 (favourite) are seeded in the default Realm from the
        // server's JSON before the list loads, so the fresh list must pick up these flags.
        Msg liked = new Gson().fromJson(api.message("104"), Msg.class);
        liked.setLike(true);
        realm.copyToRealmOrUpdate(liked);
        Msg favorite = new Gson().fromJson(api.message("105"), Msg.class);
        favorite.setFavorite(true);
        realm.copyToRealmOrUpdate(favorite);

        AppCompatActivity activity = startCategory("12", "Doctor");
        // Row 2 is 104, already liked, so the unlike icon gives the rated snackbar without a
        // dialog.
        click(activity, 2, R.id.sms_unlike_img);
        assertTrue(snackbars(activity).contains("Message Rated Already"));
        // Row 1 is 105, already a favourite, so the tap removes it.
        click(activity, 1, R.id.sms_fav_img);
        assertTrue(snackbars(activity).contains("Removed from favorites"));

        // The message view's own sort reloads the list and merges the flags the same way.
        click(activity, 0, R.id.sms_content_box);
        // The old view is kept so the wait below can tell when the sort has replaced the
        // fragment's view.
        final View before = activity.getSupportFragmentManager().findFragmentByTag("sms_view").getView();
        shadowOf(activity).clickMenuItem(R.id.msg_sorting);
        dialog().findViewById(R.id.rb_sort_liked).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("sms_view").getView() != before);
        View view = activity.getSupportFragmentManager().findFragmentByTag("sms_view").getView();
        ((SwipeTouchListener) shadowOf((View) view.findViewById(R.id.sms_content)).getOnTouchListener()).onSwipeLeft();
        // Under the liked sort, one left swipe from the opened first row reaches 104. Its seeded
        // like must still block a new rating.
        assertEquals(content("104"), text(view, R.id.sms_content));
        android.app.Dialog asked = dialog();
        view.findViewById(R.id.sms_like_img).performClick();
        assertEquals(asked, dialog());
        assertTrue(snackbars(activity).contains("Message Rated Already"));
    }
}
