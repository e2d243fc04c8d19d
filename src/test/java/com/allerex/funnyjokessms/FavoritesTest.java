/*
 * Robolectric tests of the Favorites screen, run on messages written directly into Realm's default
 * store. Favourites can be removed all at once from the menu, or one at a time from a row or from
 * the open message view. Either way, a message that is also liked keeps its row with the favourite
 * flag cleared, and a message that is not liked is deleted.
 */
package com.allerex.funnyjokessms;

import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.allerex.funnyjokessms.model.Msg;

import io.realm.Realm;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FavoritesTest extends TestSupport {

    /** Stores favourites 104 (liked too) and 105, as a favourite and a like from a row would. */
    private void storeFavorites() {
        Realm realm = Realm.getDefaultInstance();
        for (String id : new String[]{"104", "105"}) {
            // Each message is built from the JSON that api.message returns for its id, as the app
            // would receive it, and then flagged locally.
            Msg msg = new com.google.gson.Gson().fromJson(api.message(id), Msg.class);
            msg.setCatName("Doctor");
            msg.setFavorite(true);
            msg.setLike(id.equals("104"));
            // copyToRealmOrUpdate matches on the message's primary key, so storing the same id
            // again overwrites it instead of adding a copy.
            realm.copyToRealmOrUpdate(msg);
        }
    }

    @Test
    public void removeAllKeepsRatedMessagesAndShowsTheEmptyBox() throws Exception {
        storeFavorites();
        AppCompatActivity activity = startMain(R.id.nav_favorite);
        assertEquals(2, list(activity, R.id.favorite_recycler_view).getAdapter().getItemCount());
        // Menu item 0 is the remove-all action, and answer confirms its dialog with the positive
        // button.
        shadowOf(activity).clickMenuItem(0);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(stored("104").isFavorite());
        assertTrue(stored("104").isLike());
        // 105 was not liked, so removal deletes it outright instead of clearing its flag.
        assertNull(stored("105"));
        assertEquals(0, list(activity, R.id.favorite_recycler_view).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_msg_box).getVisibility());
        // With nothing left, the same menu item only reports in a snackbar that there are no
        // favourites.
        shadowOf(activity).clickMenuItem(0);
        assertTrue(snackbars(activity).contains("No favorite found"));
    }

    @Test
    public void removingOneFavoriteKeepsItsRating() throws Exception {
        storeFavorites();
        AppCompatActivity activity = startMain(R.id.nav_favorite);
        // From the row (104 is listed first).
        row(activity, R.id.favorite_recycler_view, 0, R.id.sms_fav_img).performClick();
        assertFalse(stored("104").isFavorite());
        assertTrue(stored("104").isLike());
        assertEquals(1, list(activity, R.id.favorite_recycler_view).getAdapter().getItemCount());

        // 104 is made a favourite again so that the fresh screen lists it first once more.
        stored("104").setFavorite(true);
        activity = startMain(R.id.nav_favorite);
        row(activity, R.id.favorite_recycler_view, 0, R.id.sms_content_box).performClick();
        // Lets the row's click open the message view before it is looked up by its "sms_view" tag.
        idle(10);
        // From the message view, which opens at 104.
        activity.getSupportFragmentManager().findFragmentByTag("sms_view").getView().findViewById(R.id.sms_fav_img).performClick();
        idle(10);
        assertFalse(stored("104").isFavorite());
        assertTrue(stored("104").isLike());
        // The message view drops it and shows the next favourite.
        View view = activity.getSupportFragmentManager().findFragmentByTag("sms_view").getView();
        assertEquals(api.message("105").get("content").getAsString(), text(view, R.id.sms_content));
    }
}
