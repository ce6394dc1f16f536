/*
 * Lists files from the device's external media store and lets the user pick which ones to upload.
 * Picks go into the shared Utils.uploadingList, and their sizes are summed in KB in
 * Utils.totalSize. onCreate wires the views and a per-row tap callback, then runs getAllFiles on a
 * background thread; it posts the rows into files on the UI thread before the spinner is hidden.
 * Taps, the select-all toggle and getAllFiles all keep count equal to the number of checked rows,
 * which isAllChecked and the upload button compare with files.size(). Upload returns RESULT_OK
 * with an isAllSelected flag and closes the screen.
 */
package com.example.todo.Activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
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
import com.example.todo.GalleryModelClass;
import com.example.todo.R;
import com.example.todo.utils.Utils;

import java.io.File;
import java.util.ArrayList;

public class FilesActivity extends AppCompatActivity {
    RecyclerView filesRecyclerView;
    TextView filesTotalItems, selectAll;
    CheckBox checkedFiles;
    GalleryListAdapter fileAdapter;
    /**
     * Rows shown by fileAdapter. Rows are added only on the UI thread from getAllFiles' results,
     * so the adapter and the click handlers read the same list.
     */
    ArrayList<GalleryModelClass> files = new ArrayList<>();
    String TAG = FilesActivity.class.getName();
    double totalLengthMB = 0;
    double totalLengthGB = 0;
    ProgressBar waitingProgress;
    /**
     * Number of rows in files that are currently checked. getAllFiles seeds it from paths already
     * in Utils.uploadingList, and taps and select-all then move it up or down.
     */
    int count = 0;
    /**
     * Whether every row is checked. It is recomputed from count after each tap and sent back to
     * the caller as isAllSelected.
     */
    Boolean isAllChecked = false;
    TextView filesTotalSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the activity theme to supply a support action bar, since the returned bar is used
        // directly.
        getSupportActionBar().hide();
        setContentView(R.layout.activity_files2);
        filesTotalItems = findViewById(R.id.totalAllFiles);
        selectAll = findViewById(R.id.selectAllFiles);
        checkedFiles = findViewById(R.id.checkBoxFile);
        waitingProgress = findViewById(R.id.waitingProgress);
        // The spinner stays visible until the background load started below has posted its rows.
        waitingProgress.setVisibility(View.VISIBLE);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Per-row tap handler. It toggles that row and keeps Utils.uploadingList, Utils.totalSize
        // and count in step, then refreshes only that row and the header text.
        fileAdapter = new GalleryListAdapter(files, this, position -> {
            // Sizes are tracked in KB; the upload limit is 5 GB
            long fileSize = new File(files.get(position).getPath()).length() / 1024;
            // The size is read from disk at tap time using integer division, so a 3,000,000-byte
            // file counts as 2929 KB. The same figure is subtracted on uncheck, as long as the
            // file has not changed in between.
            if (files.get(position).getChecked()) {
                files.get(position).setChecked(false);
                Utils.uploadingList.remove(files.get(position).getPath());
                Utils.totalSize = Utils.totalSize - fileSize;
                count = count - 1;
                isAllChecked = false;
            } else {
                // Checking is allowed only while the running total is below 5,242,880 KB. The test
                // uses the total before this file is added, so 5,242,000 KB plus a 3,000 KB file
                // is accepted and ends at 5,245,000 KB.
                if (Utils.totalSize < 5 * 1024 * 1024) {
                    files.get(position).setChecked(true);
                    Utils.uploadingList.add(files.get(position).getPath());
                    Utils.totalSize = Utils.totalSize + fileSize;
                    count = count + 1;
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(FilesActivity.this);
                    builder.setMessage(getString(R.string.MaxDataCheck));
                    builder.setCancelable(true);
                    builder.show();
                }
            }
            Log.d(TAG, "Total Items: " + Utils.uploadingList);
            // Recomputed after either branch. For example, with 3 rows and count at 3, the screen
            // reads as all selected.
            isAllChecked = count == files.size();
            fileAdapter.notifyItemChanged(position);
            // The header shows the shared Utils totals, so it also counts picks made earlier in
            // the image picker.
            filesTotalItems.setText(Utils.uploadingList.size() + " " + getString(R.string.files) + " / " + Utils.readableFileSize(Utils.totalSize));
        });



        filesRecyclerView = findViewById(R.id.filesRecyclerView);
        // A vertical single-column list, where the image picker uses a grid.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        filesRecyclerView.setLayoutManager(layoutManager);
        filesRecyclerView.setAdapter(fileAdapter);
        filesRecyclerView.setHasFixedSize(false);
        totalLengthMB = 0;

        // getAllFiles posts its rows to the UI thread itself, and this runnable then posts the
        // spinner hide. Both run on the UI thread in that order.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                getAllFiles();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        waitingProgress.setVisibility(View.GONE);
                    }
                });
            }
        });


        totalLengthGB = totalLengthMB / 1024;
        Log.d(TAG, "totalFileSize: " + totalLengthGB);
        // Shows the totals carried in Utils from earlier selections before any row has loaded.
        filesTotalItems.setText(Utils.uploadingList.size() + " " + getString(R.string.files) + "/ " + Utils.readableFileSize(Utils.totalSize));

        // Flips isAllChecked, then walks every row and adds or removes its path and size, setting
        // its checkbox to match.
        selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isAllChecked = !isAllChecked;
                for (int i = 0; i < files.size(); i++) {
                    // Uses the same KB figure as the tap handler, so a removal gives back exactly
                    // what was added.
                    long fileSize = new File(files.get(i).getPath()).length() / 1024;
                    if (isAllChecked) {
                        Log.d(TAG, "selectedFileSize: " + fileSize + "MB");
                        // The limit is tested before each row, so a select-all pass can stop
                        // partway once the total reaches 5,242,880 KB.
                        if (Utils.totalSize < 5 * 1024 * 1024) {
                            // Paths already in the list are not added a second time, and their
                            // size is not counted again.
                            if (!Utils.uploadingList.contains(files.get(i).getPath())) {
                                Utils.totalSize = Utils.totalSize + fileSize;
                                Utils.uploadingList.add(files.get(i).getPath());
                            }
                        }else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(FilesActivity.this);
                            builder.setMessage(getString(R.string.MaxDataCheck));
                            builder.setCancelable(true);
                            builder.show();
                            // Stops at the limit. Files before this index stay selected, the rest
                            // keep their old state, and isAllChecked tells again whether all are.
                            isAllChecked = count == files.size();
                            return;
                        }
                    }else {
                        // Only files that were selected give their size back.
                        if (Utils.uploadingList.remove(files.get(i).getPath())) {
                            Utils.totalSize = Utils.totalSize - fileSize;
                        }
                    }

                    fileAdapter.notifyItemChanged(i);
                    // count follows every file whose checked state changes here.
                    if (files.get(i).getChecked() != isAllChecked) {
                        // For example, select-all over 4 rows with 1 already checked raises count
                        // from 1 to 4, because only the 3 unchecked rows change state.
                        count = isAllChecked ? count + 1 : count - 1;
                    }
                    files.get(i).setChecked(isAllChecked);
                    // Rewritten on each pass, so the header ends with the totals after the last
                    // row handled.
                    filesTotalItems.setText(Utils.uploadingList.size() + " " + getString(R.string.files) + " / " + Utils.readableFileSize(Utils.totalSize));
                }

            }
        });
        // Hands only the all-selected flag back to the caller. The chosen paths stay in
        // Utils.uploadingList.
        findViewById(R.id.uploadFiles).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no rows, count and files.size() are both 0, so the flag is sent as true.
                if (count==files.size()){
                    isAllChecked = true;
                }
                Intent intent = new Intent();
                intent.putExtra("isAllSelected",isAllChecked);
                setResult(RESULT_OK,intent);
                finish();

            }
        });

    }

    private boolean calculateSize() {
        double selectedFileSize = 0;
        for (int i = 0; i < Utils.uploadingList.size(); i++) {
            long fileSize = new File(Utils.uploadingList.get(i)).length() / 1024;
            fileSize = fileSize / 1024;
            Log.d(TAG, "selectedImageSize: " + fileSize + "MB");

            selectedFileSize += fileSize;
            if (selectedFileSize > 5 * 1000) {
                Log.d(TAG, "calculateSize: " + selectedFileSize);
                AlertDialog.Builder builder = new AlertDialog.Builder(FilesActivity.this);
                builder.setMessage(getString(R.string.MaxDataCheck));
                builder.setCancelable(true);
                builder.show();
                return true;

            }
        }
        return false;
    }

    /**
     * Called on a background thread. Collects the files and raises count for each path already in
     * the shared list, then hands the rows to the adapter's list on the UI thread.
     */
    public void getAllFiles() {
        // The DATA column supplies each row's path, which is also what Utils.uploadingList stores.
        String[] projection = new String[]{MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DISPLAY_NAME};
        Context mContext = getApplicationContext();

        Uri uri = MediaStore.Files.getContentUri("external");

        // Restricts the query to rows whose media type column equals 6.
        String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=6";

        // No sort order is given, so rows come back in the provider's own order.
        Cursor cursor = mContext.getContentResolver().query(uri, projection, selection, null, null);
        ArrayList<GalleryModelClass> found = new ArrayList<>();
        while (cursor.moveToNext()) {
            String fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
            Boolean isChecked = false;
            // Paths picked earlier are shown checked. count rises with them so it matches the rows
            // marked here.
            if (Utils.uploadingList.contains(fileName)) {
                isChecked = true;
                count = count + 1;
            }
            GalleryModelClass modelClass = new GalleryModelClass(fileName, isChecked);
            found.add(modelClass);
            if (cursor != null) {
                // This local count shadows the field, so the logging does not touch the selection
                // counter.
                int count = cursor.getCount();
                Log.d(TAG, "getAllImages: " + count);
            }
            Log.d("Files", "File Function Called");
        }
        cursor.close();
        // The list is handed to files on the UI thread, since the adapter and the click handlers
        // read files there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                files.addAll(found);
                fileAdapter.notifyDataSetChanged();
            }
        });
    }

}
