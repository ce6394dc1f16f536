/*
 * Lists the device's audio files from MediaStore and lets the user pick which ones to upload. The
 * picks are kept in the shared Utils.uploadingList and Utils.totalSize, so paths chosen before
 * this screen opened show as checked. Loading runs on a background thread and hands the rows to
 * the adapter on the UI thread. Single taps and select-all both add or drop a path together with
 * its size, and both refuse new picks once totalSize has reached 5*1024*1024. The count field
 * tracks how many rows are checked, and the isAllChecked flag derived from it goes back to the
 * caller when the upload button finishes the screen.
 */
package com.example.todo.Activities;

import android.app.Activity;
import android.content.ContentResolver;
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

public class AudiosActivity extends AppCompatActivity {

    /**
     * Backing list shared with the adapter. Rows are appended only on the UI thread in
     * getAllAudios, and each element's checked flag is what its row shows.
     */
    ArrayList<GalleryModelClass> audios = new ArrayList<>();
    RecyclerView audiosRecyclerView;
    GalleryListAdapter audioAdapter;
    TextView audiosTotalItems, audiosTotalSize, selectAll;
    CheckBox checkedAudio;
    ProgressBar waitingProgress;

    String TAG = AudiosActivity.class.getName();

    /**
     * Running sum of whole megabytes over every listed file, built up in getAllAudios with each
     * file truncated on its own. totalLengthGB divides it by 1024.
     */
    double totalLengthMB =0;
    double totalLengthGB =0;
    /**
     * Number of checked rows in this list. It includes rows checked on load because their path was
     * already in Utils.uploadingList.
     */
    int count=0;
    Boolean isAllChecked= false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_audios);

        audiosTotalItems = findViewById(R.id.totalAllFiles);
        selectAll = findViewById(R.id.selectAllAudios);
        checkedAudio = findViewById(R.id.circleFiles);
        waitingProgress = findViewById(R.id.waitingProgress);
        waitingProgress.setVisibility(View.VISIBLE);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        audioAdapter = new GalleryListAdapter(audios, AudiosActivity.this, new DataInterface1() {
            @Override
            public void onItemClick(int position) {
                File file = new File(audios.get(position).getPath());
                long fileSize = file.length();
                // Size in units of 1024 bytes, rounded down: a 1,572,864-byte file gives 1536. The
                // same unit is added to or taken from Utils.totalSize.
                fileSize = fileSize/1024;
                boolean isChecked= audios.get(position).getChecked();

                // Unchecking is never blocked: the path and its size leave the shared selection,
                // and the list can no longer be all checked.
                if (isChecked) {
                    audios.get(position).setChecked(false);
                    Utils.uploadingList.remove(audios.get(position).getPath());
                    Utils.totalSize=Utils.totalSize-fileSize;
                    count--;
                    isAllChecked=false;

                } else {

                    // The cap is tested on the total before this file is added, so one pick can
                    // carry the total past 5,242,880 units. After that, every new pick shows the
                    // dialog until something is unchecked.
                    if(Utils.totalSize<5*1024*1024) {

                        audios.get(position).setChecked(true);
                        Utils.uploadingList.add(audios.get(position).getPath());
                        Utils.totalSize=Utils.totalSize+fileSize;
                        count++;
                    }
                    else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(AudiosActivity.this);
                        builder.setMessage(getString(R.string.MaxDataCheck));
                        builder.setCancelable(true);
                        builder.show();

                    }
                }
                Log.d(TAG, "Total Items: "+ Utils.uploadingList);
                // Recomputed after both branches, so a refused pick leaves the flag matching the
                // current count.
                if(count==audios.size())
                {
                    isAllChecked=true;
                }
                else
                {
                    isAllChecked=false;
                }

                // Only the tapped row is rebound. The header reads the shared Utils values, not
                // this screen's count.
                audioAdapter.notifyItemChanged(position);
                audiosTotalItems.setText(Utils.uploadingList.size()+" "+getString(R.string.files)+" / "+Utils.readableFileSize(Utils.totalSize));
            }
        });

        audiosRecyclerView = findViewById(R.id.audiosRecyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        audiosRecyclerView.setLayoutManager(layoutManager);
        audiosRecyclerView.setAdapter(audioAdapter);
        audiosRecyclerView.setHasFixedSize(false);

        totalLengthMB=0;

        // MediaStore is queried off the UI thread. getAllAudios posts its rows before this task
        // posts the spinner hide, so the rows reach the list no later than the spinner disappears.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                getAllAudios();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        waitingProgress.setVisibility(View.GONE);
                    }
                });
            }
        });

        totalLengthGB =  totalLengthMB /1024;
        Log.d(TAG, "totalAudioSize: "+ totalLengthGB);
        // Shown before loading ends, from the shared selection alone, so earlier picks already
        // appear in the header.
        audiosTotalItems.setText(Utils.uploadingList.size() + " "+getString(R.string.files)+" / "+Utils.readableFileSize(Utils.totalSize));

        selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The toggled flag sets the direction for every row: select all when it turns
                // true, clear all when it turns false.
                isAllChecked=!isAllChecked;

                for(int i=0;i<audios.size();i++) {

                    File file = new File(audios.get(i).getPath());
                    long fileSize = file.length();
                    fileSize = fileSize/1024;

                        if (isAllChecked) {

                            Log.d(TAG, "selectedAudioSize: "+ fileSize +"MB");

                            // The cap is checked before each row. Once it is reached, the loop
                            // returns: rows already processed stay selected, later rows keep
                            // their old state, and isAllChecked tells again whether all are.
                            if(Utils.totalSize>=5*1024*1024)
                            {
                                AlertDialog.Builder builder = new AlertDialog.Builder(AudiosActivity.this);
                                builder.setMessage(getString(R.string.MaxDataCheck));
                                builder.setCancelable(true);
                                builder.show();

                                isAllChecked = count == audios.size();
                                return;
                            }

                            // Paths that are already selected are skipped, so their size is not
                            // added twice.
                            if (!Utils.uploadingList.contains(audios.get(i).getPath())){
                                Utils.totalSize=Utils.totalSize+fileSize;
                                Utils.uploadingList.add(audios.get(i).getPath());

                            }


                        }
                        else{
                            // Size is subtracted only when the path was actually in the list, so
                            // clearing a row that was never selected does not lower totalSize.
                            if (Utils.uploadingList.remove(audios.get(i).getPath())) {
                                Utils.totalSize=Utils.totalSize-fileSize;
                            }

                        }

                        audioAdapter.notifyItemChanged(i);
                        // count follows every row whose checked state changes here.
                        if (audios.get(i).getChecked() != isAllChecked) {
                            count = isAllChecked ? count + 1 : count - 1;
                        }
                        audios.get(i).setChecked(isAllChecked);

                        audiosTotalItems.setText(Utils.uploadingList.size() + " "+getString(R.string.files)+"/ "+Utils.readableFileSize(Utils.totalSize));
                }
            }
        });

        findViewById(R.id.uploadAudios).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caller receives this flag as the isAllSelected extra. A count equal to the
                // list size forces it true, including an empty list where both are zero.
                if(count==audios.size())
                {
                    isAllChecked=true;
                }
                Intent intent= new Intent();
                intent.putExtra("isAllSelected", isAllChecked);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });


    }

    /**
     * Adds each selected file's size in whole megabytes (bytes / 1024 / 1024, truncated per file).
     * As soon as the running sum passes 10, it shows the limit dialog and returns true. With files
     * of 6 MB and 5 MB it stops at the second, at 11; a file under 1 MB adds 0.
     */
    private boolean calculateSize() {
        double selectedFileSize=0;
        for(int i=0;i<Utils.uploadingList.size();i++)
        {
            long fileSizes = new File(Utils.uploadingList.get(i)).length()/1024;
            fileSizes = fileSizes/1024;
            Log.d(TAG, "selectedAudioSize: "+ fileSizes +"MB");
            selectedFileSize= selectedFileSize + fileSizes;
            if(selectedFileSize>10){
               Log.d(TAG, "calculateSize: "+ selectedFileSize);
                AlertDialog.Builder builder = new AlertDialog.Builder(AudiosActivity.this);
                builder.setMessage(getString(R.string.MaxDataCheck));
                builder.setCancelable(true);
                builder.show();
                return true;
            }

        }
        return false;
    }

    /**
     * Reads file paths from the MediaStore DATA column for external audio. Paths already in
     * Utils.uploadingList start checked and raise count. The rows reach the adapter's list on the
     * UI thread.
     */
    public void getAllAudios() {

        ContentResolver contentResolver = getApplicationContext().getContentResolver();

        String[] projection = new String[]{MediaStore.Audio.Media.DATA};

        // Only the path column is requested, with no selection and no sort order, so rows come
        // back in the provider's default order.
        Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        boolean isChecked;
        // Rows are collected here and handed over in one step, so the adapter's list is not
        // changed from this background thread.
        ArrayList<GalleryModelClass> found = new ArrayList<>();
        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));

            Log.d("Audios", "Audio Path " + path);
            long fileSizes = new File(path).length()/1024;
            fileSizes = fileSizes/1024;
            Log.d(TAG, "audioSize: "+ fileSizes +"MB");

            // Each file adds its truncated megabyte count: 1,572,864 bytes gives 1536, then 1.
            totalLengthMB= totalLengthMB +fileSizes;
            if(Utils.uploadingList.contains(path)) {
                isChecked = true;
                count++;
            }
            else{
                isChecked = false;
            }
            found.add(new GalleryModelClass(path, isChecked));

            if (cursor != null) {
                // This local hides the count field. It holds the cursor's total row count and is
                // only logged.
                int count = cursor.getCount();
                Log.d(TAG, "getAllAudios: "+ count);
            }

            Log.d("Audios", "Audio Function Called");
        }
        cursor.close();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                        audios.addAll(found);
                        // notifyDataSetChanged rebinds every row, since the inserted range is not
                        // reported.
                        audioAdapter.notifyDataSetChanged();
            }
        });
    }

}
