/*
 * Keeps the user's own messages in a local Realm store and lists them with create, edit, delete,
 * delete-all, publish and default-author actions. The view opens a Realm instance, loads
 * categories for the edit form, and then loads every stored Msg row into msgList, which the
 * SmsAdapter shares. Row actions arrive through onAction, which records selectedPos; the edit and
 * confirm dialogs then read or change the row at that position inside Realm transactions.
 * Publishing sends the message through Retrofit and marks it posted. The Realm instance is closed
 * in onDestroyView, so store work only succeeds while the view exists.
 */
package com.allerex.funnyjokessms.search;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allerex.funnyjokessms.R;
import com.allerex.funnyjokessms.adapter.SmsAdapter;
import com.allerex.funnyjokessms.api.ApiService;
import com.allerex.funnyjokessms.api.RetrofitClient;
import com.allerex.funnyjokessms.app.MyApplication;
import com.allerex.funnyjokessms.model.Category;
import com.allerex.funnyjokessms.model.Msg;
import com.allerex.funnyjokessms.util.Prefs;
import com.allerex.funnyjokessms.util.Utils;

import io.realm.Realm;
import io.realm.RealmResults;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class MyMessageFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, SmsAdapter.OnActionListener {

    private RecyclerView recyclerView;
    private SmsAdapter adapter;
    private CoordinatorLayout coordinatorLayout;
    private SwipeRefreshLayout swipeRefresh;
    private Realm realm;
    /**
     * The edit form currently open; its save and cancel listeners dismiss it through this field.
     */
    private android.support.v7.app.AlertDialog dialog;
    private LinearLayout emptyBox;

    /**
     * Shared by reference with the adapter, so each change here is followed by a notify call. It
     * holds Msg objects returned by Realm, so setters on them change stored rows when called
     * inside a transaction.
     */
    private List<Object> msgList = new ArrayList<>();
    /**
     * Filled together with categoryNames, so index i of both lists refers to the same category;
     * the names back the category spinner.
     */
    private List<Category> categories = new ArrayList<>();
    private List<String> categoryNames = new ArrayList<>();
    /**
     * Row last acted on, set in onAction before any dialog opens; the edit save, single delete and
     * publish paths all read it.
     */
    private int selectedPos = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_message, container, false);
        // Without this call onCreateOptionsMenu is not invoked for this fragment.
        setHasOptionsMenu(true);

        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.fragment_mymsg);
        // Opened per view and closed in onDestroyView.
        realm = Realm.getInstance(MyApplication.getRealmConfig());

        // Must run before loadMessages, which shows or hides emptyBox.
        initEmptyView(view);

        recyclerView = (RecyclerView) view.findViewById(R.id.mymsg_recycler_view);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.mymsg_swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(this);

        // The "mymsg" tag is passed to the adapter together with the shared list.
        adapter = new SmsAdapter(getActivity(), this, msgList, coordinatorLayout, "mymsg");
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        loadCategories();
        // Posting defers the load to a later message-queue pass, after the layout is attached, so
        // the refresh indicator can be shown.
        swipeRefresh.post(new Runnable() {
                              @Override
                              public void run() {
                                  loadMessages();
                              }
                          }
        );

      return view;
    }

    private void loadCategories() {
        // Clearing first keeps a repeated call from doubling the entries.
        categories.clear();
        categoryNames.clear();
        for (Category item : realm.where(Category.class).findAll()) {
            categories.add(item);
            categoryNames.add(item.getName());
        }
    }

    private void loadMessages() {
        // The Realm query is synchronous, so the indicator is switched on and off within this one
        // call.
        swipeRefresh.setRefreshing(true);
        msgList.clear();
        RealmResults results = realm.where(Msg.class).findAll();
        // An empty store shows the empty box instead of the list.
        if (results.size() > 0) {
            msgList.addAll(results);
            hideEmptyView();
        } else showEmptyView();
        adapter.notifyDataSetChanged();
        swipeRefresh.setRefreshing(false);
    }

    /**
     * One form serves both creating (msg null) and editing (msg given); the mode decides the
     * prefilled fields, the button label and whether the saved row is appended or replaces the
     * entry at selectedPos.
     */
    private void showEditDialog(final Msg msg) {
        android.support.v7.app.AlertDialog.Builder builder =
                new android.support.v7.app.AlertDialog.Builder(getActivity());
        View editView = getActivity().getLayoutInflater().inflate(R.layout.view_new_msg, null);
        builder.setView(editView);

        final AppCompatSpinner langSpinner = (AppCompatSpinner) editView.findViewById(R.id.new_spn_language);
        ArrayAdapter<CharSequence> languageAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.lang_list, android.R.layout.simple_list_item_activated_1);
        langSpinner.setAdapter(languageAdapter);

        final AppCompatSpinner catSpinner = (AppCompatSpinner) editView.findViewById(R.id.new_spn_category);
        ArrayAdapter categoryAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_activated_1,
                categoryNames
        );
        catSpinner.setAdapter(categoryAdapter);

        final EditText authorEdit = (EditText) editView.findViewById(R.id.new_edt_author);
        final EditText descEdit = (EditText) editView.findViewById(R.id.new_edt_content);

        String buttonText = "";
        if (msg == null) {
            // A new message starts with the default author saved by showAuthorDialog, or an empty
            // field if none was saved.
            authorEdit.setText(Prefs.getInstance().getString("def_author", ""));
            buttonText = "CREATE";
        } else {
            // The stored language and category texts are looked up among the spinner entries to
            // preselect them.
            langSpinner.setSelection(languageAdapter.getPosition(msg.getLanguage()));
            catSpinner.setSelection(categoryAdapter.getPosition(msg.getCatName()));
            authorEdit.setText(msg.getAuthor());
            descEdit.setText(msg.getContent());
            buttonText = "SAVE";
        }

        Button submitBtn = (Button) editView.findViewById(R.id.new_btn_create);
        submitBtn.setText(buttonText);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // find the id of the category selected in the spinner
                String subCatId = null;
                for (Category category : categories) {
                    // The first category whose name matches the selected text, ignoring case,
                    // wins; with no match subCatId ends as null.
                    subCatId = category.getName().equalsIgnoreCase(catSpinner.getSelectedItem().toString()) ? category.getId() : null;
                    if (subCatId != null) break;
                }

                // Author is checked before content, so only one toast shows per click.
                if (authorEdit.getText().toString().isEmpty())
                    showToast("Author Name Required.");
                else if (descEdit.getText().toString().isEmpty())
                    showToast("Message content missing.");
                else {
                    Msg msgObj = new Msg();

                    // new messages get an id from a random 4-digit number plus the current time
                    int number = (int) (Math.random() * 9000) + 1000;
                    // Example: a random part of 1234 and a clock of 5000000 give the id "5001234".
                    if (msg == null)
                        msgObj.setId(String.valueOf(number + System.currentTimeMillis()));
                    else msgObj.setId(msg.getId());
                    // A new message starts unposted; an edit keeps the earlier posted state.
                    msgObj.setPosted(msg != null && msg.isPosted());
                    // The category id comes from prefs, while the sub-category id comes from the
                    // spinner choice.
                    msgObj.setCatId(Prefs.getInstance().getCatId());
                    msgObj.setSubCatId(subCatId);
                    msgObj.setCatName(catSpinner.getSelectedItem().toString());
                    msgObj.setLanguage(langSpinner.getSelectedItem().toString());
                    msgObj.setAuthor(authorEdit.getText().toString());
                    msgObj.setContent(descEdit.getText().toString());
                    // Size is the content length as text, so "Hello" is stored as "5".
                    msgObj.setSize(String.valueOf(descEdit.getText().toString().length()));

                    // copyToRealmOrUpdate needs a primary key. An edit reuses the old id, so it
                    // overwrites the stored row instead of adding one. The list takes the stored
                    // copy, so a later publish reaches the store.
                    realm.beginTransaction();
                    msgObj = realm.copyToRealmOrUpdate(msgObj);
                    realm.commitTransaction();
                    // An edit replaces the entry at selectedPos, which onAction set before opening
                    // this form.
                    if (msg == null)
                        msgList.add(msgObj);
                    else
                        msgList.set(selectedPos, msgObj);

                    dialog.dismiss();
                    if (msgList.size() > 0)
                        hideEmptyView();
                    else showEmptyView();

                    adapter.notifyDataSetChanged();
                }
            }
        });

        Button cancelBtn = (Button) editView.findViewById(R.id.new_btn_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The listeners above read the dialog field when clicked, so it only needs to be set
        // before show.
        dialog = builder.create();

        // Window attributes are set after create and before show, so the animation applies when
        // the dialog appears.
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;

        dialog.show();
    }

    /**
     * "single" deletes the row at selectedPos, "publish" publishes it, and any other value, such
     * as "multiple" from the menu, removes every stored message. All three branches run inside one
     * Realm transaction, so the posted change in publishMsg happens while it is open.
     */
    private void showConfirmDialog(final String action, final String message) {
        android.support.v7.app.AlertDialog.Builder builder =
                new android.support.v7.app.AlertDialog.Builder(getActivity());
        builder.setMessage(message);

        builder.setPositiveButton("YES",
              new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                      realm.beginTransaction();
                      if (action.equalsIgnoreCase("single")) {
                          Msg msg = (Msg) msgList.get(selectedPos);
                          // The stored row is found again by id and deleted there; only when it
                          // exists are the list and view updated.
                          Msg realmObj = realm.where(Msg.class).equalTo("id", msg.getId()).findFirst();
                          if (realmObj != null) {
                              realmObj.deleteFromRealm();
                              msgList.remove(selectedPos);
                              adapter.notifyItemRemoved(selectedPos);
                              // Rows below the removed one rebind with their new positions; with 5
                              // rows and selectedPos 1, 4 remain and positions 1 to 3 are
                              // refreshed.
                              adapter.notifyItemRangeChanged(selectedPos, msgList.size() - selectedPos);
                              if (msgList.size() > 0)
                                  hideEmptyView();
                              else showEmptyView();
                          }
                          showSnackbar("Message Deleted");
                      }
                      else if (action.equalsIgnoreCase("publish")) {
                          // With no network nothing is queued and the posted flag stays unchanged.
                          if (Utils.isNetworkAvailable()) {
                              publishMsg((Msg) msgList.get(selectedPos));
                          }
                          else {
                              showSnackbar("Internet Required.");
                          }
                      }
                      else {
                          // Removes every stored Msg row, not only those shown in the list.
                          realm.delete(Msg.class);
                          msgList.clear();
                          adapter.notifyDataSetChanged();
                          showEmptyView();
                          showSnackbar("All Message Deleted");
                      }
                      realm.commitTransaction();
                  }
              }
        );

        builder.setNegativeButton("NO",
              new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {

                  }
              }
        );

        builder.create().show();
    }

    /**
     * Edits the default author kept in prefs under "def_author", which prefills new messages in
     * showEditDialog.
     */
    private void showAuthorDialog() {
        android.support.v7.app.AlertDialog.Builder builder =
                new android.support.v7.app.AlertDialog.Builder(getActivity());
        View editView = getActivity().getLayoutInflater().inflate(R.layout.view_set_author, null);
        builder.setView(editView);

        final EditText nameEdit = (EditText) editView.findViewById(R.id.author_edt_name);
        nameEdit.setText(Prefs.getInstance().getString("def_author", ""));

        builder.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Prefs.getInstance().putValue("def_author", nameEdit.getText().toString());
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

        android.support.v7.app.AlertDialog nameDialog = builder.create();
        nameDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        nameDialog.show();
    }

    private void hideEmptyView() {
        // Only a VISIBLE box is hidden and only a GONE box is shown, so a box set to INVISIBLE is
        // left as it is by both helpers.
        if (emptyBox.getVisibility() == View.VISIBLE)
            emptyBox.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        if (emptyBox.getVisibility() == View.GONE)
            emptyBox.setVisibility(View.VISIBLE);
    }

    private void initEmptyView(View view) {
        // Fills the empty-state box once per view with this screen's icon, tint and texts.
        emptyBox = (LinearLayout) view.findViewById(R.id.search_msg_box);
        ImageView errorLogo = (ImageView) view.findViewById(R.id.empty_logo);
        errorLogo.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_sms_nofound));
        errorLogo.setColorFilter(Color.parseColor("#E3E3E3"));

        TextView errorTitle = (TextView) view.findViewById(R.id.empty_title);
        errorTitle.setText(getString(R.string.empty_mymsg_title));

        TextView errorDesc = (TextView) view.findViewById(R.id.empty_desc);
        errorDesc.setText(getString(R.string.empty_mymsg_desc));
    }

    /**
     * The request is only queued here. The posted flag, list refresh and "Message Published."
     * snackbar follow right away, before any reply. The reply later shows a second snackbar, and
     * a refusal or failure undoes the posted flag.
     */
    private void publishMsg(final Msg item) {
        // The request carries the item's category, sub-category, author, content and language plus
        // the getSmsInsert pref value.
        Call<String> call = RetrofitClient.getClient().create(ApiService.class)
                .submitMessage(Prefs.getInstance().getSmsInsert(), item.getCatId(), item.getSubCatId(),
                        item.getAuthor(), item.getContent(), item.getLanguage());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.d("SMSVIEW", "Repo : " + response);
                if (response.isSuccessful())
                    showSnackbar(response.body());
                else unpublish(item);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.d("SMSVIEW", "Error : " + t.getMessage());
                unpublish(item);
            }
        });

        // onAction only offers publishing for unposted items, so this sets posted to true; the
        // write happens inside the transaction opened by the confirm dialog.
        item.setPosted(!item.isPosted());
        msgList.set(selectedPos, item);
        adapter.notifyDataSetChanged();
        showSnackbar("Message Published.");
    }

    private void unpublish(Msg item) {
        // A reply after the view is gone finds the store given back in onDestroyView.
        if (realm.isClosed()) return;
        realm.beginTransaction();
        // The reply arrives after the confirm dialog's transaction has committed, so the reset
        // needs its own.
        item.setPosted(false);
        realm.commitTransaction();
        adapter.notifyDataSetChanged();
        showSnackbar("Message not published.");
    }

    private void showSnackbar(String text) {
        Snackbar.make(coordinatorLayout, text, Snackbar.LENGTH_LONG).show();
    }

    private void showToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }


    @Override
    @SuppressLint("AlwaysShowAction")
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Item ids 0, 1 and 2 are matched in onOptionsItemSelected.
        menu.add(Menu.NONE, 0, Menu.NONE, "Add New Message")
                .setIcon(R.drawable.ic_add_circle_outline_white_24dp)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(Menu.NONE, 1, 1, "Remove All Messages")
                .setIcon(R.drawable.ic_delete_white_24dp)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(0, 2, 2, "Author Name")
                .setIcon(R.drawable.ic_person_white_24dp)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public void onAction(String action, int pos) {
        // Stored before any dialog opens, since the dialogs act on this position later.
        selectedPos = pos;
        Msg item = (Msg) msgList.get(pos);

        // Publish confirms only unposted rows, edit opens the form, and any other action asks to
        // delete the row.
        if (action.equalsIgnoreCase("publish")) {
            if (item.isPosted())
                showSnackbar("Message already published");
            else
                showConfirmDialog("publish", "Publish Message ?");
        }
        else if (action.equalsIgnoreCase("edit")) {
            showEditDialog((Msg) msgList.get(pos));
        }
        else showConfirmDialog("single", "Delete Message ?");
    }

    @Override
    public void onItemsChanged(int size) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                showEditDialog(null);
                break;
            case 1:
                // The delete-all confirmation is offered only when the list has rows.
                if (msgList.size() > 0)
                    showConfirmDialog("multiple", "Delete All Messages ?");
                else showSnackbar("No Messages found");
                break;
            case 2:
                showAuthorDialog();
                break;
            default:
                break;
        }
        // After handling, the item is still passed to the base implementation, whose result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(int position) {
        SmsViewFragment next = new SmsViewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pos", position);
        bundle.putString("usage", "mymsg");
        // The whole list and the tapped position are passed, so the view screen receives every
        // message along with the tapped position, tagged "mymsg".
        bundle.putParcelable("msglist", Parcels.wrap(msgList));
        next.setArguments(bundle);

        // The view screen is added over R.id.content and put on the back stack, so Back returns to
        // this list.
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.content, next, getString(R.string.TAG_SMS_VIEW))
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack(getString(R.string.TAG_SMS_VIEW))
                .commit();
    }

    @Override
    public void onRefresh() {
        loadMessages();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Any later Retrofit reply meets a closed instance; unpublish checks for this.
        realm.close();
    }
}
