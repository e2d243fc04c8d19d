/*
 * Base of the Robolectric tests. Before each test it starts the API server, empties both Realm
 * stores and loads the URLs. Its helpers start the two activities and wait for their lists, reach
 * views in recycler rows, tap dialog buttons, and collect snackbar texts. The main looper never
 * runs by itself here: idle() advances its clock, and waitFor() combines real sleeps with idling
 * so background replies can land. The latest dialog, read through ShadowDialog, is the shared
 * state that dialog() and answer() rely on.
 */
package com.allerex.funnyjokessms;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allerex.funnyjokessms.activity.MainActivity;
import com.allerex.funnyjokessms.activity.SMSListActivity;
import com.allerex.funnyjokessms.app.MyApplication;
import com.allerex.funnyjokessms.model.Category;
import com.allerex.funnyjokessms.model.Msg;

import apiserver.ApiServer;

import io.realm.Realm;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the API stand-in, empties both stores and loads the URLs, as the launcher would. */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {
    /**
     * Set anew before each test. Subclasses read message JSON from it to build their expectations.
     */
    protected ApiServer api;

    @Before
    public void startApp() throws Exception {
        api = ApiServer.start();
        // Both stores are emptied: the default Realm that stored(id) reads, and the one built from
        // getRealmConfig() that the message screen uses.
        for (Realm realm : new Realm[]{Realm.getDefaultInstance(), Realm.getInstance(MyApplication.getRealmConfig())}) {
            realm.delete(Msg.class);
            realm.delete(Category.class);
        }
        MyApplication.getInstance().loadUrls();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Checks the condition before each sleep, so it returns at once if the condition already
        // holds. At most 200 rounds of 50 ms gives the ten seconds. The real sleep lets background
        // threads finish, and the idle then runs what they posted.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Asserting again turns a timeout into a failure instead of a silent return.
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Lets the main looper's clock run on, for delayed posts. */
    protected static void idle(long millis) {
        // Advances the main looper's clock by millis and runs every task due within that span.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The launcher activity, its home categories loaded, switched to screen. */
    protected static MainActivity startMain(int screen) throws InterruptedException {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home screen is ready only with exactly four category rows. Any other count fails by
        // timeout.
        waitFor(() -> list(activity, R.id.homeCatList).getChildCount() == 4);
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(screen);
        idle(10);
        return activity;
    }

    /** The category screen of sub-category id, its messages loaded. */
    protected static AppCompatActivity startCategory(String id, String name) throws InterruptedException {
        // The Category is built from JSON so only id and name are set. The values are concatenated
        // in, so a quote in either would break the JSON.
        Category category = new com.google.gson.Gson().fromJson("{\"id\": \"" + id + "\", \"name\": \"" + name + "\"}", Category.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SMSListActivity.class).putExtra("cat_data", category);
        final AppCompatActivity activity = Robolectric.buildActivity(SMSListActivity.class, intent).setup().get();
        // The screen counts as loaded once any row is attached.
        waitFor(() -> list(activity, R.id.sms_recycler_view).getChildCount() > 0);
        return activity;
    }

    /** The copy of message id in the default store, or null. */
    protected static Msg stored(String id) {
        return Realm.getDefaultInstance().where(Msg.class).equalTo("id", id).findFirst();
    }

    protected static RecyclerView list(android.app.Activity activity, int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    protected static View row(android.app.Activity activity, int listId, int position, int viewId) {
        // Scrolling and idling first lays the row out. findViewHolderForAdapterPosition gives null
        // for a row not laid out, and the chained call would then fail.
        list(activity, listId).scrollToPosition(position);
        idle(10);
        return list(activity, listId).findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static Dialog dialog() {
        // The last dialog shown, which may already be closed.
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a button of the latest alert dialog. */
    protected static void answer(int button) {
        ((android.support.v7.app.AlertDialog) dialog()).getButton(button).performClick();
        // The dialog must be a support AlertDialog for the cast. The idle lets the button's
        // handler and what it posts run.
        idle(10);
    }

    /** The texts of the snackbars shown in the activity. */
    protected static List<String> snackbars(android.app.Activity activity) {
        // Idles first so a snackbar just posted has been added to the view tree.
        idle(10);
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Walks the whole decor view depth-first and keeps every text view with the snackbar text
        // id, in tree order.
        if (view.getId() == android.support.design.R.id.snackbar_text) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
