/*
 * Shows the server's messages for one category in a refreshable list, ordered by a sort choice
 * picked in a bottom sheet. The category comes from the fragment arguments, and the checked sort
 * radio button's label is sent to the server as the filter type on every load. The chosen button
 * id is saved in prefs and restored when the view is built. Each successful reply replaces msgList
 * after copying like, unlike and favorite flags from stored Realm rows with the same id. A refused
 * or failed request, or no network when the view opens, shows the retry view instead.
 */
package com.allerex.funnyjokessms.search;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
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
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.allerex.funnyjokessms.R;
import com.allerex.funnyjokessms.adapter.SmsAdapter;
import com.allerex.funnyjokessms.api.ApiService;
import com.allerex.funnyjokessms.api.RetrofitClient;
import com.allerex.funnyjokessms.model.Category;
import com.allerex.funnyjokessms.model.Msg;
import com.allerex.funnyjokessms.util.Prefs;
import com.allerex.funnyjokessms.util.Utils;

import io.realm.Realm;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class SmsListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, SmsAdapter.OnActionListener {

    private RecyclerView recyclerView;
    private SmsAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    private CoordinatorLayout coordinatorLayout;
    private Realm realm;
    private BottomSheetDialog sortDialog;
    /**
     * The checked sort option; its visible text is what each load sends as the filter type.
     */
    RadioButton sortButton;
    private View errorView;

    private List<Object> msgList = new ArrayList<>();
    /**
     * Read from the "sub_cat" argument in onCreateView; its id selects the messages requested.
     */
    private Category category = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_smslist, container, false);
        setHasOptionsMenu(true);

        initErrorView(view);

        // The arguments must hold a Category under "sub_cat", since its id is read on every load.
        category = (Category) getArguments().getSerializable("sub_cat");
        // Uses the default Realm configuration here and is closed in onDestroyView.
        realm = Realm.getDefaultInstance();
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.activity_smslist);
        sortDialog = new BottomSheetDialog(getActivity());
        View newView = getActivity().getLayoutInflater().inflate(R.layout.bottom_sheet_msg_sort, null);
        sortDialog.setContentView(newView);
        sortGroup = (RadioGroup) sortDialog.findViewById(R.id.msg_rg_sort);
        // Restores the saved button id, falling back to the newest option when nothing was saved.
        sortGroup.check(Prefs.getInstance().getInt("sort_pref", R.id.rb_sort_newest));
        Log.d("SMSDATA", "Checked Id : " +sortGroup.getCheckedRadioButtonId());
        sortButton = (RadioButton) sortDialog.findViewById(sortGroup.getCheckedRadioButtonId());
        // A saved id can match no button once a new build renumbers them; newest is used then.
        if (sortButton == null) {
            sortGroup.check(R.id.rb_sort_newest);
            sortButton = (RadioButton) sortDialog.findViewById(R.id.rb_sort_newest);
        }
        // A new choice is saved, the sheet closes and the list reloads with that option's label.
        sortGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                sortButton = (RadioButton) sortDialog.findViewById(checkedId);
                Prefs.getInstance().putValue("sort_pref", checkedId);
                sortDialog.dismiss();
                loadMessages(sortButton.getText().toString());
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.sms_recycler_view);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.sms_swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(this);

        adapter = new SmsAdapter(getActivity(), this, msgList, coordinatorLayout, "common");
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);


        // Offline at start, no request is sent and the retry view is shown; its button loads
        // later.
        if (Utils.isNetworkAvailable())
            swipeRefresh.post(new Runnable() {
                                  @Override
                                  public void run() {
                                      if (sortButton == null)
                                          Toast.makeText(getActivity(), "Sort is Null", Toast.LENGTH_SHORT).show();
                                      else loadMessages(sortButton.getText().toString());
                                  }
                              }
            );
        else errorView.setVisibility(View.VISIBLE);

        return view;
    }

    private void initErrorView(View view) {
        errorView = view.findViewById(R.id.net_error);
        Button errorRetry = (Button) view.findViewById(R.id.net_retry);
        errorRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMessages(sortButton.getText().toString());
            }
        });
        // Hidden at start; the load callbacks and the offline check above switch it on.
        errorView.setVisibility(View.GONE);
    }

    /**
     * The request runs asynchronously; every outcome clears the refresh indicator, and a refused
     * or failed call also empties the list.
     */
    private void loadMessages(String type) {
        swipeRefresh.setRefreshing(true);
        Call<List<Msg>> call = RetrofitClient.getClient().create(ApiService.class)
                .getMessagesByFilter(Prefs.getInstance().getGroupSms(), category.getId(), type);
        call.enqueue(new Callback<List<Msg>>() {
            @Override
            public void onResponse(Call<List<Msg>> call, Response<List<Msg>> response) {
                if (response.isSuccessful()) {
                    msgList.clear();
                    for (Msg msg : response.body()) {
                        // carry over the local like / unlike / favorite flags
                        for (Msg myMsg : realm.where(Msg.class).equalTo("id", msg.getId()).findAll()) {
                            if (myMsg.isLike()) msg.setLike(true);
                            if (myMsg.isUnlike()) msg.setUnlike(true);
                            if (myMsg.isFavorite()) msg.setFavorite(true);
                        }
                        // Each message gets a color from the "500" shade on every load.
                        msg.setColor(Utils.getMaterialColor("500"));
                        msgList.add(msg);
                    }
                    adapter.notifyDataSetChanged();
                    swipeRefresh.setRefreshing(false);
                    errorView.setVisibility(View.GONE);
                } else {
                    msgList.clear();
                    adapter.notifyDataSetChanged();
                    swipeRefresh.setRefreshing(false);
                    errorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<Msg>> call, Throwable t) {
                msgList.clear();
                adapter.notifyDataSetChanged();
                swipeRefresh.setRefreshing(false);
                errorView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu resource supplies the msg_sorting item handled in onOptionsItemSelected.
        inflater.inflate(R.menu.menu_msg, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onAction(String type, int position) {

    }

    @Override
    public void onItemsChanged(int size) {
    }

    /**
     * Set in onCreateView from the bottom sheet layout.
     */
    RadioGroup sortGroup;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.msg_sorting:
                sortDialog.show();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(int position) {
        SmsViewFragment next = new SmsViewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pos", position);
        bundle.putString("usage", "common");
        // The whole list is passed with the position and the "common" usage tag, and the view
        // screen is added over R.id.msg_container on the back stack.
        bundle.putParcelable("msglist", Parcels.wrap(msgList));
        next.setArguments(bundle);

        getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.msg_container, next, getString(R.string.TAG_SMS_VIEW))
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack(getString(R.string.TAG_SMS_VIEW))
                .commit();
    }

    @Override
    public void onRefresh() {
        // A pull reloads with the sort option currently checked.
        loadMessages(sortButton.getText().toString());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the Realm instance opened in onCreateView.
        realm.close();
    }

}
