/*
 * Shows a two-column grid of categories fetched from the API. onCreateView opens the configured
 * Realm store, prepares an interstitial ad and wires the grid. It starts loadCategories only when
 * the network is up; otherwise it shows the error view, whose retry button calls loadCategories
 * again, as pull-to-refresh does. Each successful fetch refills the shared categories list, saves
 * every item to Realm and notifies the adapter. A tap opens the category's message list after a
 * short delay, and a click counter kept in Prefs decides when the ad appears.
 */
package com.allerex.funnyjokessms.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.allerex.funnyjokessms.R;
import com.allerex.funnyjokessms.adapter.CategoryAdapter;
import com.allerex.funnyjokessms.activity.MoreAppsActivity;
import com.allerex.funnyjokessms.activity.SMSListActivity;
import com.allerex.funnyjokessms.api.ApiService;
import com.allerex.funnyjokessms.api.RetrofitClient;
import com.allerex.funnyjokessms.app.MyApplication;
import com.allerex.funnyjokessms.model.Category;
import com.allerex.funnyjokessms.util.Prefs;
import com.allerex.funnyjokessms.util.RecyclerTouchListener;
import com.allerex.funnyjokessms.util.SpacingItemDecoration;
import com.allerex.funnyjokessms.util.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
	
	private Realm realm;
	private SwipeRefreshLayout swipeRefresh;
	private List<Object> categories;
	private RecyclerView recyclerView;
	private CategoryAdapter adapter;
	private InterstitialAd interstitialAd;
	private View errorView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_home, container, false);
		setHasOptionsMenu(true);

		// Uses the application's named configuration; closed in onDestroyView.
		realm = Realm.getInstance(MyApplication.getRealmConfig());

		interstitialAd = new InterstitialAd(getActivity());
		interstitialAd.setAdUnitId(getString(R.string.ad_interstitial));
		interstitialAd.loadAd(Utils.getAdRequest());

		// Loads the next ad as soon as one closes, so one can be ready for a later fourth click.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				interstitialAd.loadAd(Utils.getAdRequest());
			}
		});

		setupErrorView(view);

		// Same instance the adapter holds; loadCategories clears and refills it in place.
		categories = new ArrayList<>();

		adapter = new CategoryAdapter(categories, getActivity());
		swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.cat_swipe_refresh_layout);
		swipeRefresh.setOnRefreshListener(this);

		recyclerView = (RecyclerView) view.findViewById(R.id.homeCatList);
		GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
		recyclerView.setLayoutManager(layoutManager);
		// The first argument matches the grid's two columns.
		recyclerView.addItemDecoration(new SpacingItemDecoration(2, SpacingItemDecoration.dpToPx(0), true));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(adapter);

		recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
			@Override
			public void onClick(View view, final int position) {

				final Handler mHandler = new Handler();

				// Every fourth category click shows the interstitial ad, if one is loaded.
				int clickCount = Prefs.getInstance().getInt("cat_clickcount", 0);
				// Starting from 0, clicks one to three store 1, 2 and 3; the fourth reads 3,
				// writes 0 and schedules the ad.
				if (clickCount == 3) {

					Prefs.getInstance().putValue("cat_clickcount", 0);

					// Fires at 700 ms, after the list screen is launched at 500 ms, so the ad
					// follows that launch.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (interstitialAd.isLoaded()) {
								interstitialAd.show();
							}
						}
					}, 700);

				} else {
					clickCount++;
					Prefs.getInstance().putValue("cat_clickcount", clickCount);
				}

				// Taken at the tap: a reload within the delay clears and refills the list.
				final Category category = (Category) categories.get(position);
				// The category is passed as an intent extra, so Category has to be serializable or
				// parcelable.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {

						Intent intent = new Intent(getActivity(), SMSListActivity.class);
						intent.putExtra("cat_data", category);
						startActivity(intent);
					}
				}, 500);

			}

			@Override
			public void onLongClick(View view, int position) {
			}
		}));

		// The network check only gates the first load; retry and refresh call loadCategories
		// directly.
		if (Utils.isNetworkAvailable()) {
			swipeRefresh.post(new Runnable() {
				@Override
				public void run() {
					loadCategories();
				}
			});
		} else {
			errorView.setVisibility(View.VISIBLE);
		}

		return view;
	}

	private void loadCategories() {
		swipeRefresh.setRefreshing(true);

		// The request uses the subcategory and category id stored in Prefs.
		RetrofitClient.getClient().create(ApiService.class)
			.getCategories(Prefs.getInstance().getSubcategory(),
				Prefs.getInstance().getCatId())
			.enqueue(new Callback<List<Category>>() {
			@Override
			public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
				// A reply after the view is gone finds the store given back in onDestroyView.
				if (realm.isClosed()) return;
				if (response.isSuccessful()) {
					categories.clear();

					realm.beginTransaction();
					for (Category category : response.body()) {
						// The color is set before the copy so it is saved with the category.
						category.setColor(Utils.getMaterialColor("400"));
						categories.add(category);
						// Updates the row with a matching primary key instead of adding another,
						// so repeated loads replace stored categories.
						realm.copyToRealmOrUpdate(category);
					}
					realm.commitTransaction();

					adapter.notifyDataSetChanged();
					swipeRefresh.setRefreshing(false);
					errorView.setVisibility(View.GONE);
				} else {
					categories.clear();
					adapter.notifyDataSetChanged();
					swipeRefresh.setRefreshing(false);
					errorView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(Call<List<Category>> call, Throwable t) {
				categories.clear();
				adapter.notifyDataSetChanged();
				swipeRefresh.setRefreshing(false);
				errorView.setVisibility(View.VISIBLE);
			}
		});
	}

	private void setupErrorView(View parentView) {
		errorView = parentView.findViewById(R.id.net_error);
		Button errorButton = (Button) parentView.findViewById(R.id.net_retry);
		errorButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadCategories();
			}
		});
		// Starts hidden; it is shown when there is no network at start or a load fails.
		errorView.setVisibility(View.GONE);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Id 0 is matched in onOptionsItemSelected to open the more-apps screen.
		menu.add(0, 0, 0, "Gift")
				.setIcon(R.drawable.ic_giftbox)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case 0:
				startActivity(new Intent(getActivity(), MoreAppsActivity.class));
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRefresh() {
		loadCategories();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		realm.close();
	}

}
