/*
 * Zips every path in Utils.uploadingList into one archive on a background thread, then uploads it
 * to Amplify Storage under a key built from the current time in milliseconds. Progress events
 * drive a percentage chart and a text label, both on the UI thread. On success it stores an
 * Uploads row in Realm and opens Complete with the name, extension and readable size; on any
 * upload error it shows a dialog. Back is intercepted with a waiting dialog, so the screen cannot
 * be left by Back while uploading.
 */
package com.example.todo.Activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.amplifyframework.core.Amplify;
import com.amplifyframework.storage.options.StorageUploadFileOptions;
import com.example.todo.R;
import com.example.todo.Uploads;
import com.example.todo.utils.Utils;
import com.ramijemli.percentagechartview.PercentageChartView;

import io.realm.Realm;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UploadingFilesActivity extends AppCompatActivity {

    PercentageChartView percentageChartView;
    TextView textViewPercentage;
    TextView fileName, fileTime, fileSize1;
    ProgressDialog progressDialog;
    String TAG = UploadingFilesActivity.class.getName();
    /**
     * Opened in onCreate on the UI thread; createData runs its transaction through this instance,
     * so it must be called on that same thread.
     */
    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_uploading_files);
        realm = Realm.getDefaultInstance();

        percentageChartView = findViewById(R.id.percentageChartView);
        textViewPercentage = findViewById(R.id.textViewPercentage);
        fileName = findViewById(R.id.fileName);
        fileTime = findViewById(R.id.fileTime);
        fileSize1 = findViewById(R.id.fileSize1);


        // The archive name is fixed, so each run truncates and replaces the archive written by the
        // previous one.
        File file = new File(getFilesDir().getAbsoluteFile() + "zipFile.zip");
        Log.d(TAG, "UploadingFile: " + file);
        // Zipping reads files from disk, so it runs off the UI thread; only the upload setup
        // returns to it.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                zip(Utils.uploadingList, file.getPath());
                // The upload starts once the archive is written, so the size read is the final one.
                runOnUiThread(() -> uploadData(file, String.valueOf(System.currentTimeMillis()), "zip"));

            }
        });
    }

    /**
     * Entries are copied in 2048-byte chunks. Any exception stops the whole archive, which is
     * printed and deleted, so the upload that follows fails rather than send part of it.
     */
    public void zip(ArrayList<String> _files, String zipFileName) {
        try {
            BufferedInputStream origin = null;
            FileOutputStream dest = new FileOutputStream(zipFileName);
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
                    dest));
            byte data[] = new byte[2048];
            for (int i = 0; i < _files.size(); i++) {
                Log.d(TAG, "GenerateZIP: " + _files.get(i));
                FileInputStream fi = new FileInputStream(_files.get(i));
                origin = new BufferedInputStream(fi, 2048);

                // The entry name is the path with "storage/emulated/0" removed, e.g.
                // "/storage/emulated/0/Download/a.txt" becomes "//Download/a.txt"; a path without
                // that part keeps its full text as the name.
                ZipEntry entry = new ZipEntry(_files.get(i).replace("storage/emulated/0", ""));
                // If the list holds the same path twice, putNextEntry throws a duplicate-entry
                // ZipException, and the catch deletes the whole archive.
                out.putNextEntry(entry);
                int count;

                // read returns fewer than 2048 bytes on the last chunk, so only count bytes are
                // written from the buffer.
                while ((count = origin.read(data, 0, 2048)) != -1) {
                    out.write(data, 0, count);
                }
                origin.close();
            }

            // Closing writes the zip's central directory, without which the archive could not be
            // read.
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            new File(zipFileName).delete();
        }

    }

    /**
     * Fills the file name, time and size labels, then uploads file under the key milli plus "."
     * plus type, e.g. "123" and "zip" give "123.zip".
     */
    public void uploadData(File file, String milli, String type) {

        long fileSize = file.length();
        Log.d(TAG, "fileSize" + fileSize);
        // sizeInKb is whole KiB, so 5000 bytes gives 4. readableFileSize receives the size in that
        // unit.
        long sizeInKb = (fileSize / 1024);
        String fileSizeString = Utils.readableFileSize(sizeInKb);


        // Complete receives the bare name, the name with extension and the readable size, the same
        // values the labels and the Realm row get.
        Intent i1 = new Intent(getApplicationContext(), Complete.class);
        i1.putExtra("fileName", milli);
        i1.putExtra("fileExt", milli + "." + type);
        i1.putExtra("fileSize", fileSizeString);


        textViewPercentage.setText("0 %");


        // Hour and minute are joined by a hyphen, not a colon, matching the day-month-year part.
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH-mm");
        Calendar cal = Calendar.getInstance();
        String fileTimeText = dateFormat.format(cal.getTime());

        fileName.setText(milli);
        fileTime.setText(fileTimeText);
        fileSize1.setText(fileSizeString);


        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        progressDialog = new ProgressDialog(UploadingFilesActivity.this);
                        progressDialog.setMessage(getString(R.string.UploadingFile));
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.setCancelable(false);

                        new Thread(new Runnable() {

                            @Override
                            public void run() {


                            }
                        }).start();

                    }
                });
                try {
                    // uploadFile returns at once and reports through the three callbacks, which
                    // may run off the UI thread, so each one posts its view or Realm work to the
                    // UI thread.
                    Amplify.Storage.uploadFile(
                            milli + "." + type,
                            file,
                            StorageUploadFileOptions.defaultInstance(),
                            progress -> {
                                Log.d("MyAmplifyApp", "Fraction completed: " + progress.getFractionCompleted() * 100);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {

                                            // The fraction runs from 0 to 1; 0.456 sets the chart
                                            // to 45.6 while the int cast makes the label "45 %".
                                            percentageChartView.setProgress((float) (progress.getFractionCompleted() * 100), true);
                                            textViewPercentage.setText((int) (progress.getFractionCompleted() * 100) + " %");

                                        } catch (Exception e) {

                                        }
                                    }
                                });

                            },
                            success -> {

                                    // The Realm row is written before Complete opens, on the UI
                                    // thread, where realm was opened.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The row is written before Complete starts, so a
                                            // screen that reads Realm sees the new upload.
                                            createData(milli, type, fileSizeString);




                                            startActivity(i1);
                                        }
                                    });

                                },
                                error -> {
                                // Every upload error gets the same NoDataToUpload message,
                                // including the failure that follows when zip deleted the archive.
                                Log.e("TAG", "run error upload: " + error);

                                try {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(UploadingFilesActivity.this);
                                            builder.setMessage(getString(R.string.NoDataToUpload));
                                            builder.setCancelable(true);
                                            builder.show();

                                        }
                                    });


                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }

                );
            } catch (Exception e) {

            }
        }

    }

    );


    }

    /**
     * The row's date is taken when the upload finishes, so it can be later than the time shown in
     * fileTime, which was read when the upload began.
     */
    public void createData(String milli, String type, String fileSizeString) {
        realm.executeTransaction(realm -> {
            Uploads uploads = realm.createObject(Uploads.class);
            uploads.setFileName(milli + "." + type);
            Date today = Calendar.getInstance().getTime();
            uploads.setDate(today);
            uploads.setFileSize(fileSizeString);
            this.realm.insertOrUpdate(uploads);


        });

    }


    /**
     * super.onBackPressed is not called, so Back never closes this screen; the dialog is
     * non-cancelable and its only button just dismisses it.
     */
    @Override
    public void onBackPressed() { //show dialog when try to exit from the uploading files screen
        Dialog dialog = new Dialog(UploadingFilesActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.waitingdialoglayout);

        TextView cancel = dialog.findViewById(R.id.buttonOkay);


        cancel.setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.show();
    }




}
