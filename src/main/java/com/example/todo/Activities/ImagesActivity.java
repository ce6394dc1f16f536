/*
 * Shows the device's images in a four-column grid and lets the user pick which ones to upload.
 * Picks are stored in the shared Utils.uploadingList, and their sizes are summed in KB in
 * Utils.totalSize, the same state the file picker uses. onCreate sets up the views and a per-cell
 * tap callback, then runs getAllImages on a background thread; it posts the rows into images
 * before the spinner hides. count tracks how many cells are checked, and isAllChecked follows it
 * or is toggled by select-all. Upload returns RESULT_OK with an isAllSelected flag and closes the
 * activity.
 */
package com.example.todo.Activities;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.todo.Adapters.GalleryAdapter;
import com.example.todo.GalleryModelClass;
import com.example.todo.R;
import com.example.todo.utils.Utils;

import java.io.File;
import java.util.ArrayList;

public class ImagesActivity extends AppCompatActivity {
    RecyclerView imagesRecyclerView;
    TextView imagesTotalFiles, selectAll;
    Button uploadImages;
    GalleryAdapter imageAdapter;
    /**
     * Backing list of the grid. Rows are appended only on the UI thread after the background query
     * completes.
     */
    ArrayList<GalleryModelClass> images = new ArrayList<>();
    String TAG = ImagesActivity.class.getName();
    /**
     * Summed in whole MB by getAllImages on the background thread.
     */
    double totalLengthMB = 0;
    double totalLengthGB = 0;
    ProgressBar waitingProgress;
    /**
     * Number of checked cells. getAllImages seeds it from paths already in Utils.uploadingList,
     * and taps and select-all then adjust it.
     */
    int count = 0;
    Boolean isAllChecked = false;
    TextView imagesTotalSize;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_images);
        imagesTotalFiles = findViewById(R.id.totalAllFiles);
        selectAll = findViewById(R.id.selectAll);
        uploadImages = findViewById(R.id.uploadImages);
        waitingProgress = findViewById(R.id.waitingProgress);

        waitingProgress.setVisibility(View.VISIBLE);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Per-cell tap handler. It toggles the cell and keeps the shared list, the KB total and
        // count in step, then rebinds only that cell.
        imageAdapter = new GalleryAdapter(images, this, position -> {
            // Sizes are tracked in KB; the upload limit is 5 GB
            long imageSize = new File(images.get(position).getPath()).length() / 1024;

            // A 2,500,000-byte image counts as 2441 KB because of integer division. The same value
            // is taken back off on uncheck.
            if (images.get(position).getChecked()) {
                images.get(position).setChecked(false);
                Utils.uploadingList.remove(images.get(position).getPath());
                Utils.totalSize = Utils.totalSize - imageSize;
                count = count - 1;
                isAllChecked = false;

            } else {
                // Accepted while the total is below 5,242,880 KB. The test uses the total before
                // this image is added.
                if (Utils.totalSize < 5 * 1024 * 1024) {
                    images.get(position).setChecked(true);
                    Utils.uploadingList.add(images.get(position).getPath());
                    Utils.totalSize = Utils.totalSize + imageSize;
                    count = count + 1;
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ImagesActivity.this);
                    builder.setMessage(getString(R.string.MaxDataCheck));
                    builder.setCancelable(true);
                    builder.show();
                }

            }

            Log.d(TAG, "Total Items: " + Utils.uploadingList);
            // For example, with 8 images and 8 checked this becomes true, so the next select-all
            // tap clears them all.
            isAllChecked = count == images.size();
            imageAdapter.notifyItemChanged(position);
            imagesTotalFiles.setText(Utils.uploadingList.size() + " " + getString(R.string.files) + " / " + Utils.readableFileSize(Utils.totalSize));

        });


        imagesRecyclerView = findViewById(R.id.imagesRecyclerView);
        // Four cells per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        imagesRecyclerView.setLayoutManager(layoutManager);
        imagesRecyclerView.setAdapter(imageAdapter);
        imagesRecyclerView.setHasFixedSize(false);
        totalLengthMB = 0;

        // The spinner hide is posted after getAllImages has posted its rows, so the grid is filled
        // first.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                getAllImages();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        waitingProgress.setVisibility(View.GONE);
                    }
                });
            }
        });

        totalLengthGB = totalLengthMB / 1024;
        Log.d(TAG, "totalImageSize: " + totalLengthGB);
        // Shows totals carried over in Utils before any image has loaded.
        imagesTotalFiles.setText(Utils.uploadingList.size() + " " + getString(R.string.files) + " / " + Utils.readableFileSize(Utils.totalSize));
        // Flips isAllChecked, then adds or removes every image's path and size and sets each
        // checkbox to match.
        selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isAllChecked = !isAllChecked;
                for (int i = 0; i < images.size(); i++) {
                    // Uses the same KB value as the tap handler, so removing an image subtracts
                    // what adding it counted.
                    long imageSize = new File(images.get(i).getPath()).length() / 1024;

                    if (isAllChecked) {
                        Log.d(TAG, "selectedImagesSize: " + imageSize + "MB");

                        // Tested before each image, so one pass can stop partway once the limit is
                        // reached.
                        if (Utils.totalSize < 5 * 1024 * 1024) {
                            // Skips paths already in the list so their size is not counted twice.
                            if (!Utils.uploadingList.contains(images.get(i).getPath())) {
                                Utils.totalSize = Utils.totalSize + imageSize;
                                Utils.uploadingList.add(images.get(i).getPath());
                            }
                        }else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ImagesActivity.this);
                            builder.setMessage(getString(R.string.MaxDataCheck));
                            builder.setCancelable(true);
                            builder.show();
                            // Ends the loop at the limit. Earlier images stay selected, later ones
                            // keep their old state, and isAllChecked tells again whether all are.
                            isAllChecked = count == images.size();
                            return;
                        }
                    }
                    else {
                        // Only images that were selected give their size back.
                        if (Utils.uploadingList.remove(images.get(i).getPath())) {
                            Utils.totalSize = Utils.totalSize - imageSize;
                        }
                    }

                    imageAdapter.notifyItemChanged(i);
                    // count follows every image whose checked state changes here.
                    if (images.get(i).getChecked() != isAllChecked) {
                        // For example, clearing 6 images of which 2 were checked lowers count from
                        // 2 to 0.
                        count = isAllChecked ? count + 1 : count - 1;
                    }
                    images.get(i).setChecked(isAllChecked);
                    // Updated on each pass, so the header ends on the totals after the last image
                    // handled.
                    imagesTotalFiles.setText(Utils.uploadingList.size() + " " + getString(R.string.files) + " / " + Utils.readableFileSize(Utils.totalSize));
                }
            }
        });

        uploadImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Two equal values force the flag true. With no images both are 0, so true is
                // returned.
                if (count==images.size()){
                    isAllChecked=true;
                }
                Intent intent = new Intent();
                intent.putExtra("isAllSelected",isAllChecked);
                setResult(RESULT_OK,intent);
                finish();

            }
        });

    }

    /**
     * Runs on a background thread. Collects every image, raises count for paths already in the
     * shared list, and hands the rows to the adapter's list on the UI thread.
     */
    public void getAllImages() {
        // Only the path column is fetched. Each path is then opened to read its size.
        String[] projection = new String[]{MediaStore.Images.Media.DATA};


        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor mCursor = getApplicationContext().getContentResolver().query(uri, projection, null, null, null);
        ArrayList<GalleryModelClass> found = new ArrayList<>();
        while (mCursor.moveToNext()) {
            String fileName = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
            // Two integer divisions are applied: 3,500,000 bytes gives 3417 KB and then 3 MB, and
            // any image under 1,048,576 bytes adds 0.
            long imageSize = new File(fileName).length() / 1024;
            imageSize = imageSize / 1024;
            Log.d(TAG, "imageSize: " + imageSize + "MB");
            totalLengthMB = totalLengthMB + imageSize;
            Boolean isChecked = false;
            // Paths picked earlier start checked, and count rises so it agrees with the checked
            // cells.
            if (Utils.uploadingList.contains(fileName)) {
                isChecked = true;
                count = count + 1;
            }
            GalleryModelClass modelClass = new GalleryModelClass(fileName, isChecked);
            found.add(modelClass);

            if (mCursor != null) {
                // This local count shadows the field, so the log line leaves the selection counter
                // untouched.
                int count = mCursor.getCount();
                Log.d(TAG, "getAllImages: " + count);
            }
            Log.d(TAG, "Total Images are " + found.size());
        }
        mCursor.close();
        // Rows are handed to images on the UI thread, where the adapter and click handlers read
        // that list.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                images.addAll(found);
                imageAdapter.notifyDataSetChanged();
            }
        });


    }


}
