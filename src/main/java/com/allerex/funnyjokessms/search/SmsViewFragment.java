/*
 * Shows one message at a time from a list passed in the fragment arguments, lets the user swipe
 * between them, and changes the toolbar and bottom icons to suit the usage string ("common",
 * "favorite" or "mymsg"). onCreateView reads the arguments, opens a Realm and calls initViews,
 * which binds the message at currentIndex. Each action (favorite, like or hate, publish, delete,
 * edit, share) updates Realm, the in-memory messages list and the views. Several actions end in
 * reloadFragment, which runs onCreateView again, so the arguments are read again and currentIndex
 * is reset to "pos". messages, currentIndex, usage and realm are shared by every handler, and
 * realm is closed in onDestroyView.
 */
package com.allerex.funnyjokessms.search;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allerex.funnyjokessms.R;
import com.allerex.funnyjokessms.app.MyApplication;
import com.allerex.funnyjokessms.model.Category;
import com.allerex.funnyjokessms.model.Msg;
import com.allerex.funnyjokessms.api.ApiService;
import com.allerex.funnyjokessms.api.RetrofitClient;
import com.allerex.funnyjokessms.util.Prefs;
import com.allerex.funnyjokessms.util.SwipeTouchListener;
import com.allerex.funnyjokessms.util.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SmsViewFragment extends Fragment implements View.OnClickListener {

    /**
     * The sort option that is currently checked. fetchMessages sends its label text as the sort
     * key.
     */
    RadioButton selectedSortButton;
    RadioGroup sortGroup;
    public TextView counterText, categoryText, languageText, authorText, rankText, contentText;
    public TextView likeCountText, favCountText, unlikeCountText;
    public ImageView likeImage, favImage, unlikeImage, copyImage, shareImage;
    public RelativeLayout bottomPanel;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Position in messages of the message on screen. Every click handler reads
     * messages.get(currentIndex), so it must stay in range whenever the list is not empty.
     */
    private int currentIndex = 0;
    /**
     * Replaced in onCreateView by the unwrapped "msglist" argument. Actions then edit it in place
     * with set, remove, add or clear.
     */
    private List<Msg> messages = new ArrayList<>();
    /**
     * Compared ignoring case against "common", "favorite" and "mymsg". With any other value no
     * menu items are added, and the other usage branches take their default paths.
     */
    private String usage = null;
    private SwipeRefreshLayout swipeRefresh;
    private FragmentActivity activity;
    private BottomSheetDialog sortSheet;
    /**
     * Created in onCreateView, so the share sheet's delayed runnables run on the thread that built
     * the view.
     */
    private Handler handler;
    /**
     * Opened in each onCreateView and closed in onDestroyView, so each rebuild by reloadFragment
     * works with a newly opened instance.
     */
    private Realm realm;
    /**
     * Kept as a field because the create and cancel buttons are wired before builder.create()
     * returns the dialog they must dismiss.
     */
    private AlertDialog alertDialog;
    /**
     * Index for index parallel to categoryNames. Both are filled by loadCategories, and
     * showNewMessageDialog maps a spinner name back to a Category id through this list.
     */
    private List<Category> categories = new ArrayList<>();
    private List<String> categoryNames = new ArrayList<>();
    private LinearLayout emptyBox;
    private CardView msgBox;
    /**
     * One ad per view creation. It is loaded at once and shown from the swipe handlers only when
     * isLoaded() is true.
     */
    private InterstitialAd interstitialAd;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        // Loading again in onAdClosed means a fresh ad is usually ready for the next turn of the
        // swipe counter.
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getString(R.string.ad_interstitial));
        interstitialAd.loadAd(Utils.getAdRequest());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(Utils.getAdRequest());
            }
        });
        // The arguments must be present and carry "pos", "usage" and "msglist". Each rebuild reads
        // them again, so currentIndex returns to "pos" after every reloadFragment.
        Bundle bundle = getArguments();
        currentIndex = bundle.getInt("pos");
        usage = bundle.getString("usage");
        Log.d("SMSView","Usage : "+usage);

        messages = Parcels.unwrap(bundle.getParcelable("msglist"));
        View view = inflater.inflate(R.layout.fragment_smsview, container, false);
        // Without this call the fragment gets no onCreateOptionsMenu or onOptionsItemSelected
        // callbacks.
        setHasOptionsMenu(true);
        activity = getActivity();

        // Own messages use the store built from MyApplication.getRealmConfig(), and every other
        // usage uses Realm.getDefaultInstance(). Every query and write in this fragment then goes to the store chosen
        // here.
        if (usage.equalsIgnoreCase("mymsg"))
            realm = Realm.getInstance(MyApplication.getRealmConfig());
        else
            realm = Realm.getDefaultInstance();

        // Created before initViews, so the share sheet listeners wired there can use it.
        handler = new Handler();
        // usage, activity and realm are set before this call because initViews, initEmptyView and
        // loadCategories read all three.
        initViews(view);
        return view;
    }

    @SuppressLint("AlwaysShowAction")
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Each usage gets its own toolbar actions. "common" inflates a menu resource, and the
        // other two build their items in code.
        if (usage.equalsIgnoreCase("common"))
            inflater.inflate(R.menu.menu_msg, menu);
        else if (usage.equalsIgnoreCase("favorite")) {
            // Item ids 0 to 3 are matched in onOptionsItemSelected(MenuItem). They must stay distinct from
            // R.id.msg_sorting and from each other.
            menu.add(0, 0, 0, "Remove All Favorites")
                    .setIcon(R.drawable.ic_delete_white_24dp)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else if (usage.equalsIgnoreCase("mymsg")) {
            // For own messages: add, remove all, and set the default author name.
            menu.add(0, 1, 1, "Add New Message")
                    .setIcon(R.drawable.ic_add_circle_outline_white_24dp)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.add(0, 2, 2, "Remove All Messages")
                    .setIcon(R.drawable.ic_delete_white_24dp)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.add(0, 3, 3, "Author Name")
                    .setIcon(R.drawable.ic_person_white_24dp)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item ids 0 to 3 come only from the items built in code in onCreateOptionsMenu, so each
        // case is reachable only under the matching usage.
        switch (item.getItemId()) {
            case R.id.msg_sorting:
                sortSheet.show();
                break;
            case 0:
                // An empty list shows a snackbar instead of a dialog, because there is nothing to
                // remove.
                if (messages.size() > 0)
                    confirmRemoveFavorites();
                else
                    showSnackbar("No favorite found");
                break;
            case 1:
                // Passing null puts the dialog in create mode.
                showNewMessageDialog(null);
                break;
            case 2:
                // "multiple" is not one of the named types in confirmDelete, so it takes the
                // delete-all branch there.
                if (messages.size() > 0)
                    confirmDelete("multiple", "Delete All Messages ?");
                else
                    showSnackbar("No Messages found");
                break;
            case 3:
                showAuthorNameDialog();
                break;
        }
        // The handled cases also return the superclass result, not true.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the text through an ACTION_SEND chooser as plain text. The caller decides which text,
     * whether stored content or edited content.
     */
    public void shareText(String msg) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
        sendIntent.setType("text/plain");
        activity.startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

    /**
     * Both lists are cleared first so they stay parallel. Categories come from the Realm that was
     * picked by usage, so own-message views list the categories held in that store.
     */
    private void loadCategories() {
        categories.clear();
        categoryNames.clear();
        for (Category category : realm.where(Category.class).findAll()) {
            categories.add(category);
            categoryNames.add(category.getName());
        }
    }

    /**
     * Grey marks a favorite and white marks a message that is not one. The icon and its count
     * change together.
     */
    private void updateFavoriteView(Msg msg) {
        if (msg.isFavorite()) {
            favImage.setColorFilter(ContextCompat.getColor(activity, R.color.grey_500));
            favCountText.setTextColor(ContextCompat.getColor(activity, R.color.grey_500));
        } else {
            favImage.setColorFilter(ContextCompat.getColor(activity, R.color.white));
            favCountText.setTextColor(ContextCompat.getColor(activity, R.color.white));
        }
    }

    /**
     * The Prefs counter value is sent with the action and the message id. The reply is only
     * logged, and no local state waits for it or depends on it.
     */
    private void sendRatingToServer(String action, String msgId) {
        RetrofitClient.getClient().create(ApiService.class).reactToMessage(
                Prefs.getInstance().getSmsCounter(),
                action,
                msgId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.e("SMS", "Repo : " + response);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("SMS", "Error : " + t.getMessage());
            }
        });
    }

    /**
     * The listener is attached after initViews has restored the saved check, so restoring the
     * preference does not start a fetch.
     */
    private void setupSortSheet() {
        sortGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                selectedSortButton = (RadioButton) sortSheet.findViewById(checkedId);
                // Saves the checked view id, which initViews passes to sortGroup.check on the next
                // build.
                Prefs.getInstance().putValue("sort_pref", checkedId);
                sortSheet.dismiss();
                // The button label is the sort key sent to the server, so changing the label text
                // changes the request.
                fetchMessages(selectedSortButton.getText().toString());
            }
        });
    }

    // Detach and re-attach this fragment to rebuild its view
    private void reloadFragment() {
        // The fragment must have been added with the TAG_SMS_VIEW tag, or there is nothing to
        // detach. Detaching runs onDestroyView and closes realm, and attaching runs onCreateView
        // again.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(getString(R.string.TAG_SMS_VIEW));
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.detach(fragment);
        transaction.attach(fragment);
        transaction.commit();
    }

    /**
     * Offers plain share or edit-then-share. Both actions run 800 ms after the tap and read
     * currentIndex at that moment, not at the moment of the tap.
     */
    private void showShareSheet() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View sheetView = activity.getLayoutInflater().inflate(R.layout.share_bottom_sheet, null);
        builder.setView(sheetView);
        TextView txtShare = (TextView) sheetView.findViewById(R.id.sms_txt_share);
        TextView txtEdit = (TextView) sheetView.findViewById(R.id.sms_txt_editshare);

        final AlertDialog dialog = builder.create();
        dialog.show();

        txtShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        // Plain share also puts the text on the clipboard, and the toast says so.
                        shareText(messages.get(currentIndex).getContent());
                        Utils.copyToClipboard(messages.get(currentIndex).getContent());
                        showToast("Also copied for paste");
                    }
                }, 800);
            }
        });

        txtEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        showEditDialog();
                    }
                }, 800);
            }
        });
    }

    /**
     * The empty box and message box toggle only from the opposite state, so at most one of them
     * is visible.
     */
    private void showMsgBox() {
        if (emptyBox.getVisibility() == View.VISIBLE) {
            emptyBox.setVisibility(View.GONE);
            msgBox.setVisibility(View.VISIBLE);
        }
    }

    private void showEmptyBox() {
        if (emptyBox.getVisibility() == View.GONE) {
            msgBox.setVisibility(View.GONE);
            emptyBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts on every favorite row in the store, not only on the loaded list. Rows that are also
     * liked or hated are kept with the favorite flag flipped, which clears it because every row
     * here is a favorite. Rows without a rating are deleted.
     */
    private void confirmRemoveFavorites() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Remove all favorites ?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RealmResults<Msg> favorites = realm.where(Msg.class).equalTo("isFavorite", true).findAll();

                realm.beginTransaction();
                for (Msg msg : favorites) {
                    if (!msg.isLike() && !msg.isUnlike())
                        msg.deleteFromRealm();
                    else
                        msg.setFavorite(!msg.isFavorite());
                }
                realm.commitTransaction();

                // The list is emptied before the rebuild so the view shows the empty box.
                messages.clear();
                reloadFragment();

                showSnackbar("All favorites removed");
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    /**
     * The saved "def_author" value is what showNewMessageDialog fills in when it creates a new
     * message.
     */
    private void showAuthorNameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.view_set_author, null);
        builder.setView(view);
        final EditText authorEdt = (EditText) view.findViewById(R.id.author_edt_name);
        authorEdt.setText(Prefs.getInstance().getString("def_author", ""));
        builder.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Prefs.getInstance().putValue("def_author", authorEdt.getText().toString());
                dialog.dismiss();
                showToast("Default Author Name Saved.");
            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        // The animation style is set on the window before show() so that it applies when the
        // dialog opens.
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        dialog.show();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews(View view) {
        // emptyBox and msgBox must be found before showMsgBox reads their visibility.
        initEmptyView(view);
        showMsgBox();

        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.fragment_smsview);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.smsview_swipe_refresh_layout);

        // The pull gesture stays off. The layout serves only as a progress spinner, which
        // fetchMessages turns on and off.
        swipeRefresh.setEnabled(false);

        sortSheet = new BottomSheetDialog(getActivity());
        View bottomSheetView = getActivity().getLayoutInflater().inflate(R.layout.bottom_sheet_msg_sort, null);
        sortSheet.setContentView(bottomSheetView);
        sortGroup = (RadioGroup) sortSheet.findViewById(R.id.msg_rg_sort);
        // The saved sort choice is restored, or the newest option if none was saved. No listener
        // is set yet, so this check triggers no fetch.
        sortGroup.check(Prefs.getInstance().getInt("sort_pref", R.id.rb_sort_newest));
        Log.d("SMS","Checked Id : "+sortGroup.getCheckedRadioButtonId());
        selectedSortButton = (RadioButton) sortSheet.findViewById(sortGroup.getCheckedRadioButtonId());
        setupSortSheet();

        counterText = (TextView) view.findViewById(R.id.sms_counter);
        categoryText = (TextView) view.findViewById(R.id.sms_cat);
        languageText = (TextView) view.findViewById(R.id.sms_lang);
        authorText = (TextView) view.findViewById(R.id.sms_author);
        rankText = (TextView) view.findViewById(R.id.sms_rank_info);
        contentText = (TextView) view.findViewById(R.id.sms_content);
        likeCountText = (TextView) view.findViewById(R.id.sms_like_count);
        favCountText = (TextView) view.findViewById(R.id.sms_fav_count);
        unlikeCountText = (TextView) view.findViewById(R.id.sms_unlike_count);
        likeImage = (ImageView) view.findViewById(R.id.sms_like_img);
        favImage = (ImageView) view.findViewById(R.id.sms_fav_img);
        unlikeImage = (ImageView) view.findViewById(R.id.sms_unlike_img);
        copyImage = (ImageView) view.findViewById(R.id.sms_copy);
        shareImage = (ImageView) view.findViewById(R.id.sms_share);
        bottomPanel = (RelativeLayout) view.findViewById(R.id.sms_bottom_panel);

        // Own messages repurpose the three rating icons: like becomes publish, favorite becomes
        // edit and unlike becomes delete. Counts are hidden, and onClick branches on usage in the
        // same way.
        if (usage.equalsIgnoreCase("mymsg")) {
            likeCountText.setVisibility(View.GONE);
            favCountText.setVisibility(View.GONE);
            unlikeCountText.setVisibility(View.GONE);
            likeImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_publish_white_24dp));
            favImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_edit_white_24dp));
            unlikeImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_delete_white_24dp));
        }

        favImage.setOnClickListener(this);
        likeImage.setOnClickListener(this);
        unlikeImage.setOnClickListener(this);
        copyImage.setOnClickListener(this);
        shareImage.setOnClickListener(this);

        bottomPanel.setBackgroundColor(ContextCompat.getColor(activity, R.color.light_blue_400));

        copyImage.setColorFilter(ContextCompat.getColor(activity, R.color.white));
        shareImage.setColorFilter(ContextCompat.getColor(activity, R.color.white));

        // Must run before the new-message dialog opens, because its category spinner shows
        // categoryNames.
        loadCategories();

        // With an empty list the empty box is shown instead, and nothing is bound. Otherwise
        // currentIndex must be in range.
        if (messages.size() > 0)
            bindMessage(messages.get(currentIndex));
        else
            showEmptyBox();

        // Every seventh swipe shows the interstitial ad, if loaded
        contentText.setOnTouchListener(new SwipeTouchListener(activity) {
            @Override
            public void onSwipeLeft() {
                // The counter is kept in Prefs, so it carries across rebuilds. Swipes 1 to 6 raise
                // it from 0 to 6. Swipe 7 finds 6, resets it to 0 and shows the ad. It advances
                // even when the list end blocks the move.
                int swipeCount = Prefs.getInstance().getInt("swipe_count", 0);
                if (swipeCount == 6) {
                    Prefs.getInstance().putValue("swipe_count", 0);
                    if (interstitialAd.isLoaded())
                        interstitialAd.show();
                } else {
                    swipeCount++;
                    Prefs.getInstance().putValue("swipe_count", swipeCount);
                }

                // With 5 messages and currentIndex 4, index 5 would be out of range, so the
                // snackbar is shown instead.
                if ((currentIndex + 1) >= messages.size())
                    showSnackbar("No More Messages.");
                else {
                    currentIndex = currentIndex + 1;
                    bindMessage(messages.get(currentIndex));
                    contentText.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_from_right));
                }
            }

            @Override
            public void onSwipeRight() {
                int swipeCount = Prefs.getInstance().getInt("swipe_count", 0);
                if (swipeCount == 6) {
                    Prefs.getInstance().putValue("swipe_count", 0);
                    if (interstitialAd.isLoaded())
                        interstitialAd.show();
                } else {
                    swipeCount++;
                    Prefs.getInstance().putValue("swipe_count", swipeCount);
                }

                // The first message has nothing before it, so index 0 stops the move.
                if (currentIndex == 0)
                    showSnackbar("No More Messages.");
                else {
                    currentIndex = currentIndex - 1;
                    bindMessage(messages.get(currentIndex));
                    contentText.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_from_left));
                }
            }
        });
    }

    /**
     * For own messages the like icon shows the published state. Everywhere else it shows the like
     * state and also colours its count.
     */
    private void updateLikeView(Msg msg) {
        if (usage.equalsIgnoreCase("mymsg")) {
            if (msg.isPosted())
                likeImage.setColorFilter(ContextCompat.getColor(activity, R.color.grey_500));
            else
                likeImage.setColorFilter(ContextCompat.getColor(activity, R.color.white));
        } else {
            if (msg.isLike()) {
                likeImage.setColorFilter(ContextCompat.getColor(activity, R.color.grey_500));
                likeCountText.setTextColor(ContextCompat.getColor(activity, R.color.grey_500));
            } else {
                likeImage.setColorFilter(ContextCompat.getColor(activity, R.color.white));
                likeCountText.setTextColor(ContextCompat.getColor(activity, R.color.white));
            }
        }
    }

    /**
     * type "single" deletes the current message, "publish" sends it, and any other value deletes
     * every Msg row in this Realm. All three run inside one transaction, which publishMessage
     * relies on for its copyToRealmOrUpdate.
     */
    private void confirmDelete(final String type, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(title);
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                realm.beginTransaction();

                if (type.equalsIgnoreCase("single")) {
                    Msg msg = messages.get(currentIndex);
                    // The stored row is looked up by id. If it is missing, the list is left as it
                    // is, but the snackbar still appears.
                    Msg mMessage = realm.where(Msg.class).equalTo("id", msg.getId()).findFirst();
                    if (mMessage != null) {
                        mMessage.deleteFromRealm();
                        // Removing from the list before the rebuild keeps the deleted message from
                        // being shown again.
                        messages.remove(currentIndex);
                        reloadFragment();
                    }
                    showSnackbar("Message Deleted");
                } else if (type.equalsIgnoreCase("publish")) {
                    // Without a network nothing is written, and the transaction commits empty.
                    if (Utils.isNetworkAvailable())
                        publishMessage(messages.get(currentIndex));
                    else
                        showSnackbar("Internet Required.");
                } else {
                    // Deletes every Msg row in the store chosen in onCreateView, which for own
                    // messages is the MyApplication config store.
                    realm.delete(Msg.class);
                    messages.clear();
                    showSnackbar("All Message Deleted");
                    reloadFragment();
                }
                realm.commitTransaction();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    /**
     * Finds both boxes and sets the empty-state icon and text: one version for own messages and
     * one for every other usage.
     */
    private void initEmptyView(View view) {
        emptyBox = (LinearLayout) view.findViewById(R.id.search_msg_box);
        msgBox = (CardView) view.findViewById(R.id.msg_box);
        ImageView imgEmpty = (ImageView) view.findViewById(R.id.empty_logo);
        imgEmpty.setColorFilter(Color.parseColor("#E3E3E3"));
        TextView txtTitle = (TextView) view.findViewById(R.id.empty_title);
        TextView txtDesc = (TextView) view.findViewById(R.id.empty_desc);

        if (usage.equalsIgnoreCase("mymsg")) {
            imgEmpty.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_sms_nofound));
            txtTitle.setText(getString(R.string.empty_mymsg_title));
            txtDesc.setText(getString(R.string.empty_mymsg_desc));
        } else {
            imgEmpty.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_favorite_black_24dp));
            txtTitle.setText(getString(R.string.empty_fav_title));
            txtDesc.setText(getString(R.string.empty_fav_desc));
        }
    }

    private void updateUnlikeView(Msg msg) {
        if (msg.isUnlike()) {
            unlikeImage.setColorFilter(ContextCompat.getColor(activity, R.color.grey_500));
            unlikeCountText.setTextColor(ContextCompat.getColor(activity, R.color.grey_500));
        } else {
            unlikeImage.setColorFilter(ContextCompat.getColor(activity, R.color.white));
            unlikeCountText.setTextColor(ContextCompat.getColor(activity, R.color.white));
        }
    }

    /**
     * A new long snackbar is anchored to the coordinator layout on each call.
     */
    private void showSnackbar(String message) {
        Snackbar snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG);
        if (snackbar.isShown()) {
            snackbar.setText(message);
        }
        snackbar.show();
    }

    /**
     * Removing a favorite deletes the stored row unless the message is rated. Adding one notifies
     * the server, raises the count and copies the message into Realm. In the favorite list the
     * entry is removed and the view is rebuilt. Elsewhere the count and icon are refreshed in
     * place.
     */
    private void toggleFavorite(int position) {
        Msg msg = messages.get(position);
        if (msg.isFavorite()) {
            Msg mMessage = realm.where(Msg.class).equalTo("id", msg.getId()).findFirst();
            realm.beginTransaction();
            // Rated messages stay stored, only the favorite flag is cleared
            if (mMessage.isLike() || mMessage.isUnlike())
                mMessage.setFavorite(false);
            else
                mMessage.deleteFromRealm();
            realm.commitTransaction();

            if (!usage.equalsIgnoreCase("favorite")) {
                // Counts are held as strings, so they are parsed and written back. For example,
                // "12" becomes "11". They must hold a number or parseInt throws.
                msg.setFavoriteCount(String.valueOf(Integer.parseInt(msg.getFavoriteCount()) - 1));
                msg.setFavorite(!msg.isFavorite());
            }
            showSnackbar("Removed from favorites");
        } else {
            sendRatingToServer("favorite", msg.getId());
            // For example, a count of "12" becomes "13", and the favorite flag, false on this
            // path, becomes true before the message is stored.
            msg.setFavoriteCount(String.valueOf(Integer.parseInt(msg.getFavoriteCount()) + 1));
            msg.setFavorite(!msg.isFavorite());
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(msg);
            realm.commitTransaction();
            showSnackbar("Added to favorites");
        }

        // In the favorite list a removed favorite no longer belongs in the list, so it is dropped
        // rather than redrawn.
        if (!usage.equalsIgnoreCase("favorite")) {
            messages.set(position, msg);
            favCountText.setText(msg.getFavoriteCount());
            updateFavoriteView(msg);
        } else {
            messages.remove(position);
            reloadFragment();
        }
    }

    @SuppressLint("SetTextI18n")
    private void bindMessage(Msg msg) {
        counterText.setText("#" + (currentIndex + 1));
        // getCatName must not return null, because concat is called on its result.
        categoryText.setText(msg.getCatName().concat(" SMS"));
        languageText.setText(msg.getLanguage());
        authorText.setText(msg.getAuthor());
        // rankText shows the size field, which for messages made here is the character count of
        // the content.
        rankText.setText(msg.getSize());
        contentText.setText(msg.getContent());

        // The count views are hidden for own messages, so they are filled only for the other
        // usages.
        if (!usage.equalsIgnoreCase("mymsg")) {
            likeCountText.setText(msg.getLikeCount());
            favCountText.setText(msg.getFavoriteCount());
            unlikeCountText.setText(msg.getUnlikeCount());
        }

        updateLikeView(msg);
        updateFavoriteView(msg);
        updateUnlikeView(msg);
    }

    private void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * The posted flag is stored and the "Message Published." snackbar shown at once, inside the
     * caller's transaction, without waiting for the reply. The reply is shown in a second
     * snackbar, and a refusal or failure undoes the posted flag.
     */
    private void publishMessage(final Msg msg) {
        // Sends category, subcategory, author, content and language along with the Prefs insert
        // value.
        RetrofitClient.getClient().create(ApiService.class).submitMessage(
                Prefs.getInstance().getSmsInsert(),
                msg.getCatId(),
                msg.getSubCatId(),
                msg.getAuthor(),
                msg.getContent(),
                msg.getLanguage()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.d("SMSVIEW", "Repo : " + response);
                if (response.isSuccessful())
                    showSnackbar(response.body());
                else unpublish(msg);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.d("SMSVIEW", "Error : " + t.getMessage());
                unpublish(msg);
            }
        });

        // onClick calls this only for a message that is not yet posted, so the flip sets posted to
        // true. copyToRealmOrUpdate depends on the transaction that confirmDelete opened.
        msg.setPosted(!msg.isPosted());
        realm.copyToRealmOrUpdate(msg);
        // Puts the updated object back at the current position so later taps see the posted state.
        messages.set(currentIndex, msg);

        showSnackbar("Message Published.");
        updateLikeView(msg);
    }

    /**
     * Clears the flag on the in-memory object and then, in a separate transaction, on the stored
     * row. The like icon is redrawn only if msg is still at the position being viewed.
     */
    private void unpublish(Msg msg) {
        msg.setPosted(false);
        // A reply after the view is gone finds the store given back in onDestroyView.
        if (realm.isClosed()) return;
        Msg stored = realm.where(Msg.class).equalTo("id", msg.getId()).findFirst();
        realm.beginTransaction();
        if (stored != null) stored.setPosted(false);
        realm.commitTransaction();
        if (messages.indexOf(msg) == currentIndex)
            updateLikeView(msg);
        showSnackbar("Message not published.");
    }

    /**
     * Fetches messages in the current message's subcategory with the chosen sort. messages must
     * not be empty, because currentIndex is read before the request is sent.
     */
    private void fetchMessages(String sortBy) {
        swipeRefresh.setRefreshing(true);

        RetrofitClient.getClient().create(ApiService.class).getMessagesByFilter(
                Prefs.getInstance().getGroupSms(),
                messages.get(currentIndex).getSubCatId(),
                sortBy).enqueue(new Callback<List<Msg>>() {
            @Override
            public void onResponse(Call<List<Msg>> call, Response<List<Msg>> response) {
                // A reply after the view is gone finds the store given back in onDestroyView.
                if (realm.isClosed()) return;
                if (response.isSuccessful()) {
                    // On success the list is replaced. Stored like, unlike and favorite flags are
                    // copied onto server rows with the same id, and these copies only ever set
                    // flags, never clear them.
                    messages.clear();
                    for (Msg msg : response.body()) {
                        for (Msg mSaved : realm.where(Msg.class).equalTo("id", msg.getId()).findAll()) {
                            if (mSaved.isLike()) msg.setLike(true);
                            if (mSaved.isUnlike()) msg.setUnlike(true);
                            if (mSaved.isFavorite()) msg.setFavorite(true);
                        }
                        // Each fetched message gets its colour from Utils.getMaterialColor before
                        // it is added.
                        msg.setColor(Utils.getMaterialColor("500"));
                        messages.add(msg);
                    }
                    // The rebuild shows the fetched list, starting from the "pos" index of the
                    // arguments.
                    reloadFragment();
                    swipeRefresh.setRefreshing(false);
                } else {
                    swipeRefresh.setRefreshing(false);
                    // A refused request keeps the old list and only logs the error body.
                    Log.e("SMS_COL", "Error : " + response.errorBody().toString());
                }
            }

            @Override
            public void onFailure(Call<List<Msg>> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * A null msgModel means create mode, where the default author is filled in and the button
     * reads CREATE. A non-null one means edit mode, where the fields are prefilled and the button
     * reads SAVE.
     */
    private void showNewMessageDialog(final Msg msgModel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.view_new_msg, null);
        builder.setView(view);

        final AppCompatSpinner languageSpn = (AppCompatSpinner) view.findViewById(R.id.new_spn_language);
        ArrayAdapter<CharSequence> languageAdapter = ArrayAdapter.createFromResource
                (getActivity(), R.array.lang_list, android.R.layout.simple_list_item_activated_1);
        languageSpn.setAdapter(languageAdapter);

        final AppCompatSpinner categorySpn = (AppCompatSpinner) view.findViewById(R.id.new_spn_category);
        ArrayAdapter<String> catAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_activated_1, categoryNames);
        categorySpn.setAdapter(catAdapter);

        final EditText authorEdt = (EditText) view.findViewById(R.id.new_edt_author);
        final EditText contentEdt = (EditText) view.findViewById(R.id.new_edt_content);
        String btnText = "CREATE";

        if (msgModel == null)
            authorEdt.setText(Prefs.getInstance().getString("def_author", ""));
        else {
            languageSpn.setSelection(languageAdapter.getPosition(msgModel.getLanguage()));
            categorySpn.setSelection(catAdapter.getPosition(msgModel.getCatName()));
            authorEdt.setText(msgModel.getAuthor());
            contentEdt.setText(msgModel.getContent());
            btnText = "SAVE";
        }

        Button createBtn = (Button) view.findViewById(R.id.new_btn_create);
        createBtn.setText(btnText);
        createBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Searches for the category whose name matches the spinner choice, ignoring case,
                // and stops at the first match. If none matches, subCatId stays null.
                String subCatId = null;
                for (Category model : categories) {
                    if (model.getName().equalsIgnoreCase(categorySpn.getSelectedItem().toString())) {
                        subCatId = model.getId();
                    } else
                        subCatId = null;
                    if (subCatId != null)
                        break;
                }

                // Author and content must be non-empty. Language and category always have a
                // spinner selection.
                if (authorEdt.getText().toString().isEmpty())
                    showToast("Author Name Required.");
                else if (contentEdt.getText().toString().isEmpty())
                    showToast("Message content missing.");
                else {
                    Msg msg = new Msg();
                    int min = 1000;
                    int max = 9999;
                    // In create mode a random number from 1000 to 9999 is added to the current
                    // millis to form the id. For example, 4321 plus 1000000 gives "1004321". Edit
                    // mode keeps the old id, so copyToRealmOrUpdate replaces that row.
                    int randomNum = (int) (Math.random() * (max - min + 1)) + min;
                    msg.setId(msgModel == null ? String.valueOf(randomNum + System.currentTimeMillis()) : msgModel.getId());
                    // Editing keeps the posted state. A new message always starts unposted.
                    msg.setPosted(msgModel != null && msgModel.isPosted());
                    // The category id comes from Prefs, and the id found in the loop is saved as
                    // the subcategory.
                    msg.setCatId(Prefs.getInstance().getCatId());
                    msg.setSubCatId(subCatId);
                    msg.setCatName(categorySpn.getSelectedItem().toString());
                    msg.setLanguage(languageSpn.getSelectedItem().toString());
                    msg.setAuthor(authorEdt.getText().toString());
                    msg.setContent(contentEdt.getText().toString());
                    // The size is the character count. For example, "hello" gives "5".
                    msg.setSize(String.valueOf(contentEdt.getText().toString().length()));

                    realm.beginTransaction();
                    realm.copyToRealmOrUpdate(msg);
                    realm.commitTransaction();

                    // A new message is appended at the end. An edited one replaces the entry at
                    // currentIndex.
                    if (msgModel == null)
                        messages.add(msg);
                    else
                        messages.set(currentIndex, msg);

                    alertDialog.dismiss();
                    reloadFragment();
                }
            }
        });

        Button cancelBtn = (Button) view.findViewById(R.id.new_btn_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog = builder.create();
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        alertDialog.show();
    }

    /**
     * Opens the current message in an editor. Edits are only shared and copied, never saved to
     * Realm or to the list.
     */
    public void showEditDialog() {
        final Msg msg = messages.get(currentIndex);

        AlertDialog.Builder messageDialog = new AlertDialog.Builder(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.msg_editor, null);
        messageDialog.setView(view);
        TextView msgLengthText = (TextView) view.findViewById(R.id.msgedt_txt_length);
        final EditText msgEdt = (EditText) view.findViewById(R.id.msgedt_content);

        // The length label shows the stored size and is not recomputed as the user edits.
        msgLengthText.setText(msg.getSize());
        msgEdt.setText(msg.getContent());

        messageDialog.setPositiveButton("SHARE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Utils.hideKeyboard(activity);
                shareText(msgEdt.getText().toString());
                Utils.copyToClipboard(msgEdt.getText().toString());
                showToast("Also copied for paste");
            }
        });

        messageDialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog = messageDialog.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        dialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The async callbacks check realm.isClosed() so that replies arriving after this point do
        // not use the closed store.
        realm.close();
    }

    @Override
    public void onClick(View v) {
        // Every branch acts on the message at currentIndex, which is fetched here once.
        Msg msg = messages.get(currentIndex);
        switch (v.getId()) {
            case R.id.sms_copy:
                Utils.copyToClipboard(msg.getContent());
                showSnackbar("Message Copied");
                break;
            case R.id.sms_fav_img:
                // For own messages the favorite icon opens the edit dialog instead of toggling a
                // favorite.
                if (usage.equalsIgnoreCase("mymsg"))
                    showNewMessageDialog(msg);
                else
                    toggleFavorite(currentIndex);
                break;
            case R.id.sms_like_img:
                // A message can be published only once. The posted flag blocks a second attempt.
                if (usage.equalsIgnoreCase("mymsg")) {
                    if (msg.isPosted())
                        showSnackbar("Message already published");
                    else
                        confirmDelete("publish", "Publish Message ?");
                } else {
                    // A message can be rated only once. Either the like flag or the unlike flag
                    // blocks both actions.
                    if (!msg.isLike() && !msg.isUnlike())
                        showRateDialog("Like", currentIndex, msg);
                    else
                        showSnackbar("Message Rated Already");
                }
                break;
            case R.id.sms_share:
                showShareSheet();
                break;
            case R.id.sms_unlike_img:
                // For own messages the unlike icon deletes the current message after a
                // confirmation.
                if (usage.equalsIgnoreCase("mymsg"))
                    confirmDelete("single", "Delete Message ?");
                else {
                    if (!msg.isLike() && !msg.isUnlike())
                        showRateDialog("Hate", currentIndex, msg);
                    else
                        showSnackbar("Message Rated Already");
                }
                break;
        }
    }

    /**
     * action is "Like" or "Hate", and its lower-case form is sent to the server. The matching
     * count goes up by one, for example "4" to "5". The flag, false because onClick checks it, is
     * flipped to true and stored, and the icons and list entry are updated.
     */
    private void showRateDialog(final String action, final int position, final Msg msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(action + " Message ?");
        builder.setPositiveButton(activity.getString(android.R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (action.equalsIgnoreCase("Like")) {
                    sendRatingToServer(action.toLowerCase(), msg.getId());
                    msg.setLikeCount(String.valueOf(Integer.parseInt(msg.getLikeCount()) + 1));
                    msg.setLike(!msg.isLike());
                    realm.beginTransaction();
                    realm.copyToRealmOrUpdate(msg);
                    realm.commitTransaction();
                    showSnackbar("Message Liked");
                    likeCountText.setText(msg.getLikeCount());
                } else if (action.equalsIgnoreCase("Hate")) {
                    sendRatingToServer(action.toLowerCase(), msg.getId());
                    msg.setUnlikeCount(String.valueOf(Integer.parseInt(msg.getUnlikeCount()) + 1));
                    msg.setUnlike(!msg.isUnlike());
                    realm.beginTransaction();
                    realm.copyToRealmOrUpdate(msg);
                    realm.commitTransaction();
                    showSnackbar("Message Hated");
                    unlikeCountText.setText(msg.getUnlikeCount());
                }
                updateLikeView(msg);
                updateUnlikeView(msg);
                // Writes the rated object back at the position captured when the dialog opened,
                // not at the current index.
                messages.set(position, msg);
            }
        });
        builder.setNegativeButton(activity.getString(android.R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

}
