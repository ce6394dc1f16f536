/*
 * Hosts the file-picking tabs and uploads one chosen file to Amplify Storage. onCreate links a
 * ViewPager and a TabLayout to each other, opens the default Realm and hides the upload panel.
 * uploadData takes a file, a name and its extension. It swaps the top bar for the progress panel
 * and starts the upload from a background task. Progress updates the chart. Success records an
 * Uploads row in Realm and opens Complete, while failure shows a toast and restores the top bar.
 * While the panel is visible, back shows a waiting dialog instead of leaving.
 */
package com.example.todo;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.amplifyframework.core.Amplify;
import com.amplifyframework.storage.options.StorageUploadFileOptions;
import com.example.todo.Activities.Complete;
import com.example.todo.Activities.MainActivity;
import com.example.todo.ads.BannerAdsManager;
import com.google.android.material.tabs.TabLayout;
import com.ramijemli.percentagechartview.PercentageChartView;

import io.realm.Realm;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SelectFilesTabActivity extends AppCompatActivity {

    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager container;
    TabLayout tabs;
    ImageView backBtn;
    private LinearLayout bannerLayout;
    private Realm realm;


    ProgressDialog progressDialog;
    RelativeLayout relativeLayoutTop;
    ConstraintLayout constraintLayoutUploading;
    PercentageChartView percentageChartView;
    TextView textViewPercentage;
    TextView fileName;
    TextView fileTime;
    TextView fileSize1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_select_files_tab);
        bannerLayout = findViewById(R.id.banner_layout_selected_files);
        // This instance belongs to the UI thread, which is why the upload success callback reaches
        // createData through runOnUiThread.
        realm = Realm.getDefaultInstance();
        relativeLayoutTop = findViewById(R.id.relativeLayoutTop);
        constraintLayoutUploading = findViewById(R.id.constraintLayoutUploading);
        percentageChartView = findViewById(R.id.percentageChartView);
        textViewPercentage = findViewById(R.id.textViewPercentage);
        fileName = findViewById(R.id.fileName);
        fileTime = findViewById(R.id.fileTime);
        fileSize1 = findViewById(R.id.fileSize1);
        backBtn = findViewById(R.id.back);

        BannerAdsManager.getInstance().showAdMobBanner(this, SelectFilesTabActivity.this, bannerLayout);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectFilesTabActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        // Set up the ViewPager with the sections adapter.
        container = findViewById(R.id.container);
        tabs = findViewById(R.id.tabs);
        container.setAdapter(mSectionsPagerAdapter);
        // The two listeners keep the pager and the tabs in step both ways: a swipe selects the
        // tab, and a tab tap moves the pager.
        container.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        tabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(container));
        // Up to four pages on each side of the current one stay created, so switching tabs does
        // not rebuild their fragments.
        container.setOffscreenPageLimit(4);

        // onBackPressed tests this visibility to tell whether an upload is under way.
        constraintLayoutUploading.setVisibility(View.INVISIBLE);


    }


    /**
     * The storage key is milli + "." + extension. The same string goes to Complete as the
     * "fileExt" extra, and Complete shares it as a QR code or text. "fileName" carries only milli.
     */
    public void uploadData(File file, String milli, String extension) {
        long fileSize = file.length();

        Log.e("file", "fileSize" + fileSize);
        // Integer division rounds down: 1,572,864 bytes gives "1536 KB", and anything under 1024
        // bytes gives "0 KB".
        long fileSizeInKb = fileSize / 1024;
        String fileSizeF = String.valueOf(fileSizeInKb) + " KB";

        // Built now but started only from the success callback, so Complete opens after the upload
        // has finished.
        Intent intent = new Intent(getApplicationContext(),Complete.class);
        intent.putExtra("fileName", milli);
        intent.putExtra("fileExt",milli+"."+extension);
        intent.putExtra("fileSize",fileSizeF);

        // From here the panel is visible, which makes back show the waiting dialog until the error
        // callback hides the panel again.
        relativeLayoutTop.setVisibility(View.INVISIBLE);
        constraintLayoutUploading.setVisibility(View.VISIBLE);
        textViewPercentage.setText("0 %");
        // Hours and minutes are joined by a hyphen here, unlike the colon that Complete uses.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH-mm");
        Date resultdate = new Date();
        String uploadTime = sdf.format(resultdate);
        fileName.setText(milli);
        fileTime.setText(uploadTime);
        fileSize1.setText(fileSizeF);

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog = new ProgressDialog(SelectFilesTabActivity.this);
                        progressDialog.setMessage("Uploading File...");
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
                    // The key, file and options start the transfer. The three lambdas after them
                    // report progress, success and failure, and each one goes through
                    // runOnUiThread before touching views or Realm.
                    Amplify.Storage.uploadFile(
                            milli + "." + extension,
                            file,
                            StorageUploadFileOptions.defaultInstance(),
                            progress -> {
                                Log.d("MyAmplifyApp", "Fraction completed: " + progress.getFractionCompleted()*100);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The fraction from 0 to 1 is scaled to percent: 0.427
                                        // gives 42.7 on the chart and, after the int cast
                                        // truncates it, "42 %" in the text.
                                        percentageChartView.setProgress((float) (progress.getFractionCompleted()*100), true);
                                        textViewPercentage.setText((int) (progress.getFractionCompleted()*100)+ " %");
                                    }
                                });

                            },
                            result -> {
                                // The Realm record is written on the UI thread, where realm was
                                // opened, before Complete is started. The arguments are passed in
                                // the same order as the storage key, so the stored name equals
                                // that key.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        createData(milli,extension,fileSizeF);
                                        startActivity(intent);
                                    }
                                });
                            },
                            error -> {
                                Log.e("TAG", "run error upload: "+error);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), "Upload Failed"+String.valueOf(error), Toast.LENGTH_SHORT).show();
                                        // The upload is over, so back leaves the screen again.
                                        constraintLayoutUploading.setVisibility(View.INVISIBLE);
                                        relativeLayoutTop.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                    );
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Stores one Uploads row named fileName + "." + extension, stamped with the current time. The
     * size is kept as display text such as "1536 KB". filePath is left unset.
     */
    public void createData(String fileName, String extension, String fileSizeF) {
        // executeTransaction runs the lambda inside one write transaction and commits when the
        // lambda returns. The lambda's realm parameter is this same instance.
        realm.executeTransaction(realm -> {
            Uploads uploads = realm.createObject(Uploads.class);
            uploads.setFileName(fileName + "." + extension);
            uploads.setDate(Calendar.getInstance().getTime());
            uploads.setFileSize(fileSizeF);

            realm.insertOrUpdate(uploads);

        });
    }


    @Override
    public void onBackPressed() {
        // A visible upload panel stands for an upload in progress: uploadData shows the panel and
        // the error callback hides it.
        if(constraintLayoutUploading.getVisibility()==View.VISIBLE){
            Dialog dialog =new Dialog(SelectFilesTabActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Not cancelable, so only the okay button closes this dialog and the user stays on the
            // screen.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.waitingdialoglayout);
            TextView buttonOkay=dialog.findViewById(R.id.buttonOkay);
            buttonOkay.setOnClickListener(view -> {
                dialog.dismiss();
            });
            dialog.show();
        }
        else{
            // Without a call to super this activity stays open underneath, and MainActivity is
            // started over it.
            startActivity(new Intent(SelectFilesTabActivity.this, MainActivity.class));
        }

    }
}
