/*
 * Shows the result of a finished upload and offers ways to share it. It reads a display name, a
 * share string and a size text from the starting Intent's "fileName", "fileExt" and "fileSize"
 * extras, stamps the current time, and loads a banner ad. Tapping the share card opens a dialog
 * with two choices, both built from the "fileExt" string: a QR code image or the plain text. Back,
 * from either the icon or the system button, opens MainActivity.
 */
package com.example.todo.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidmads.library.qrgenearator.QRGContents;
import androidmads.library.qrgenearator.QRGEncoder;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.todo.R;
import com.example.todo.ads.BannerAdsManager;
import com.google.zxing.WriterException;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class Complete extends AppCompatActivity {

    ConstraintLayout constraintLayout;
    QRGEncoder qrgEncoder;
    Bitmap bitmap;
    ImageView status,fileIcon;
    ImageButton backIcon;
    TextView statusText,fileName,fileTime,fileSize1;
    private LinearLayout bannerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_complete);
        bannerLayout = findViewById(R.id.banner_layout_complete);

        status=findViewById(R.id.status);
        statusText=findViewById(R.id.statusText);
        fileName=findViewById(R.id.fileName);
        fileTime=findViewById(R.id.fileTimeDate);
        fileSize1=findViewById(R.id.fileSize1);
        fileIcon=findViewById(R.id.fileIcon);
        backIcon=findViewById(R.id.backIcon);

        BannerAdsManager.getInstance().showAdMobBanner(this, Complete.this, bannerLayout);


        Intent intent=getIntent();
        // A missing extra comes back as null, and setText then shows an empty view.
        String fileName1=intent.getStringExtra("fileName");
        String fileExt=intent.getStringExtra("fileExt");
        String fileSizeF=intent.getStringExtra("fileSize");
        fileName.setText(fileName1);
        fileSize1.setText(fileSizeF);

        // LocalDateTime needs API 26. On older devices the time view keeps whatever text the
        // layout gives it. The pattern yields day, short month name, year and 24-hour time.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd-MMM-yyyy HH:mm");
            String formatDateTime = LocalDateTime.now().format(formatter);
            fileTime.setText(formatDateTime);
        }



        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Complete.this, MainActivity.class);
                startActivity(intent);
            }
        });
         constraintLayout=findViewById(R.id.shareFileCard);
        constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built from customdialogupload on each tap. It is cancelable, so
                // back closes it without a choice.
                Dialog dialog=new Dialog(Complete.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.customdialogupload);
                ImageView imageViewUpload=dialog.findViewById(R.id.imageViewUpload);
                imageViewUpload.setImageDrawable(getDrawable(R.drawable.group137));
                RelativeLayout relativeLayoutQRCode=dialog.findViewById(R.id.relativeLayoutQRCode);
                relativeLayoutQRCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
                        Display display = manager.getDefaultDisplay();
                        Point point = new Point();
                        display.getSize(point);
                        int width = point.x;
                        int height = point.y;
                        // The QR side is three quarters of the shorter screen side in integer
                        // math: a 1080 by 2340 screen gives 1080 * 3 / 4 = 810 pixels.
                        int dimen = width < height ? width : height;
                        dimen = dimen * 3 / 4;
                        // The payload is the fileExt string encoded as plain text, with no Bundle
                        // of extra data.
                        qrgEncoder = new QRGEncoder(fileExt, null, QRGContents.Type.TEXT, dimen);

                        try {
                            bitmap = qrgEncoder.encodeAsBitmap();
                            AlertDialog.Builder alert = new AlertDialog.Builder(Complete.this);
                            alert.setTitle(getString(R.string.ScanToDownloadFile));
                            ImageView image = new ImageView(Complete.this);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            image.setLayoutParams(lp);
                            alert.setView(image);
                            image.setImageBitmap(bitmap);
                            alert.show();

                        } catch (WriterException e) {
                            Log.e("Exception", "Share QR Exception: " + e.toString());
                        }
                    }
                });
                RelativeLayout relativeLayoutCode=dialog.findViewById(R.id.relativeLayoutCode);
                relativeLayoutCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(Complete.this);
                        alert.setTitle(getString(R.string.CodeToDownloadFile));
                        final TextView text = new TextView(Complete.this);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        text.setLayoutParams(lp);
                        // The share string is shown as the dialog message so the user can read it
                        // off.
                        alert.setMessage(fileExt);
                        alert.show();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so this screen is not finished; MainActivity is opened on top of
        // it, as the back icon also does.
        Intent intent=new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
    }
}
