/*
 * Hosts the app's main screens. On creation it asks MyApplication to load the API's URLs and wires
 * the bottom navigation. Every navigation choice then goes through showScreen, which clears the
 * back stack and swaps a new fragment into R.id.content. Message views pushed over a screen sit on
 * that back stack, and onBackStackChanged hides the screen's own menu until the stack is empty
 * again.
 */
package com.allerex.funnyjokessms.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.allerex.funnyjokessms.R;
import com.allerex.funnyjokessms.app.MyApplication;
import com.allerex.funnyjokessms.search.AboutFragment;
import com.allerex.funnyjokessms.search.FavoriteFragment;
import com.allerex.funnyjokessms.search.HomeFragment;
import com.allerex.funnyjokessms.search.MyMessageFragment;

/**
 * The launcher: loads the API's URLs, then shows Home, My Messages, Favorites or About in
 * R.id.content as the bottom navigation chooses.
 */
public class MainActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener,
        FragmentManager.OnBackStackChangedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asked before any screen exists, since the screens build their API calls from the paths
        // this stores in Prefs.
        MyApplication.getInstance().loadUrls();
        setContentView(R.layout.activity_main);
        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(this);
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        // After a re-creation the fragment manager restores the shown screen itself, so Home is
        // added only on a fresh start; adding it again would put a second fragment in
        // R.id.content.
        if (savedInstanceState == null) {
            showScreen(new HomeFragment());
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_home:
                showScreen(new HomeFragment());
                break;
            case R.id.nav_mymsg:
                showScreen(new MyMessageFragment());
                break;
            case R.id.nav_favorite:
                showScreen(new FavoriteFragment());
                break;
            case R.id.nav_about:
                showScreen(new AboutFragment());
                break;
        }
        // Returning true marks the tapped item as selected in the bar, even for an id not matched
        // above.
        return true;
    }

    private void showScreen(Fragment fragment) {
        // An open message view belongs to the screen it came from.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // replace removes whatever fragment R.id.content held, so one screen fragment is attached
        // there at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
    }

    /**
     * A message view opened over the screen brings its own menu, so the screen's menu waits
     * beneath it.
     */
    @Override
    public void onBackStackChanged() {
        // Index 0 is the screen fragment added by showScreen; a back stack count of 0 means no
        // message view is open over it.
        getSupportFragmentManager().getFragments().get(0).setMenuVisibility(getSupportFragmentManager().getBackStackEntryCount() == 0);
    }
}
