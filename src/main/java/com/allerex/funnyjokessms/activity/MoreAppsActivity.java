/*
 * Fetches the other apps from the API and shows them in a ListView built in code, one two-line row
 * per app. The request path is read from Prefs and sent with LIMIT and this app's package name.
 * Retrofit's callback then either fills the list through showApps or calls showError. The app list
 * is kept by the click listener so that a tapped position maps back to its LinkItem.
 */
package com.allerex.funnyjokessms.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.allerex.funnyjokessms.api.ApiService;
import com.allerex.funnyjokessms.api.RetrofitClient;
import com.allerex.funnyjokessms.model.LinkItem;
import com.allerex.funnyjokessms.util.Prefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the other apps that the API offers; a tap opens the app's link.
 */
public class MoreAppsActivity extends AppCompatActivity {
    private static final int LIMIT = 20;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ListView is the whole content view, with no layout file, which is how MoreAppsTest
        // finds it as the first child of android.R.id.content.
        listView = new ListView(this);
        setContentView(listView);
        setTitle("More Apps");

        RetrofitClient.getClient().create(ApiService.class)
                .postPackageLimit(Prefs.getInstance().getMoreApps(), LIMIT, getPackageName())
                .enqueue(new Callback<List<LinkItem>>() {
                    @Override
                    public void onResponse(Call<List<LinkItem>> call, Response<List<LinkItem>> response) {
                        // Retrofit counts only 2xx codes as successful, so any other status is
                        // treated like a lost connection and the list stays without an adapter.
                        if (response.isSuccessful()) {
                            showApps(response.body());
                        } else {
                            showError();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<LinkItem>> call, Throwable t) {
                        showError();
                    }
                });
    }

    private void showApps(final List<LinkItem> apps) {
        // Each row maps the keys "title" and "desc" to text, and SimpleAdapter binds those keys,
        // in the same order, to text1 and text2 of the two-line system layout.
        List<Map<String, String>> rows = new ArrayList<>();
        for (LinkItem app : apps) {
            Map<String, String> row = new HashMap<>();
            row.put("title", app.getTitle());
            row.put("desc", app.getDesc());
            rows.add(row);
        }
        listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "desc"}, new int[]{android.R.id.text1, android.R.id.text2}));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The rows were built in the list's order, so position n is apps.get(n); the link
                // text is parsed as is and handed to whatever activity views it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(position).getLink())));
            }
        });
    }

    private void showError() {
        Toast.makeText(this, "Could not load more apps.", Toast.LENGTH_LONG).show();
    }
}
