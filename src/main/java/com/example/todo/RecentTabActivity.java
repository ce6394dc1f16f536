/*
 * Lists recent files by merging every stored upload record with the files found in the app's
 * private ShareFiles directory. onCreate shows a banner and wires the bottom navigation: home is
 * highlighted, network opens Files and recent opens Items, while the transfer button opens
 * MainActivity. It then attaches RecentTabActivityAdapter to the empty recentFiles list, fills
 * that list and notifies the adapter.
 */
package com.example.todo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.todo.Activities.MainActivity;
import com.example.todo.ads.BannerAdsManager;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class RecentTabActivity extends AppCompatActivity {

    Realm realm;
    ImageView home, recent, network;
    RecyclerView recentFilesRecyclerView;
    RecentTabActivityAdapter recentTabActivityAdapter;
    /**
     * Created empty with each activity instance and shared by reference with the adapter, so the
     * load block in onCreate runs once per instance.
     */
    ArrayList<Uploads> recentFiles = new ArrayList<>();
    TextView noItemsFound, transferButton;
    private LinearLayout bannerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_recent_tab);
        bannerLayout = findViewById(R.id.banner_layout_recent);
        home = findViewById(R.id.homeIcon);
        network = findViewById(R.id.networkIcon);
        recent = findViewById(R.id.recentIcon);
        noItemsFound = findViewById(R.id.noItemsFound);
        transferButton = findViewById(R.id.transferBtn);
        BannerAdsManager.getInstance().showAdMobBanner(this, this, bannerLayout);
        transferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(RecentTabActivity.this, MainActivity.class);
                startActivity(i);
            }
        });

        // Home is the highlighted tab, tinted a fixed blue, while the other two tabs are light
        // gray.
        home.setImageDrawable(getDrawable(R.drawable.ic_home));
        home.setColorFilter(Color.parseColor("#66CAFF"));
        network.setImageDrawable(getDrawable(R.drawable.ic_network));
        network.setColorFilter(Color.LTGRAY);
        network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RecentTabActivity.this, Files.class);
                startActivity(intent);
            }
        });
        recent.setImageDrawable(getDrawable(R.drawable.ic_time_past));
        recent.setColorFilter(Color.LTGRAY);
        recent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RecentTabActivity.this, Items.class);
                startActivity(intent);
            }
        });

        recentFilesRecyclerView = findViewById(R.id.recentFilesRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recentTabActivityAdapter = new RecentTabActivityAdapter(recentFiles, this);
        recentFilesRecyclerView.setLayoutManager(layoutManager);
        recentFilesRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recentFilesRecyclerView.setAdapter(recentTabActivityAdapter);
        recentFilesRecyclerView.setHasFixedSize(false);

        // The list was attached to the adapter before any data was added, so the
        // notifyDataSetChanged at the end of this block is what makes the rows appear.
        if (recentFiles.isEmpty()) {
            RealmResults<Uploads> uploads;
            uploads = Realm.getDefaultInstance().where(Uploads.class).findAll();

            recentFiles.addAll(uploads);
            // Each entry of filesDir/ShareFiles becomes an Uploads record. Its size is the byte
            // length as a decimal string (a 2048-byte file gives "2048"), and its date is the
            // last-modified time. Realm records are added first, so they are listed before these
            // files.
            File root = new File(getFilesDir().getAbsolutePath(), "ShareFiles/");
            File[] files = root.listFiles();
            // listFiles returns null when the directory does not exist or is not a directory; the
            // empty-state visibility below is then never set, and the layout's default stays.
            if (files != null) {
                for (File file : files) {
                    recentFiles.add(new Uploads(file.getName(),
                            file.getPath(),
                            file.length() + "",
                            new Date(file.lastModified())));
                }
                if (recentFiles.isEmpty()) {
                    noItemsFound.setVisibility(View.VISIBLE);
                    // INVISIBLE keeps the list's space in the layout, unlike GONE.
                    recentFilesRecyclerView.setVisibility(View.INVISIBLE);
                } else {
                    noItemsFound.setVisibility(View.GONE);
                    recentFilesRecyclerView.setVisibility(View.VISIBLE);
                }
            }
            recentTabActivityAdapter.notifyDataSetChanged();
        }
    }
}
