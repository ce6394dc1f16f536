/*
 * Lists the contents of the app-private ShareFiles directory in a RecyclerView, with four tabs
 * that filter by file suffix and a search box that filters by name. Each tab handler moves the
 * highlight to its own tab and then refills the shared files list, which the adapter was built
 * with, so notifyDataSetChanged shows the new contents. When the list ends up empty, the
 * noItemsFound text replaces the list. Typing in the search box builds a separate matches list and
 * passes it to the adapter through setFilter. The back button and back press both open
 * MainActivity.
 */
package com.example.todo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.todo.Activities.MainActivity;
import com.example.todo.ads.BannerAdsManager;

import java.io.File;
import java.util.ArrayList;

public class Files extends AppCompatActivity {
  TextView all, images, videos, audios, noItemsFound;
  ImageView network, recent, home;
  RecyclerView recyclerView1;
  /**
   * Backing list given to the adapter at creation; the tab methods clear and refill this same
   * object rather than replacing it.
   */
  ArrayList<File> files = new ArrayList<File>();
  /**
   * Reused for search results and emptied at the start of each query change.
   */
  ArrayList<File> matches = new ArrayList<File>();
  FilesAdapter filesAdapter;
  SearchView searchView;
  private LinearLayout bannerLayout;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getSupportActionBar().hide();
    setContentView(R.layout.activity_files);
    bannerLayout = findViewById(R.id.banner_layout_files);
    noItemsFound = findViewById(R.id.noItemsFound);
    recyclerView1 = findViewById(R.id.recyclerView1);
    // Runs after setContentView so that the banner container can be found.
    BannerAdsManager.getInstance().showAdMobBanner(this, this, bannerLayout);
    LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

    filesAdapter = new FilesAdapter(files, Files.this);
    recyclerView1.setLayoutManager(manager);
    recyclerView1.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    recyclerView1.setAdapter(filesAdapter);
    recyclerView1.setHasFixedSize(false);
    // Routes through the overridden onBackPressed, so the button and the system back key act the
    // same.
    findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
    searchView = findViewById(R.id.searchView);
    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextSubmit(String query) {

        if (files.contains(query)) {
          Toast.makeText(getApplicationContext(), query, Toast.LENGTH_SHORT).show();
        }
        // Returning false leaves SearchView free to apply its default handling of a submit.
        return false;
      }

      @Override
      public boolean onQueryTextChange(String newText) {
        if (!matches.isEmpty()) {
          matches.clear();
        }
        for (File f : files) {
          // Case-sensitive substring match on the name alone: rep matches report.mp4 but not
          // Report.mp4. Each match also shows its name in a toast.
          if (f.getName().contains(newText)) {
            matches.add(f);
            Toast.makeText(getApplicationContext(), f.getName(), Toast.LENGTH_SHORT).show();

          }
        }

        // From here on the adapter displays matches rather than files.
        filesAdapter.setFilter(matches);
        return false;
      }
    });
    all = findViewById(R.id.all);
    // All starts highlighted because onCreate ends by calling allFiles.
    all.setBackgroundDrawable(getDrawable(R.drawable.tabmenu));
    all.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        all.setBackgroundDrawable(getDrawable(R.drawable.tabmenu));
        // Colour 0 is fully transparent in ARGB, which clears the highlight on the other tabs.
        images.setBackgroundColor(0);
        videos.setBackgroundColor(0);
        audios.setBackgroundColor(0);
        allFiles();
      }
    });
    images = findViewById(R.id.images);
    images.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        images.setBackgroundDrawable(getDrawable(R.drawable.tabmenu));
        all.setBackgroundColor(0);
        videos.setBackgroundColor(0);
        audios.setBackgroundColor(0);
        imageFiles();
      }
    });
    videos = findViewById(R.id.videos);
    videos.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        videos.setBackgroundDrawable(getDrawable(R.drawable.tabmenu));
        all.setBackgroundColor(0);
        images.setBackgroundColor(0);
        audios.setBackgroundColor(0);
        files.clear();
        videoFiles();
      }
    });
    audios = findViewById(R.id.audios);
    audios.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        audios.setBackgroundDrawable(getDrawable(R.drawable.tabmenu));
        all.setBackgroundColor(0);
        images.setBackgroundColor(0);
        videos.setBackgroundColor(0);
        audioFiles();
      }
    });

    allFiles();
  }

  /**
   * Starts MainActivity without calling super and without finishing, so this activity is not
   * closed here.
   */
  @Override
  public void onBackPressed() {
    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
    startActivity(intent);
  }

  public void allFiles() {
    // All four listing methods read this same directory under getFilesDir.
    String path = this.getFilesDir().getAbsolutePath() + "/ShareFiles/";
    File dir = new File(path);
    // listFiles returns null when ShareFiles is missing or not a directory. That case, like a
    // directory with nothing this tab lists, shows the empty message.
    File[] listedFiles = dir.listFiles();
    if (!files.isEmpty()) {
      files.clear();
    }
    if (listedFiles != null) {

      // Unlike the other tabs, this adds every entry, subdirectories included, with no suffix
      // check.
      for (File file : listedFiles) {
        this.files.add(file);
        Log.e("TAG", "allFiles: " + files.size());
        noItemsFound.setVisibility(View.GONE);
        recyclerView1.setVisibility(View.VISIBLE);
      }
    }
    // Checked after the loop, so the empty message shows whenever nothing was added, whatever the
    // loop did.
    if (files.isEmpty()) {
      noItemsFound.setVisibility(View.VISIBLE);
      recyclerView1.setVisibility(View.GONE);
    }
    filesAdapter.notifyDataSetChanged();
  }

  public void imageFiles() {
    String path = this.getFilesDir().getAbsolutePath() + "/ShareFiles/";
    File dir = new File(path);
    File[] listedFiles = dir.listFiles();
    if (!files.isEmpty()) {
      files.clear();
    }
    if (listedFiles != null) {
      for (File file : listedFiles) {
        if (file.isFile()) {
          // Case-sensitive suffix test on the whole path: a.jpg matches, while a.JPG and a.jpeg do
          // not.
          if (file.getPath().endsWith(".jpg")) {

            this.files.add(file);

            noItemsFound.setVisibility(View.GONE);
            recyclerView1.setVisibility(View.VISIBLE);
          }
        }
      }
    }
    if (files.isEmpty()) {
      noItemsFound.setVisibility(View.VISIBLE);
      recyclerView1.setVisibility(View.GONE);
    }
    filesAdapter.notifyDataSetChanged();
  }

  /**
   * Same steps as imageFiles, with .mp4 as the suffix.
   */
  public void videoFiles() {
    String path = this.getFilesDir().getAbsolutePath() + "/ShareFiles/";
    File dir = new File(path);
    File[] listedFiles = dir.listFiles();
    if (!files.isEmpty()) {
      files.clear();
    }
    if (listedFiles != null) {
      for (File file : listedFiles) {
        if (file.isFile()) {
          if (file.getPath().endsWith(".mp4")) {
            this.files.add(file);
            noItemsFound.setVisibility(View.GONE);
            recyclerView1.setVisibility(View.VISIBLE);

          }
        }
      }
    }
    if (files.isEmpty()) {
      noItemsFound.setVisibility(View.VISIBLE);
      recyclerView1.setVisibility(View.GONE);
    }
    filesAdapter.notifyDataSetChanged();
  }

  /**
   * Same steps as imageFiles, with .mp3 as the suffix.
   */
  public void audioFiles() {
    String path = this.getFilesDir().getAbsolutePath() + "/ShareFiles/";
    File dir = new File(path);
    File[] listedFiles = dir.listFiles();
    if (!files.isEmpty()) {
      files.clear();
    }
    if (listedFiles != null) {
      for (File file : listedFiles) {
        if (file.isFile()) {
          if (file.getPath().endsWith(".mp3")) {
            this.files.add(file);
            noItemsFound.setVisibility(View.GONE);
            recyclerView1.setVisibility(View.VISIBLE);

          }
        }
      }
    }
    if (files.isEmpty()) {
      noItemsFound.setVisibility(View.VISIBLE);
      recyclerView1.setVisibility(View.GONE);
    }
    filesAdapter.notifyDataSetChanged();
  }

}
