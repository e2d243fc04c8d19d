/*
 * Sets up process-wide pieces at launch. onCreate records the singleton, initialises Realm and
 * gets the Firebase database, so it must run before getInstance or loadUrls is used. loadUrls
 * copies the remote "urls" node into Prefs and keeps that node synced locally.
 */
package com.allerex.funnyjokessms.app;

import android.app.Application;
import android.util.Log;

import com.allerex.funnyjokessms.util.Prefs;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class MyApplication extends Application {

	public static final String TAG = MyApplication.class.getSimpleName();
	private static MyApplication instance;
	private FirebaseDatabase database;
	private boolean dataLoaded = false;

	public static synchronized MyApplication getInstance() {
		return instance;
	}

	/**
	 * Builds a new configuration on each call for the store named MYMSG. A schema change wipes the
	 * store instead of migrating it, so stored rows can be lost.
	 */
	public static RealmConfiguration getRealmConfig() {
		return new RealmConfiguration.Builder().name("MYMSG").deleteRealmIfMigrationNeeded().build();
	}

	public boolean loadUrls() {

		DatabaseReference ref = database.getReference("urls");
		ref.keepSynced(true);

		// Copies every entry under "urls" into the preferences.
		ref.addValueEventListener(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot snapshot) {
				for (DataSnapshot postSnapshot : snapshot.getChildren()) {
					Prefs.getInstance().putValue(postSnapshot.getKey(), postSnapshot.getValue(String.class));
				}
				dataLoaded = true;
			}

			@Override
			public void onCancelled(DatabaseError databaseError) {
				Log.e("SMSVIEW", "DB ERROR : " + databaseError.getMessage());
				dataLoaded = false;
			}

		});

		// The listener runs asynchronously, so this returns the flag left by an earlier callback,
		// and normally false on the first call.
		return dataLoaded;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		Realm.init(this);
		database = FirebaseDatabase.getInstance();
	}

}
