/*
 * Lists the device's videos from the media store so the user can pick some, keeping the picks in
 * the shared Utils.uploadingList and a running size in Utils.totalSize. onCreate wires the views
 * and an adapter over the videos list, then starts getAllVideos off the UI thread, which rebuilds
 * each row's checked flag from the shared list and hands the rows back to the UI thread. Row taps
 * and the select-all control both add or remove paths under the same size limit and keep count in
 * step. The upload button reports whether every row is checked and closes the screen.
 */
package com.example.todo.Activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.todo.Adapters.GalleryListAdapter;
import com.example.todo.DataInterface1;
import com.example.todo.GalleryModelClass;
import com.example.todo.R;
import com.example.todo.utils.Utils;

import java.io.File;
import java.util.ArrayList;

public class VideosActivity extends AppCompatActivity {
    RecyclerView videosRecyclerView;
    /**
     * The list the adapter reads. It is filled only on the UI thread, and new rows appear after
     * notifyDataSetChanged.
     */
    ArrayList<GalleryModelClass> videos = new ArrayList<>();
    TextView totalAllFiles;
    CheckBox checkedVideo;
    TextView videosTotalSize;
    TextView selectAll;
    ProgressBar waitingProgress;
    GalleryListAdapter videoAdapter;
    String TAG = VideosActivity.class.getName();
    /**
     * Sum of whole megabytes per video, added up by getAllVideos.
     */
    double totalLengthMB = 0;
    double totalLengthGB = 0;
    /**
     * Number of rows whose checked flag is set; isAllChecked is derived by comparing it with
     * videos.size().
     */
    int count = 0;
    Boolean isAllChecked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_videos);
        totalAllFiles = findViewById(R.id.totalAllFiles);
        selectAll = findViewById(R.id.selectAllVideos);
        checkedVideo = findViewById(R.id.checkBoxFile);
        waitingProgress = findViewById(R.id.waitingProgress);
        // The spinner stays until the background load has queued its rows.
        waitingProgress.setVisibility(View.VISIBLE);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Toggles one row. Unchecking always succeeds, but checking happens only while
        // Utils.totalSize is under the limit; otherwise a dialog is shown.
        videoAdapter = new GalleryListAdapter(videos, VideosActivity.this, new DataInterface1() {
            @Override
            public void onItemClick(int position) {
                File file = new File(videos.get(position).getPath());
                // Whole kilobytes, the unit Utils.totalSize is kept in here; for example, a
                // 2,097,152-byte file adds 2048.
                long fileSize = file.length() / 1024;
                if (videos.get(position).getChecked()) {
                    videos.get(position).setChecked(false);
                    Utils.uploadingList.remove(videos.get(position).getPath());
                    Utils.totalSize -= fileSize;
                    count--;
                    isAllChecked = false;
                } else {
                    // The limit is 5 * 1024 * 1024 = 5,242,880 in those units. It is tested before
                    // the add, so the last file accepted can take the sum past it.
                    if (Utils.totalSize < 1024 * 1024 * 5) {
                        videos.get(position).setChecked(true);
                        Utils.uploadingList.add(videos.get(position).getPath());
                        Utils.totalSize += fileSize;
                        count++;
                    } else {
                        // Shown in place of checking the row; the model, count and the shared list
                        // stay as they were.
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VideosActivity.this);
                        alertDialogBuilder.setMessage(getString(R.string.MaxDataCheck));
                        alertDialogBuilder.setCancelable(true);
                        alertDialogBuilder.show();
                    }
                }
                Log.d(TAG, "Total Items: " + Utils.uploadingList);

                // Recomputed after every tap. For example, checking the last unchecked row of
                // three makes count 3 and isAllChecked true.
                isAllChecked = count == videos.size();
                // Only this row is rebound; the caption below shows the new file count and total.
                videoAdapter.notifyItemChanged(position);
                totalAllFiles.setText(Utils.uploadingList.size() + " " + getString(R.string.files) + " / " + Utils.readableFileSize(Utils.totalSize));
            }
        });

        videosRecyclerView = findViewById(R.id.videosRecyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        videosRecyclerView.setLayoutManager(llm);
        videosRecyclerView.setAdapter(videoAdapter);
        videosRecyclerView.setHasFixedSize(false);
        totalLengthMB = 0;

        // The media store query and the file length reads run on a background thread. Both the
        // rows and the spinner change are posted to the UI thread in order, so the rows are added
        // before the spinner is hidden.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                getAllVideos();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        waitingProgress.setVisibility(View.GONE);
                    }
                });
            }
        });

        totalLengthGB = totalLengthMB / 1024;
        Log.d(TAG, "totalVideoSize: " + totalLengthGB);

        // Shows selections already held in Utils before the list has loaded.
        totalAllFiles.setText(Utils.uploadingList.size() + " " + getString(R.string.files) + " / " + Utils.readableFileSize(Utils.totalSize));

        selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Alternates between selecting and clearing every row. When selecting, the loop
                // stops at the first row reached once the limit is met; that row and later rows
                // keep their previous state, and isAllChecked tells again whether all are checked.
                isAllChecked = !isAllChecked;
                for (int i = 0; i < videos.size(); i++) {
                    File file = new File(videos.get(i).getPath());
                    long fileSize = file.length() / 1024;
                    if (isAllChecked) {
                        Log.d(TAG, "selectedVideoSize: " + fileSize + "MB");
                        if (Utils.totalSize < 1024 * 1024 * 5) {
                            // The contains check keeps a path that is already selected from being
                            // added to the total a second time.
                            if (!Utils.uploadingList.contains(videos.get(i).getPath())) {
                                Utils.totalSize += fileSize;
                                Utils.uploadingList.add(videos.get(i).getPath());
                            }
                        } else {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VideosActivity.this);
                            alertDialogBuilder.setMessage(getString(R.string.MaxDataCheck));
                            alertDialogBuilder.setCancelable(true);
                            alertDialogBuilder.show();
                            isAllChecked = count == videos.size();
                            break;
                        }
                    } else {
                        // Only paths actually in the list are subtracted, so clearing twice leaves
                        // the total unchanged.
                        if (Utils.uploadingList.contains(videos.get(i).getPath())) {
                            Utils.totalSize -= fileSize;
                            Utils.uploadingList.remove(videos.get(i).getPath());
                        }
                    }

                    // The rebind is queued and runs after this handler, so it draws the flag set a
                    // few lines below.
                    videoAdapter.notifyItemChanged(i);
                    // count follows every row whose checked state changes here.
                    if (videos.get(i).getChecked() != isAllChecked) {
                        count = isAllChecked ? count + 1 : count - 1;
                    }
                    videos.get(i).setChecked(isAllChecked);

                    totalAllFiles.setText(Utils.uploadingList.size() + " " + getString(R.string.files) + " / " + Utils.readableFileSize(Utils.totalSize));
                }
            }
        });

        // Sends isAllSelected back with RESULT_OK. The chosen paths stay in Utils.uploadingList
        // for the caller.
        findViewById(R.id.uploadVideos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the flag when every row is checked, for example after tapping each row in
                // turn.
                if (count == videos.size()) {
                    isAllChecked = true;
                }

                Intent resultIntent = new Intent();
                resultIntent.putExtra("isAllSelected", isAllChecked);
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
            }
        });
    }

    /**
     * Reads the file path column of every external video and builds one row per path. A path
     * already in Utils.uploadingList gives a checked row and raises count, so earlier picks are
     * still checked when this screen opens again.
     */
    public void getAllVideos() {
        String[] projection = new String[]{
                MediaStore.Video.Media.DATA
        };

        Cursor cursor = this.getApplicationContext().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                null);

        int videoCount = 0;
        boolean isContain = false;
        // Rows are gathered in a local list because the adapter reads videos on the UI thread.
        ArrayList<GalleryModelClass> found = new ArrayList<>();
        while (cursor.moveToNext()) {
            String videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));

            Log.d(TAG, "getAllVideos: " + videoPath);
            File file = new File(videoPath);
            // Integer division truncates, so a 1.5 MB file counts as 1, and files under 1 MB add
            // nothing to totalLengthMB.
            long fileSize = file.length() / 1024 / 1024;
            Log.d(TAG, "videoSize: " + fileSize + "MB");
            totalLengthMB += fileSize;

            if (Utils.uploadingList.contains(videoPath)) {
                isContain = true;
                count++;
            } else {
                isContain = false;
            }

            found.add(new GalleryModelClass(videoPath, isContain));

            if (cursor != null) {
                videoCount = cursor.getCount();
                Log.d(TAG, "getAllVideos: " + videoCount);
            }
        }
        cursor.close();
        // The rows were read on the background thread; they join the adapter's list on the UI
        // thread.
        VideosActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videos.addAll(found);
                videoAdapter.notifyDataSetChanged();
            }
        });
    }
}
