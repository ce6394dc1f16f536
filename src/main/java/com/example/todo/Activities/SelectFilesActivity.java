/*
 * Shows how many image, video, audio and other file rows MediaStore holds, with their sizes, and
 * lets the user select a whole group for upload with one checkbox each. onCreate clears the shared
 * selection in Utils, fills the four path lists through the count methods, then wires the
 * checkboxes, the group picker screens and the upload button. Checking a box adds that group's
 * paths to Utils.uploadingList on a background thread until the kilobyte limit is reached, and
 * unchecking removes them on the UI thread. Each toggle, and each return from a picker, ends in
 * calculateSize, which rebuilds Utils.totalSize from the list and fills the summary line.
 */
package com.example.todo.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.example.todo.R;
import com.example.todo.utils.Utils;

import java.io.File;
import java.util.ArrayList;

/**
 * Holds no selection of its own: the chosen paths and their total live in Utils, where the upload
 * screen started from here can read them, while the four path lists below only describe what the
 * device offers.
 */
public class SelectFilesActivity extends AppCompatActivity {
    /**
     * Used only as the tag of the debug log in calculateSize.
     */
    String TAG = SelectFilesActivity.class.getName();
    TextView totalImages, totalVideos, totalAudios, totalFiles, imageSize, videoSize, audioSize, fileSize, totalAllFiles;
    ImageView selectImages, selectAudios, selectVideos, selectFiles;
    /**
     * A checked box means its whole group was asked for; the state changes on user clicks and,
     * without running the click listeners, through onActivityResult.
     */
    CheckBox circleImages, circleAudios, circleVideos, circleFiles;


    /**
     * Every image path found by imageCount, filled once in onCreate; the toggles read it to add or
     * remove the group, so media added after the screen opened is not included.
     */
    private ArrayList<String> imagesPathList = new ArrayList<>();
    private ArrayList<String> videosPathList = new ArrayList<>();
    private ArrayList<String> audiosPathList = new ArrayList<>();
    private ArrayList<String> filesPathList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen uses its own back view instead of the action bar, so the bar is hidden before
        // the layout is set.
        getSupportActionBar().hide();

        setContentView(R.layout.activity_select_files);

        totalImages = findViewById(R.id.totalImages);
        totalVideos = findViewById(R.id.totalVideos);
        totalAudios = findViewById(R.id.totalAudios);
        totalFiles = findViewById(R.id.totalFiles);

        imageSize = findViewById(R.id.imageSize);
        videoSize = findViewById(R.id.videosSize);
        audioSize = findViewById(R.id.audiosSize);
        fileSize = findViewById(R.id.filesSize);

        selectImages = findViewById(R.id.selectImages);
        selectAudios = findViewById(R.id.selectAudios);
        selectVideos = findViewById(R.id.selectVideos);
        selectFiles = findViewById(R.id.selectFiles);

        circleImages = findViewById(R.id.circleImages);
        circleAudios = findViewById(R.id.circleAudios);
        circleVideos = findViewById(R.id.circleVideos);
        circleFiles = findViewById(R.id.circleFiles);

        totalAllFiles = findViewById(R.id.totalAllFiles);

        // The selection lives in Utils, not in this activity, so it and its size are cleared here
        // to make each new visit start with nothing selected.
        Utils.uploadingList.clear();
        Utils.totalSize = 0;

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The four counts run synchronously on the UI thread before any listener is attached, so
        // the path lists are complete before a toggle can read them.
        imageCount();
        videoCount();
        audioCount();
        fileCount();


        circleImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A CheckBox flips its state before calling its click listener, so isChecked here
                // is the new state: true means the user has just checked it.
                if (circleImages.isChecked()) {
                    // The loop reads each file's length from storage, so it runs on AsyncTask's
                    // shared executor; every change to a view is sent back through runOnUiThread.
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    totalAllFiles.setText(getString(R.string.Calculating));
                                }
                            });
                            for (int i = 0; i < imagesPathList.size(); i++) {
                                // Paths already selected are skipped, so a path is never listed
                                // twice and its size is not counted twice in Utils.totalSize.
                                if (!Utils.uploadingList.contains(imagesPathList.get(i))) {

                                    // Utils.totalSize is in kilobytes, so 5242880 is 5 × 1024 ×
                                    // 1024 KB. Each file added below raises it, so the file that
                                    // crosses the limit is the last one taken.
                                    if (Utils.totalSize >= 5242880) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(SelectFilesActivity.this);
                                                builder.setMessage(getString(R.string.MaxDataCheck));
                                                builder.setCancelable(true);
                                                builder.show();
                                            }
                                        });
                                        // The loop ends at the first new path met once the limit
                                        // is reached, so the rest of the group stays unselected
                                        // while the checkbox stays checked.
                                        break;
                                    } else {
                                        Utils.uploadingList.add(imagesPathList.get(i));
                                        // Integer division drops the remainder per file: a
                                        // 1,500-byte file adds 1 KB and a 1,023-byte file adds 0,
                                        // and File.length gives 0 for a path that does not exist.
                                        Utils.totalSize += new File(imagesPathList.get(i)).length() / 1024;
                                    }
                                }
                            }
                            // Posted after the loop whether it ran to the end or hit the break, so
                            // the summary shows what was actually taken; calculateSize then
                            // replaces the running sum with a fresh one.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    totalAllFiles.setText(Utils.uploadingList.size() + " " + getString(R.string.files) + " / " + calculateSize());
                                }
                            });

                        }
                    });
                } else {
                    // remove(Object) drops the first equal string; as adds never create
                    // duplicates, one pass clears the whole group, and paths that were not
                    // selected are ignored.
                    for (int i = 0; i < imagesPathList.size(); i++) {
                        Utils.uploadingList.remove(imagesPathList.get(i));
                    }
                    // On the checked path the task sets the text once its adds are done, so the
                    // total is not recomputed here while the task reads it.
                    totalAllFiles.setText(Utils.uploadingList.size() + " " + getString(R.string.files) + " / " + calculateSize());
                }

            }
        });
        // Same add and remove rules as the images toggle, applied to audiosPathList.
        circleAudios.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (circleAudios.isChecked()) {

                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    totalAllFiles.setText("Calculating...");
                                }
                            });
                            for (int i = 0; i < audiosPathList.size(); i++) {
                                if (!Utils.uploadingList.contains(audiosPathList.get(i))) {
                                    // Same limit rule as the images toggle: 5242880 KB, raised by
                                    // each file added.
                                    if (Utils.totalSize >= 5242880) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(SelectFilesActivity.this);
                                                builder.setMessage(getString(R.string.MaxDataCheck));
                                                builder.setCancelable(true);
                                                builder.show();
                                            }
                                        });
                                        break;
                                    } else {
                                        Utils.uploadingList.add(audiosPathList.get(i));
                                        Utils.totalSize += new File(audiosPathList.get(i)).length() / 1024;
                                    }
                                }
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    totalAllFiles.setText(Utils.uploadingList.size() + " " + getString(R.string.files) + " / " + calculateSize());
                                }
                            });
                        }
                    });
                } else {
                    for (int i = 0; i < audiosPathList.size(); i++) {
                        Utils.uploadingList.remove(audiosPathList.get(i));
                    }
                    totalAllFiles.setText(Utils.uploadingList.size() + " " + getString(R.string.files) + " / " + calculateSize());
                }

            }
        });
        // Same add and remove rules as the images toggle, applied to videosPathList.
        circleVideos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                if (circleVideos.isChecked()) {

                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    totalAllFiles.setText("Calculating...");
                                }
                            });
                            for (int i = 0; i < videosPathList.size(); i++) {
                                if (!Utils.uploadingList.contains(videosPathList.get(i))) {
                                    // Same limit rule as the images toggle: 5242880 KB, raised by
                                    // each file added.
                                    if (Utils.totalSize >= 5242880) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(SelectFilesActivity.this);
                                                builder.setMessage(getString(R.string.MaxDataCheck));
                                                builder.setCancelable(true);
                                                builder.show();
                                            }
                                        });
                                        break;
                                    } else {
                                        Utils.uploadingList.add(videosPathList.get(i));
                                        Utils.totalSize += new File(videosPathList.get(i)).length() / 1024;
                                    }
                                }
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    totalAllFiles.setText(Utils.uploadingList.size() + " " + getString(R.string.files) + " / " + calculateSize());
                                }
                            });

                        }
                    });
                } else {
                    for (int i = 0; i < videosPathList.size(); i++) {
                        Utils.uploadingList.remove(videosPathList.get(i));
                    }
                    totalAllFiles.setText(Utils.uploadingList.size() + " " + getString(R.string.files) + " / " + calculateSize());
                }

            }
        });
        // Same add and remove rules as the images toggle, applied to filesPathList.
        circleFiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (circleFiles.isChecked()) {

                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    totalAllFiles.setText("Calculating...");
                                }
                            });
                            for (int i = 0; i < filesPathList.size(); i++) {
                                if (!Utils.uploadingList.contains(filesPathList.get(i))) {
                                    // Same limit rule as the images toggle: 5242880 KB, raised by
                                    // each file added.
                                    if (Utils.totalSize >= 5242880) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(SelectFilesActivity.this);
                                                builder.setMessage(getString(R.string.MaxDataCheck));
                                                builder.setCancelable(true);
                                                builder.show();
                                            }
                                        });
                                        break;
                                    } else {
                                        Utils.uploadingList.add(filesPathList.get(i));
                                        Utils.totalSize += new File(filesPathList.get(i)).length() / 1024;
                                    }
                                }
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    totalAllFiles.setText(Utils.uploadingList.size() + " " + getString(R.string.files) + " / " + calculateSize());
                                }
                            });
                        }
                    });
                } else {
                    for (int i = 0; i < filesPathList.size(); i++) {
                        Utils.uploadingList.remove(filesPathList.get(i));
                    }
                    totalAllFiles.setText(Utils.uploadingList.size() + " " + getString(R.string.files) + " / " + calculateSize());
                }
            }
        });

        // Each group row opens its picker with its own request code (1 images, 2 audios, 3 videos,
        // 4 files), which onActivityResult uses to know which checkbox to update.
        findViewById(R.id.images).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(SelectFilesActivity.this, ImagesActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        findViewById(R.id.audios).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(SelectFilesActivity.this, AudiosActivity.class);
                startActivityForResult(intent, 2);
            }
        });
        findViewById(R.id.videos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectFilesActivity.this, VideosActivity.class);
                startActivityForResult(intent, 3);
            }
        });
        findViewById(R.id.files).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectFilesActivity.this, FilesActivity.class);
                startActivityForResult(intent, 4);
            }
        });

        findViewById(R.id.uploadData).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With nothing selected only a message is shown and no upload screen is opened.
                if (Utils.uploadingList.isEmpty()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SelectFilesActivity.this);
                    builder.setMessage(getString(R.string.NoDataToUpload));
                    builder.setCancelable(true);
                    builder.show();
                } else {
                    final Dialog storageLimitDialog = new Dialog(SelectFilesActivity.this);
                    // Android requires window features to be requested before setContentView, so
                    // the title bar is removed first; the transparent background leaves the layout
                    // to draw its own.
                    storageLimitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    storageLimitDialog.getWindow().setBackgroundDrawable(
                            new ColorDrawable(Color.TRANSPARENT));
                    storageLimitDialog.setCancelable(true);
                    storageLimitDialog.setContentView(R.layout.uploading_files_dialog);

                    TextView continueButton = storageLimitDialog.findViewById(R.id.continueButton);
                    continueButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismissed before the next activity starts so the dialog is not still
                            // showing when the user comes back to this screen.
                            storageLimitDialog.dismiss();
                            startActivity(new Intent(SelectFilesActivity.this, UploadingFilesActivity.class));
                        }
                    });
                    storageLimitDialog.show();


                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes match those used when the pickers were started; any other code falls
        // through to the summary update only.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // A result that lacks the extra reads as false, which unchecks the box.
                boolean result = data.getBooleanExtra("isAllSelected", false);
                // setChecked does not call the click listener, so no paths are added or removed
                // here; only the box's state changes.
                circleImages.setChecked(result);
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                boolean result = data.getBooleanExtra("isAllSelected", false);
                circleAudios.setChecked(result);
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                boolean result = data.getBooleanExtra("isAllSelected", false);
                circleVideos.setChecked(result);
            }
        } else if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                boolean result = data.getBooleanExtra("isAllSelected", false);
                circleFiles.setChecked(result);
            }
        }

        // Runs for every request and result code, cancelled results included, so the summary
        // always matches the shared list after any picker returns.
        totalAllFiles.setText(Utils.uploadingList.size() + " " + getString(R.string.files) + " / " + calculateSize());

    }

    /**
     * Rebuilds Utils.totalSize from zero out of the whole list rather than adjusting it, so the
     * running sums kept by the toggles are replaced each time; for two files of 2,048 and 3,000
     * bytes it gives 2 + 2 = 4 KB and returns that total as readable text.
     */
    private String calculateSize() {
        // sizes are summed in kilobytes
        Utils.totalSize = 0;
        for (int i = 0; i < Utils.uploadingList.size(); i++) {
            File file = new File(Utils.uploadingList.get(i));
            long selectedSize = file.length() / 1024;
            Utils.totalSize += selectedSize;
        }

        Log.d(TAG, "selectedSize: " + Utils.totalSize + "MB");

        return Utils.readableFileSize(Utils.totalSize);
    }

    /**
     * Queries every image row on external storage for its file path, counts the rows, sums their
     * sizes in kilobytes and records each path for the images toggle.
     */
    void imageCount() {
        String[] projection = {MediaStore.Images.Media.DATA};

        Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

        // The count comes from the cursor's row total, so rows whose file is missing are still
        // counted while adding 0 KB to the size.
        String number = String.valueOf(cursor.getCount());

        long selectedSize = 0;

        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
            File file = new File(path);
            selectedSize += file.length() / 1024;
            // Appends rather than replaces, so the list holds one entry per row from this single
            // call in onCreate.
            imagesPathList.add(file.getPath());
        }
        cursor.close();

        totalImages.setText(number + " " + getString(R.string.files));
        // The group size is the sum of per-file truncated kilobytes, so it can be slightly below
        // the true byte total.
        imageSize.setText(Utils.readableFileSize(selectedSize));
    }

    /**
     * Same count, size and path steps as imageCount, for video rows, filling videosPathList.
     */
    void videoCount() {
        String[] projection = {MediaStore.Video.Media.DATA};
        Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        String number = String.valueOf(cursor.getCount());
        long selectedSize = 0;

        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
            File file = new File(path);
            selectedSize += file.length() / 1024;
            videosPathList.add(file.getPath());
        }
        cursor.close();

        totalVideos.setText(number + " " + getString(R.string.files));
        videoSize.setText(Utils.readableFileSize(selectedSize));
    }

    /**
     * Same count, size and path steps as imageCount, for audio rows, filling audiosPathList.
     */
    void audioCount() {
        String[] projection = {MediaStore.Audio.Media.DATA};
        Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        String number = String.valueOf(cursor.getCount());

        long selectedSize = 0;

        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
            File file = new File(path);
            selectedSize += file.length() / 1024;
            audiosPathList.add(file.getPath());
        }
        cursor.close();
        totalAudios.setText(number + " " + getString(R.string.files));
        audioSize.setText(Utils.readableFileSize(selectedSize));
    }

    /**
     * Same count, size and path steps as imageCount, over the general files table, filling
     * filesPathList.
     */
    void fileCount() {
        String[] projection = {MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DISPLAY_NAME};
        // The selection keeps only rows whose media_type column equals 6; DISPLAY_NAME is in the
        // projection but only the path column is read below.
        Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Files.getContentUri("external"), projection, "media_type=6", null, null);
        String number = String.valueOf(cursor.getCount());

        long selectedSize = 0;

        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
            File file = new File(path);
            selectedSize += file.length() / 1024;
            filesPathList.add(file.getPath());
        }
        // The cursor is closed only after its last row is read, and before the views are set from
        // the totals.
        cursor.close();
        totalFiles.setText(number + " " + getString(R.string.files));
        fileSize.setText(Utils.readableFileSize(selectedSize));
    }
}
