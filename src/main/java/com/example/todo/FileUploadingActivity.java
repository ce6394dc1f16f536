/*
 * Shows details of one file passed in the starting intent: the fileNameMilli and fileSize string
 * extras fill two text views, and a third shows the current local time. A missing extra gives null
 * from getStringExtra, which TextView shows as empty text.
 */
package com.example.todo;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class FileUploadingActivity extends AppCompatActivity {
    TextView fileName,fileSize1,fileTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_uploading);
        fileName = findViewById(R.id.fileName);
        fileSize1 = findViewById(R.id.fileSize1);
        fileTime = findViewById(R.id.fileTime);

        Intent intent = getIntent();
        String fileNameMilli = intent.getStringExtra("fileNameMilli");
        intent.getStringExtra("fileExt");
        String fileSize = intent.getStringExtra("fileSize");
        fileName.setText(fileNameMilli);
        fileSize1.setText(fileSize);
        // java.time exists only from API 26, so on older devices fileTime keeps its layout text.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Two-digit day, abbreviated month name, four-digit year and 24-hour time, in the
            // default locale and time zone.
            DateTimeFormatter dtf = DateTimeFormatter.ofPattern("dd-MMM-yyyy HH:mm");
            LocalDateTime now = LocalDateTime.now();
            String nowDate = now.format(dtf);
            fileTime.setText(nowDate);
        }


    }

}
