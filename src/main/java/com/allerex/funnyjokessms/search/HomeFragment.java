package com.allerex.funnyjokessms.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.a.h;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ak;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import c.l;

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

import io.realm.n;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends h implements SwipeRefreshLayout.b_2 {
	
	private n realm;
	private SwipeRefreshLayout swipeRefresh;
	private List<Object> categories;
	private RecyclerView recyclerView;
	private CategoryAdapter adapter;
	private com.google.android.gms.ads.g interstitialAd;
	private View errorView;

	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_home, container, false);
		b(true);

		// Uses the shared config from MyApplication, not the default one FavoriteFragment opens.
		realm = n.b(MyApplication.getRealmConfig());

		interstitialAd = new com.google.android.gms.ads.g(d());
		interstitialAd.a(a(R.string.ad_interstitial));
		interstitialAd.a(Utils.getAdRequest());

		// Each time this callback fires, a new ad request is issued.
		interstitialAd.a(new com.google.android.gms.ads.a_2() {
			@Override
			public void b() {
				interstitialAd.a(Utils.getAdRequest());
			}
		});

		setupErrorView(view);

		categories = new ArrayList<>();

		adapter = new CategoryAdapter(categories, d());
		swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.cat_swipe_refresh_layout);
		swipeRefresh.setOnRefreshListener(this);

		recyclerView = (RecyclerView) view.findViewById(R.id.homeCatList);
		GridLayoutManager layoutManager = new GridLayoutManager(d(), 2);
		recyclerView.setLayoutManager(layoutManager);
		// Spacing is given for two columns to match the grid above; zero dp puts no gap between
		// cells.
		recyclerView.a(new SpacingItemDecoration(2, SpacingItemDecoration.dpToPx(0), true));
		recyclerView.setItemAnimator(new ak());
		recyclerView.setAdapter(adapter);

		recyclerView.a(new RecyclerTouchListener(d(), recyclerView, new RecyclerTouchListener.ClickListener() {
			@Override
			public void onClick(View view, final int position) {

				final Handler mHandler = new Handler();

				// Every fourth category click shows the interstitial ad, if one is loaded.
				int clickCount = Prefs.getInstance().getInt("cat_clickcount", 0);
				if (clickCount == 3) {

					Prefs.getInstance().putValue("cat_clickcount", 0);

					// The list screen starts at 500 ms and the ad at 700 ms, so the ad appears
					// over the new screen.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (interstitialAd.a()) {
								interstitialAd.b();
							}
						}
					}, 700);

				} else {
					clickCount++;
					Prefs.getInstance().putValue("cat_clickcount", clickCount);
				}

				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {

						Intent intent = new Intent(d(), SMSListActivity.class);
						// The position indexes the current categories list, which a reload clears
						// and refills.
						intent.putExtra("cat_data", (Category) categories.get(position));
						a(intent);
					}
				}, 500);

			}

			@Override
			public void onLongClick(View view, int position) {
			}
		}));

		// Without a network no request is made; the retry button in the error view starts the
		// load.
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

		RetrofitClient.getClient().a(ApiService.class)
			.getCategories(Prefs.getInstance().getSubcategory(),
				Prefs.getInstance().getCatId())
			.a(new c.d<List<Category>>() {
			@Override
			public void a(c.b_2<List<Category>> call, l<List<Category>> response) {
				if (response.a()) {
					categories.clear();

					// Each category gets a colour from getMaterialColor("400") before it is listed
					// and stored.
					realm.b();
					for (Category childName : response.b()) {
						childName.setColor(Utils.getMaterialColor("400"));
						categories.add(childName);
						realm.b(childName);
					}
					realm.c();

					adapter.c();
					swipeRefresh.setRefreshing(false);
					errorView.setVisibility(View.GONE);
				} else {
					// A failed response and a network error both clear the list, so old categories
					// never stay beside the error view.
					categories.clear();
					adapter.c();
					swipeRefresh.setRefreshing(false);
					errorView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void a(c.b_2<List<Category>> call, Throwable t) {
				categories.clear();
				adapter.c();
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
		errorView.setVisibility(View.GONE);
	}
	
	@Override
	public void a(Menu menu, MenuInflater inflater) {
		super.a(menu, inflater);
		menu.add(0, 0, 0, "Gift")
				.setIcon(R.drawable.ic_giftbox)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

	}
	
	@Override
	public boolean a(MenuItem item) {

		switch (item.getItemId()) {
			case 0:
				a(new Intent(d(), MoreAppsActivity.class));
				break;
		}
		return super.a(item);
	}

	@Override
	public void b_() {
		loadCategories();
	}

}
