/*
 * Drives the app's home screen. It shows storage figures and a banner ad, and offers two transfers
 * through Amplify Storage. An upload starts when a picked file comes back to onActivityResult
 * under SELECT_PICTURE. The file goes up under a key made of the current time in milliseconds plus
 * its extension, that key is drawn as a QR code, createData records a Realm row, and Complete
 * opens. A download starts from a scanned QR code or a typed code held in scanData; downloadFile
 * fetches that key into the ShareFiles folder on a background thread, and unzipMyFile then expands
 * it into the external storage root.
 */
package com.example.todo.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidmads.library.qrgenearator.QRGContents;
import androidmads.library.qrgenearator.QRGEncoder;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.amplifyframework.core.Amplify;
import com.amplifyframework.storage.options.StorageDownloadFileOptions;
import com.example.todo.Files;
import com.example.todo.MyApplicationSubclass;
import com.example.todo.R;
import com.example.todo.Uploads;
import com.example.todo.ads.BannerAdsManager;
import com.example.todo.utils.UriUtils;
import com.google.zxing.WriterException;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The fields below hold view handles plus state shared across callbacks. milli, extension and
 * fileSize are written by the upload branch of onActivityResult and read later by createData, so
 * they must be set before it runs.
 */
public class MainActivity extends AppCompatActivity {


    TextView text;
    TextView storage;
    ImageView iv;
    Bitmap bitmap;
    QRGEncoder qrgEncoder;
    Dialog dialog;
    TextView transfer,memory,spaceA,spaceU;
    ImageView upload;
    ImageView downloadFile;
    String extension,fileName;
    /**
     * size is the picked file's length in bytes; megabytes is derived from it by truncating
     * division.
     */
    long size,megabytes;
    /**
     * fileSize is display text such as "3417 KB"; milli is the millisecond timestamp used as the
     * storage key stem.
     */
    String fileSize,milli;
    /**
     * Request code that onActivityResult treats as a returning file pick; any other code falls
     * through to scan handling.
     */
    int SELECT_PICTURE = 200;
    private Realm realm;
    private RealmResults<Uploads> uploads;
    ImageView menuIconMain,home,network,recent;
    TextView transferBtn,recentBtn;
    /**
     * The storage key to download, filled by either the QR scan or the typed code and read by
     * downloadFile.
     */
    String  scanData;
    /**
     * One spinner dialog is shared by both download paths; its message is replaced with a
     * percentage while bytes arrive.
     */
    ProgressDialog progressDialog;
    private LinearLayout bannerLayout;
    private MyApplicationSubclass myApplicationSubclass;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_main);
        myApplicationSubclass =(MyApplicationSubclass)getApplicationContext();
        bannerLayout = findViewById(R.id.banner_layout_main);
        text = findViewById(R.id.text);
        storage = findViewById(R.id.storage);
        transfer = findViewById(R.id.transfer);
        upload = findViewById(R.id.uploadFile);
        downloadFile = findViewById(R.id.saveFile);
        iv = findViewById(R.id.image);
        menuIconMain = findViewById(R.id.menuIconMain);
        home = findViewById(R.id.home);
        network = findViewById(R.id.network);
        recent = findViewById(R.id.recent);
        transferBtn = findViewById(R.id.transferBtn);
        recentBtn = findViewById(R.id.recentBtn);
        memory = findViewById(R.id.memory);
        spaceA = findViewById(R.id.availableSpace);
        spaceU = findViewById(R.id.usedSpace);


       // Fills bannerLayout with an AdMob banner through the shared ads manager.
       BannerAdsManager.getInstance().showAdMobBanner(this,this,bannerLayout);

        // Built once and reused on every press of the download button; its inner click listeners
        // are reattached on each press.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        progressDialog =new ProgressDialog(MainActivity.this);
        progressDialog.setMessage(getString(R.string.DownloadingFile));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgress(0);



            try {
                Log.i("MyAmplifyApp", "Initialized Amplify");
                // Opened on the UI thread; createData writes through it and onDestroy closes it.
                realm = Realm.getDefaultInstance();
            } catch (Exception error) {
                Log.e("MyAmplifyApp", "Could not initialize Amplify", error);
            }



        // Free space is block size times available blocks, divided by 1024² for MB and again by
        // 1024 for GB, each step truncating. For example, 4096-byte blocks × 5,000,000 free =
        // 20,480,000,000 bytes → 19531 MB → 19 GB.
        StatFs internalStatFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long availableBlocksLong = internalStatFs.getAvailableBlocksLong();
        long blockSizeLong = internalStatFs.getBlockSizeLong();
        long megaAvailable = (blockSizeLong*availableBlocksLong)/(1024L * 1024L);
        long gigaAvailable = megaAvailable / 1024L;
        spaceA.setText(gigaAvailable+"GB");
        File path = Environment.getExternalStorageDirectory();
        // Total capacity uses the same arithmetic with the full block count instead of the free
        // one.
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long blockCount = stat.getBlockCountLong();
        long megaAvailableTotal = (blockSize * blockCount)/(1024L * 1024L);
        long gigaAvailableTotal = megaAvailableTotal / 1024L;

        // The total is shown as the next nominal size of 64, 128 or 512 GB, and used space is that
        // nominal size minus free space. For example, a total of 119 GB shows "128GB"; with 19 GB
        // free, used shows "109GB". A total of 0 or above 512 leaves both views unchanged.
        if (gigaAvailableTotal > 0 && gigaAvailableTotal <= 64){

            memory.setText(64L+"GB");
            spaceU.setText((64- gigaAvailable)+"GB");

        }else if (gigaAvailableTotal > 64 && gigaAvailableTotal <= 128){

            memory.setText(128L+"GB");
            spaceU.setText((128- gigaAvailable)+"GB");

        }else if (gigaAvailableTotal > 128 && gigaAvailableTotal <= 512){
            memory.setText(512L+"GB");
            spaceU.setText((512- gigaAvailable)+"GB");
        }

        recentBtn.setOnClickListener(v -> {

            Intent intent = new Intent(MainActivity.this, Files.class);
            startActivity(intent);
        });

                upload.setOnClickListener(view -> {
                    Intent intent = new Intent(MainActivity.this, SelectFilesActivity.class);
                    startActivity(intent);
                });

                 // The download button opens the reused dialog, offering a QR scan or a typed
                 // code.
                 downloadFile.setOnClickListener(view -> {
                    ImageView qrCodeImageview = dialog.findViewById(R.id.imageViewDownload);
                    qrCodeImageview.setImageDrawable(getDrawable(R.drawable.group135));
                    RelativeLayout scanner = dialog.findViewById(R.id.relativeLayoutQRCode);
                    // Scan path: ZXing returns its result through onActivityResult, where
                    // IntentIntegrator parses it.
                    scanner.setOnClickListener(view1 -> {
                        dialog.dismiss();
                        IntentIntegrator integrator = new IntentIntegrator(MainActivity.this);
                        integrator.setPrompt(getString(R.string.ScanQR));
                        integrator.setOrientationLocked(true);
                        integrator.initiateScan();
                    });
                    RelativeLayout save = dialog.findViewById(R.id.relativeLayoutCode);
                    // Typed-code path: the entered text is used as the storage key exactly as
                    // typed.
                    save.setOnClickListener(view12 -> {
                        dialog.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setTitle(getString(R.string.EnterCode));
                        final EditText codeInput = new EditText(MainActivity.this);
                        codeInput.setCursorVisible(true);
                        codeInput.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        builder.setView(codeInput);
                        builder.setPositiveButton(getText(R.string.SaveFile), (dialogInterface, i) -> {
                            scanData = codeInput.getText().toString();
                            Log.e("Message", "code" + scanData);
                            // The typed-code path creates ShareFiles before downloading, since the
                            // download writes into it.
                            File internal = new File(getFilesDir().getAbsolutePath(), "ShareFiles");
                            if (!internal.exists()) {
                                internal.mkdirs();
                            }
                            // downloadFile is started off the UI thread. Showing the dialog is
                            // posted back to the main thread because views may only be touched
                            // there, so it can appear after the download has begun.
                            AsyncTask.execute(new Runnable() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressDialog.show();
                                            progressDialog.setCancelable(false);

                                        }
                                    });
                                    downloadFile(progressDialog);
                                }
                            });
                        });
                        builder.show();
                    });

                    dialog.show();
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            // a file picked for upload; anything else may be a scan result
            if (resultCode == RESULT_OK && requestCode == SELECT_PICTURE) {
                    // Get the url of the image from data
                    Uri selectedImageUri = data.getData();
                    // UriUtils turns the returned content URI into a filesystem path, which the
                    // File, extension and size steps below need.
                    String filePath = UriUtils.getPathFromUri(MainActivity.this,selectedImageUri);
                    Log.e("Path", "FilePath is: " + filePath);
                    File file = new File(filePath);
                    // The extension is the text after the last dot, e.g. "/sdcard/Docs/report.pdf"
                    // gives "pdf".
                    extension = filePath.substring(filePath.lastIndexOf(".")+1);
                    milli = String.valueOf(System.currentTimeMillis());
                    fileName = file.getName();
                    size = file.length();
                    Log.e("TAG", "fileSize" + size );
                    // Truncating division: 3,500,000 bytes → 3417 KB → 3 in megabytes, so fileSize
                    // becomes "3417 KB".
                    long sizeInKiloBytes = size/1024;
                    megabytes = sizeInKiloBytes/1024;
                    fileSize = sizeInKiloBytes+" KB";
                    Log.d("SIZE","Size" + fileSize);

                    Log.i("MyAmplifyApp", "File Name is:" + fileName);

                    WindowManager manager = (WindowManager) getSystemService(Activity.WINDOW_SERVICE);
                    Display display = manager.getDefaultDisplay();
                    Point point = new Point();
                    display.getSize(point);
                    int width = point.x;
                    int height = point.y;
                    // The QR side is three quarters of the shorter screen edge; a 1080×2340
                    // display gives 810 px.
                    int dimen = width < height ? width : height;
                    dimen = dimen * 3 / 4;
                    // The QR encodes only the storage key, which a scanning device reads back into
                    // its own scanData to download.
                    qrgEncoder = new QRGEncoder(milli+"."+extension, null, QRGContents.Type.TEXT, dimen);
                    try {
                        // Getting QR-Code as Bitmap
                        bitmap = qrgEncoder.encodeAsBitmap();
                        // Setting Bitmap to ImageView
                        iv.setImageBitmap(bitmap);
                    } catch (WriterException e) {
                        Log.e("TAG", e.toString());
                    }

                    // Uploads under the same key that the QR shows. The success and error
                    // callbacks come back from Amplify, so UI work inside them is posted with
                    // runOnUiThread.
                    Amplify.Storage.uploadFile(
                            milli+"."+extension,
                            file,
                            result -> {
                                // Must run after milli, extension and fileSize are set above,
                                // because createData reads those fields. It runs on the UI
                                // thread, where realm was opened.
                                runOnUiThread(this::createData);
                                Intent intent1 = new Intent(getApplicationContext(), Complete.class);
                                // The key stem is shown as the name; the whole key goes as
                                // "fileExt", the extra that Complete shares.
                                intent1.putExtra("fileName", milli);
                                intent1.putExtra("fileExt", milli + "." + extension);
                                intent1.putExtra("fileSize", fileSize);
                                startActivity(intent1);
                            },

                            error -> Log.e("TAG", "Upload Failed "+error)

                    );
            } else {
                // Any result that is not a successful file pick is offered to ZXing. A null result
                // means it was not a scan and is handed to the superclass.
                IntentResult result = IntentIntegrator.parseActivityResult(
                        requestCode, resultCode, data);
                if (result != null) {
                    // Null contents means the user backed out of the scanner.
                    if (result.getContents() == null) {
                        Log.e("TAG", "Cancelled");
                    } else {
                        scanData = result.getContents();
                        AsyncTask.execute(new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.show();
                                        progressDialog.setCancelable(false);

                                    }
                                });
                                downloadFile(progressDialog);
                            }
                        });
                    }
                } else {
                    super.onActivityResult(requestCode, resultCode, data);
                }
            }
            // Request code 5 is checked on every result, separately from the branches above, and
            // only logs.
            if (requestCode == 5) {
                if (resultCode == RESULT_OK) {
                    Log.d("TAG", " Permission Already Granted ");
                }
            }

    }

    /**
     * Resolves scanData inside ShareFiles and starts the Amplify download. It returns false only
     * when the key resolves outside ShareFiles. Otherwise it returns true as soon as the download
     * is started, before it finishes; success or failure is reported later through toasts and
     * dismissing progressDialog.
     */
    public Boolean downloadFile(ProgressDialog progressDialog) {
        File shareFiles = new File(getFilesDir().getAbsolutePath(), "ShareFiles");
        File internal = new File(shareFiles, scanData);
        boolean insideShareFiles;
        try {
            // Canonical paths collapse ".." segments. "a.zip" resolves under ShareFiles and
            // passes, "../x" resolves to the files folder and fails, and the trailing separator
            // also rejects a sibling such as "../ShareFilesX/a".
            insideShareFiles = internal.getCanonicalPath().startsWith(shareFiles.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            // If the canonical path cannot be computed, the key is treated as outside ShareFiles.
            insideShareFiles = false;
        }
        if (!insideShareFiles) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Files Download Failed", Toast.LENGTH_SHORT).show();
                }
            });
            return false;
        }
        // Extraction target: the "/" child resolves to the external storage root itself.
        File downloadingMediaFile = new File(Environment.getExternalStorageDirectory().getPath(), "/");
        String path = internal.toString();
        try {
            Log.e("downloadFile", "downloadFile: " + scanData);
            Amplify.Storage.downloadFile(
                    scanData,
                    internal,
                    StorageDownloadFileOptions.defaultInstance(),
                    progress -> {
                        Log.d("MyAmplifyApp", "Fraction completed: " + progress.getFractionCompleted() * 100.0);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The fraction becomes a truncated percentage, e.g. 0.427 → "42
                                // %".
                                progressDialog.setMessage("Downloading File(s)" + (int) (progress.getFractionCompleted() * 100.0) + " %");
                            }
                        });

                    },
                    result -> {
                        // Unzipping runs in the result callback, not on the UI thread, and the
                        // toast below shows its true or false outcome.
                        Boolean unZip=  unzipMyFile(new File(path),new File(downloadingMediaFile.getPath()));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MainActivity.this, "Success"+unZip, Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Files Downloaded", Toast.LENGTH_SHORT).show();
                            }
                        });
                        Log.e("TAG", "downloadFile: " + result);
                    },
                    error -> {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Files Download Failed", Toast.LENGTH_SHORT).show();
                            }
                        });

                        Log.e("TAG", "downloadFile: " + error);
                    }
            );

        } catch (Exception e) {

        }

        return true;
    }


    /**
     * Expands every entry of zipname under outputlocation. It returns true only if the loop ends
     * without an exception; a file that is not a zip makes the ZipFile constructor throw and
     * yields false. Entries already written before a failure stay on disk.
     */
    public static boolean unzipMyFile(File zipname, File outputlocation){
        Boolean result = false;
        ZipFile zipFile = null;
        try {
            outputlocation.mkdirs();
            zipFile = new ZipFile(zipname);
            Enumeration zipEnum = zipFile.entries();
            while (zipEnum.hasMoreElements()){
                ZipEntry item = (ZipEntry)zipEnum.nextElement();
                String filenw = item.getName();

                File fmd = new File(outputlocation,filenw);
                // skip entries that would land outside the output folder
                if (!fmd.getCanonicalPath().startsWith(outputlocation.getCanonicalPath() + File.separator)) {
                    continue;
                }
                // Parent folders are made on demand because an archive may list a file before its
                // directory entry, or without one.
                File parent = fmd.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }

                // A directory entry is not created itself; its folder appears only when a file
                // inside it creates its parent above.
                if(item.isDirectory())
                {
                    continue;
                }
                // Copies in 1024-byte chunks; FileOutputStream replaces any existing file at the
                // same path.
                BufferedInputStream bin = new BufferedInputStream(zipFile.getInputStream(item));
                int size;
                byte[] b = new byte[1024];
                BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(fmd),1024);
                while((size = bin.read(b,0,1024)) != -1){
                    out.write(b,0,size);
                }
                out.flush();
                out.close();
                bin.close();
            }
            result = true;
        }catch(Exception i){

            result = false;
        }finally{
            // The archive is closed whether extraction succeeded or threw; a failure while closing
            // is ignored and does not change result.
            if(zipFile != null){
                try {
                    zipFile.close();
                } catch (IOException e) {

                }
            }
        }
        return result;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the Realm instance opened in onCreate.
        realm.close();
    }
    @Override
    public void onBackPressed() {
        // Back first shows an interstitial ad; the exit dialog appears only after the ad's closed
        // callback.
        BannerAdsManager.getInstance().showInterstitialAd(this, new BannerAdsManager.Listener() {
            @Override
            public void intersitialAdClosedCallback() {
                showBackDialog();
            }
        },false);
    }

    private void showBackDialog(){
        Dialog backDialog = new Dialog(MainActivity.this);
        backDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        backDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        backDialog.setCancelable(false);
        backDialog.setContentView(R.layout.backdialoglayout);
        TextView okay = backDialog.findViewById(R.id.buttonOkay);
        TextView rateUs =backDialog.findViewById(R.id.buttonRateUs);
        TextView cancel = backDialog.findViewById(R.id.buttonCancel);

        okay.setOnClickListener(v -> {
            backDialog.dismiss();
            // finishAffinity finishes this activity and those below it in the same task.
            finishAffinity();
        });

        rateUs.setOnClickListener(v -> {
            // Opens this app's store listing through the market URI scheme, built from the package
            // name.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + getBaseContext().getPackageName()));
            startActivity(intent);
        });

        cancel.setOnClickListener(v -> {
            backDialog.dismiss();
        });


        backDialog.show();

    }

    /**
     * Must run on the thread that opened realm, which is why the upload callback posts it with
     * runOnUiThread. It writes one Uploads row holding the storage key, the current time and
     * fileSize.
     */
    public void createData() {
        realm.executeTransaction(r -> {
            Uploads uploads = r.createObject(Uploads.class);
            uploads.setFileName(milli + "." + extension);
            uploads.setDate(Calendar.getInstance().getTime());
            uploads.setFileSize(fileSize);
            realm.insertOrUpdate(uploads);
        });
    }

}
