package com.allerex.funnyjokessms.app;

import android.app.Application;
import android.util.Log;

import com.allerex.funnyjokessms.util.Prefs;
import com.google.firebase.database.a_2;
import com.google.firebase.database.b_2;
import com.google.firebase.database.d;
import com.google.firebase.database.f;
import com.google.firebase.database.m;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Holds the single process-wide instance and the database handle, both set in onCreate.
 */
public class MyApplication extends Application {

	public static final String TAG = MyApplication.class.getSimpleName();
	private static MyApplication instance;
	private f database;
	private boolean dataLoaded = false;

	/**
	 * Returns null until onCreate has run.
	 */
	public static synchronized MyApplication getInstance() {
		return instance;
	}

	public static RealmConfiguration getRealmConfig() {
		return new RealmConfiguration.Builder().name("MYMSG").deleteRealmIfMigrationNeeded().build();
	}

	public boolean loadUrls() {

		d ref = database.a("urls");
		ref.a(true);

		// Copies every entry under "urls" into the preferences.
		ref.a(new m() {
			@Override
			public void a(a_2 snapshot) {
				for (a_2 postSnapshot : snapshot.c()) {
					Prefs.getInstance().putValue(postSnapshot.b(), (Object) postSnapshot.a(String.class));
				}
				dataLoaded = true;
			}

			@Override
			public void a(b_2 databaseError) {
				Log.e("SMSVIEW", "DB ERROR : " + databaseError.b());
				// A failed read clears any flag left by an earlier successful read.
				dataLoaded = false;
			}

		});

		return dataLoaded;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		Realm.init(this);
		database = f.a();
	}

}
