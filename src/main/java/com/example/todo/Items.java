/*
 * Shows every stored upload record in a vertical list and filters it as the search text changes.
 * onCreate wires the views, builds ItemsAdapter over the shared items list and attaches the search
 * listener. Only then does it call readData to fill that list from the default Realm. The adapter
 * holds the same list object as items until the first query change, when setFilter swaps it to
 * matches; later queries rebuild matches in place.
 */
package com.example.todo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.todo.Activities.MainActivity;
import com.example.todo.ads.BannerAdsManager;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class Items extends AppCompatActivity {

    /**
     * Backing list handed to ItemsAdapter by reference; readData fills it after the adapter is
     * attached, and every search scans it.
     */
    ArrayList<Uploads> items = new ArrayList<>();
    /**
     * Reused result list for searches, cleared and refilled on each text change, so once passed to
     * setFilter the adapter always reads the newest results.
     */
    ArrayList<Uploads> matches = new ArrayList<>();
    ImageView home, network, recent;
    TextView noItemsFound;
    ItemsAdapter itemsAdapter;
    RecyclerView recyclerView;
    SearchView searchView1;
    private LinearLayout bannerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_items);
        bannerLayout = findViewById(R.id.banner_layout_items);
        noItemsFound = findViewById(R.id.noItemsFound);
        home = findViewById(R.id.home);
        network = findViewById(R.id.network);
        recent = findViewById(R.id.recent);
        recyclerView = findViewById(R.id.recyclerView);
        BannerAdsManager.getInstance().showAdMobBanner(this, this, bannerLayout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        itemsAdapter = new ItemsAdapter(items, this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(itemsAdapter);
        recyclerView.setHasFixedSize(false);
        searchView1 = findViewById(R.id.searchView1);
        searchView1.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (!matches.isEmpty()) {
                    matches.clear();
                }
                for (Uploads h : items) {
                    // A case-sensitive substring test, so an empty query matches every item; a
                    // Toast with the file name appears for each match.
                    if (h.getFileName().contains(newText)) {
                        matches.add(h);
                        Toast.makeText(getApplicationContext(), h.getFileName(), Toast.LENGTH_SHORT).show();
                    }
                }
                // After the first query change, the adapter points at matches instead of items.
                itemsAdapter.setFilter(matches);
                return false;
            }
        });
        readData();
    }

    public void readData() {
        // Appends every Uploads object from the default Realm (configured in
        // MyApplicationSubclass) to items; the check below then picks between the empty message
        // and the list.
        RealmResults<Uploads> uploads = Realm.getDefaultInstance().where(Uploads.class).findAll();
        items.addAll(uploads);
        if (items.isEmpty()) {
            noItemsFound.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noItemsFound.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Opens MainActivity in place of the default back handling.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
    }
}
