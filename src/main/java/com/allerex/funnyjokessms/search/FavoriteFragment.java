/*
 * Lists messages flagged as favorite from the default Realm store. onCreateView opens the store,
 * builds the adapter over favoriteList and posts the first loadFavorites. Pull-to-refresh and the
 * delete-all menu reload that same list, and onDestroyView closes the store. The empty placeholder
 * is toggled both after a load and when the adapter reports a new item count, and a tap opens a
 * detail fragment over the list.
 */
package com.allerex.funnyjokessms.search;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allerex.funnyjokessms.R;
import com.allerex.funnyjokessms.adapter.SmsAdapter;
import com.allerex.funnyjokessms.model.Msg;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class FavoriteFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, SmsAdapter.OnActionListener {

	/**
	 * Snackbar anchor, also handed to the adapter.
	 */
	private CoordinatorLayout coordinatorLayout;
	private Realm realm;
	private RecyclerView recyclerView;
	private SmsAdapter adapter;
	/**
	 * Shared with the adapter by reference; refill its contents rather than assigning a new list,
	 * or the adapter keeps showing the old one.
	 */
	private List<Object> favoriteList = new ArrayList<>();
	private SwipeRefreshLayout swipeRefresh;
	private LinearLayout emptyLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_favorite, container, false);

		setHasOptionsMenu(true);
		realm = Realm.getDefaultInstance();
		coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.favorite_fragment);

		setupEmptyView(view);

		recyclerView = (RecyclerView) view.findViewById(R.id.favorite_recycler_view);
		swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.favorite_swipe_refresh_layout);
		swipeRefresh.setOnRefreshListener(this);

		adapter = new SmsAdapter(getActivity(), this, favoriteList, coordinatorLayout, "favorite");

		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(adapter);

		// Posted so the first load and its refresh indicator run once the layout is attached.
		swipeRefresh.post(new Runnable() {
			@Override
			public void run() {
				loadFavorites();
			}
		});

		return view;
	}

	private void loadFavorites() {
		swipeRefresh.setRefreshing(true);
		// Cleared first so nothing stale remains; going from three favorites to none leaves an
		// empty list and shows the placeholder.
		favoriteList.clear();

		RealmResults<Msg> results = realm.where(Msg.class).equalTo("isFavorite", true).findAll();

		if (results.size() > 0) {
			favoriteList.addAll(results);
			hideEmptyView();
		} else {
			showEmptyView();
		}

		adapter.notifyDataSetChanged();
		swipeRefresh.setRefreshing(false);
	}

	@Override
	@SuppressLint("AlwaysShowAction")
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Item id 0 is the one matched in onOptionsItemSelected.
		menu.add(0, 0, 0, "Remove All Favorites").setIcon(R.drawable.ic_delete_white_24dp).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}

	private void hideEmptyView() {
		// Visibility changes only on a real transition from visible to gone.
		if (emptyLayout.getVisibility() == View.VISIBLE) {
			emptyLayout.setVisibility(View.GONE);
		}
	}

	private void showEmptyView() {
		if (emptyLayout.getVisibility() == View.GONE) {
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.d("SMS", "ITEM ID : " + item.getItemId());
		switch (item.getItemId()) {
			case 0:
				// With an empty list the dialog is skipped and a snackbar is shown instead.
				if (favoriteList.size() > 0) {
					confirmRemoveAll();
				} else {
					showSnackbar("No favorite found");
				}
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void confirmRemoveAll() {
		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
		builder.setMessage("Remove all favorites ?");
		builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				// Queried afresh from the store, not taken from favoriteList, so every stored
				// favorite is covered.
				RealmResults<Msg> results = realm.where(Msg.class).equalTo("isFavorite", true).findAll();

				// Messages that are also liked or unliked stay stored and only lose the favorite flag.
				realm.beginTransaction();
				for (Msg msg : results) {
					if (msg.isLike() || msg.isUnlike()) {
						// Every row in these results is a favorite, so the toggle always clears
						// the flag.
						msg.setFavorite(!msg.isFavorite());
					} else {
						msg.deleteFromRealm();
					}
				}
				realm.commitTransaction();

				// Reloads so the list and placeholder reflect the committed change.
				loadFavorites();
				showSnackbar("All favorites removed");
			}
		});

		builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Cancelled.
			}
		});

		builder.create().show();
	}

	private void setupEmptyView(View parentView) {

		emptyLayout = (LinearLayout) parentView.findViewById(R.id.search_msg_box);
		ImageView emptyLogo = (ImageView) parentView.findViewById(R.id.empty_logo);
		emptyLogo.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getActivity(), R.drawable.ic_favorite_black_24dp));
		emptyLogo.setColorFilter(Color.parseColor("#E3E3E3"));

		TextView emptyTitle = (TextView) parentView.findViewById(R.id.empty_title);
		emptyTitle.setText(getString(R.string.empty_fav_title));

		TextView emptyDesc = (TextView) parentView.findViewById(R.id.empty_desc);
		emptyDesc.setText(getString(R.string.empty_fav_desc));

	}

	@Override
	public void onRefresh() {
		loadFavorites();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the instance opened in onCreateView; the store must not be used after this.
		realm.close();
	}

	private void showSnackbar(String message) {
		Snackbar snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG);
		snackbar.show();
	}

	@Override
	public void onAction(String usage, int position) {

	}

	@Override
	public void onItemsChanged(int count) {
		// The adapter reports its new size; removing the last item gives a count of 0 and brings
		// back the placeholder.
		Log.e("SMS", "Count : " + count);
		if (count > 0) {
			hideEmptyView();
		} else {
			showEmptyView();
		}
	}

	@Override
	public void onItemClick(int position) {
		SmsViewFragment smsViewFragment = new SmsViewFragment();
		Bundle args = new Bundle();
		args.putInt("pos", position);
		args.putString("usage", "favorite");
		// The detail fragment gets the whole list plus the tapped index, so it can move through
		// all favorites starting from that position.
		args.putParcelable("msglist", org.parceler.Parcels.wrap(favoriteList));

		smsViewFragment.setArguments(args);

		// Added over the current content and put on the back stack, so Back returns to this list.
		getActivity().getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.content, smsViewFragment, getString(R.string.TAG_SMS_VIEW))
				.setTransition(android.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
				.addToBackStack(getString(R.string.TAG_SMS_VIEW))
				.commit();
	}

}
