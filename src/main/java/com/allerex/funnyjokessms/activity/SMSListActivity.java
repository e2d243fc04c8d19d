/*
 * Shows one category's messages. It reads the Category passed by the home screen and titles itself
 * with its name. On a fresh start only, it adds a SmsListFragment that receives the same Category
 * under "sub_cat". Back stack changes decide whether the list's menu shows, as in MainActivity.
 */
package com.allerex.funnyjokessms.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.allerex.funnyjokessms.R;
import com.allerex.funnyjokessms.model.Category;
import com.allerex.funnyjokessms.search.SmsListFragment;

/**
 * The messages of the Category under the extra "cat_data", shown by SmsListFragment in
 * R.id.msg_container. A message view opened over the list brings its own menu, so the list's menu
 * waits beneath it.
 */
public class SMSListActivity extends AppCompatActivity implements FragmentManager.OnBackStackChangedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        // The caller must put a Category under "cat_data"; without it category is null and the
        // next line throws.
        Category category = (Category) getIntent().getSerializableExtra("cat_data");
        setTitle(category.getName());
        // After a re-creation the fragment manager brings back the fragment with its arguments, so
        // it is added only once.
        if (savedInstanceState == null) {
            SmsListFragment fragment = new SmsListFragment();
            Bundle args = new Bundle();
            args.putSerializable("sub_cat", category);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.msg_container, fragment).commit();
        }
        // Registered on every creation, re-creation included, because the listener is this
        // activity instance.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
    }

    @Override
    public void onBackStackChanged() {
        getSupportFragmentManager().getFragments().get(0).setMenuVisibility(getSupportFragmentManager().getBackStackEntryCount() == 0);
    }
}
