package com.allerex.funnyjokessms.search;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.a.h;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ak;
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

import io.realm.n;
import io.realm.y;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the messages stored with isFavorite set, and lets the user remove all of them at once.
 */
public class FavoriteFragment extends h implements SwipeRefreshLayout.b_2, SmsAdapter.OnActionListener {

	private CoordinatorLayout coordinatorLayout;
	private n realm;
	private RecyclerView recyclerView;
	private SmsAdapter adapter;
	private List<Object> favoriteList = new ArrayList<>();
	private SwipeRefreshLayout swipeRefresh;
	private LinearLayout emptyLayout;

	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_favorite, container, false);

		b(true);
		realm = n.l();
		coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.favorite_fragment);

		setupEmptyView(view);

		recyclerView = (RecyclerView) view.findViewById(R.id.favorite_recycler_view);
		swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.favorite_swipe_refresh_layout);
		swipeRefresh.setOnRefreshListener(this);

		adapter = new SmsAdapter(d(), this, favoriteList, coordinatorLayout, "favorite");

		LinearLayoutManager layoutManager = new LinearLayoutManager(d());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new ak());
		recyclerView.setAdapter(adapter);

		// Posted so the load runs after the view is laid out and the refresh indicator can
		// actually show.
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
		// The adapter holds this same list object, so it is refilled in place and never replaced.
		favoriteList.clear();

		y<Msg> results = realm.a(Msg.class).a("isFavorite", Boolean.valueOf(true)).a();

		// The empty view and the list swap on every load, including a manual refresh.
		if (results.size() > 0) {
			favoriteList.addAll(results);
			hideEmptyView();
		} else {
			showEmptyView();
		}

		adapter.c();
		swipeRefresh.setRefreshing(false);
	}

	@Override
	@SuppressLint("AlwaysShowAction")
	public void a(Menu menu, MenuInflater inflater) {
		super.a(menu, inflater);
		menu.add(0, 0, 0, "Remove All Favorites").setIcon(R.drawable.ic_delete_white_24dp).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}

	/**
	 * Only a VISIBLE view is hidden and only a GONE view is shown, so an INVISIBLE view is never
	 * touched.
	 */
	private void hideEmptyView() {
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
	public boolean a(MenuItem item) {
		Log.d("SMS", "ITEM ID : " + item.getItemId());
		switch (item.getItemId()) {
			case 0:
				// Item 0 is the "Remove All Favorites" action; with no favorites loaded, a
				// snackbar replaces the dialog.
				if (favoriteList.size() > 0) {
					confirmRemoveAll();
				} else {
					showSnackbar("No favorite found");
				}
				break;
		}
		return super.a(item);
	}

	private void confirmRemoveAll() {
		android.support.v7.app.b_2.a_2 builder = new android.support.v7.app.b_2.a_2(d());
		builder.b("Remove all favorites ?");
		builder.a("YES", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				// The query runs again when the user confirms, so it acts on what is stored now,
				// not on the loaded list.
				y<Msg> results = realm.a(Msg.class).a("isFavorite", Boolean.valueOf(true)).a();

				// Messages that are also liked or unliked stay stored and only lose the favorite flag.
				realm.b();
				for (Msg msg : results) {
					if (msg.isLike() || msg.isUnlike()) {
						// Every result was queried with the flag set, so the toggle clears it.
						msg.setFavorite(!msg.isFavorite());
					} else {
						msg.deleteFromRealm();
					}
				}
				realm.c();

				// Reloading afterwards brings the list and the empty view in line with what is
				// stored.
				loadFavorites();
				showSnackbar("All favorites removed");
			}
		});

		builder.b("NO", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Cancelled.
			}
		});

		builder.b().show();
	}

	private void setupEmptyView(View parentView) {

		emptyLayout = (LinearLayout) parentView.findViewById(R.id.search_msg_box);
		ImageView emptyLogo = (ImageView) parentView.findViewById(R.id.empty_logo);
		emptyLogo.setImageDrawable(android.support.v4.b.a_2.a(d(), R.drawable.ic_favorite_black_24dp));
		emptyLogo.setColorFilter(Color.parseColor("#E3E3E3"));

		TextView emptyTitle = (TextView) parentView.findViewById(R.id.empty_title);
		emptyTitle.setText(a(R.string.empty_fav_title));

		TextView emptyDesc = (TextView) parentView.findViewById(R.id.empty_desc);
		emptyDesc.setText(a(R.string.empty_fav_desc));

	}

	@Override
	public void b_() {
		loadFavorites();
	}

	private void showSnackbar(String message) {
		Snackbar snackbar = Snackbar.a(coordinatorLayout, message, 0);
		snackbar.a();
	}

	@Override
	public void onAction(String usage, int position) {

	}

	/**
	 * The adapter reports its item count after changes, so the empty view follows removals made
	 * from a row.
	 */
	@Override
	public void onItemsChanged(int count) {
		Log.e("SMS", "Count : " + count);
		if (count > 0) {
			hideEmptyView();
		} else {
			showEmptyView();
		}
	}

	/**
	 * Opens the message view for the tapped row. The whole favorite list goes into the arguments,
	 * so "pos" indexes into it.
	 */
	@Override
	public void onItemClick(int position) {
		SmsViewFragment smsViewFragment = new SmsViewFragment();
		Bundle args = new Bundle();
		args.putInt("pos", position);
		args.putString("usage", "favorite");
		args.putParcelable("msglist", org.parceler.g.a(favoriteList));

		smsViewFragment.b(args);

		d().e()
				.a()
				.a(R.id.content, smsViewFragment, a(R.string.TAG_SMS_VIEW))
				.a(android.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
				.a(a(R.string.TAG_SMS_VIEW))
				.c();
	}

}
