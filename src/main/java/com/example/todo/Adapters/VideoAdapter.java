/*
 * Shows a list of video file paths as rows with a Glide thumbnail, the file name, the size in
 * kilobytes, the duration and a checkbox. The owning fragment passes in its path list and itself
 * as the DataInterface. The adapter reads that list only at bind time, so the fragment refills it
 * and then calls notifyDataSetChanged. A row tap sends the row's position back as a string, and
 * selectAllFunc sets one flag that every bound row's checkbox copies.
 */
package com.example.todo.Adapters;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.todo.DataInterface;
import com.example.todo.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {
    /**
     * Same list object the caller holds, since the constructor keeps the reference, so changes the
     * caller makes show up after a notify call.
     */
    ArrayList<String> videos;
    DataInterface dataInterface;
    Context context;
    /**
     * Each row's checkbox is set from this flag every time the row is bound, so a row shows this
     * value after it is rebound.
     */
    Boolean isSelectedAll = false;

    public VideoAdapter(ArrayList<String> videos, Context context, DataInterface dataInterface) {
        this.videos = videos;
        this.context = context;
        this.dataInterface = dataInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listviewlayout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        Glide.with(context)
                .load(new File(videos.get(position)))
                .placeholder(R.drawable.ic_group_134)
                .centerCrop()
                .into(holder.videoIcon);

        holder.videoName.setText(new File(videos.get(position)).getName());

        try {
            // Reads duration metadata from the file; any exception, including a missing duration
            // value, goes to the catch below.
            holder.videoDuration.setText(fileDuration(new File(videos.get(position))));
        } catch (Exception e) {
            e.printStackTrace();
            // A recycled row must not keep the duration of the file it showed before.
            holder.videoDuration.setText("");
        }

        holder.videoSize.setText(fileSize(new File(videos.get(position)).length()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured when the row was bound, sent as a decimal string that
                // the listener parses back to a list index.
                dataInterface.onItemClick(String.valueOf(position));

            }
        });

        holder.checkedVideo.setChecked(isSelectedAll);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView videoName, videoSize, videoDuration;
        ImageView videoIcon;
        CheckBox checkedVideo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            videoIcon = itemView.findViewById(R.id.fileIconV);
            videoName = itemView.findViewById(R.id.fileNameV);
            videoSize = itemView.findViewById(R.id.fileSizeV);
            videoDuration = itemView.findViewById(R.id.fileDurationV);
            checkedVideo = itemView.findViewById(R.id.checkBoxFile);
        }
    }

    /**
     * Integer division rounds down to whole kilobytes: 1,536 bytes gives "1 KB", and anything
     * under 1,024 bytes gives "0 KB".
     */
    String fileSize(long size) {
        Log.e("file", "fileSize" + size);
        long k = size/1024;
        return k+" KB";
    }

    String fileDuration(File file) throws IOException {
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        Log.d("TAG", "videoFile Crash: "+file.getPath());
        metadataRetriever.setDataSource(file.getPath());
        String duration = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

        // Long.parseLong throws NumberFormatException when the duration key has no value, and the
        // caller catches it.
        long videoDuration = Long.parseLong(duration);
        Log.d("Duration", "Video Duration: "+videoDuration);
        metadataRetriever.release();

        // Milliseconds are cut to whole seconds: 125,400 ms gives 125 s, so minute is 2 and
        // seconds is 5, returned as "2:5".
        long seconds = (videoDuration / 1000) % 60;
        long minute=(videoDuration/1000)/60;

        String durationValue= minute+":"+seconds;

        return durationValue;
    }

    public void selectAllFunc(Boolean isSelectedAll){
        this.isSelectedAll = isSelectedAll;
        Log.d("TAG", "selectAllFunc: "+isSelectedAll);
        // Rebinds every row so each visible checkbox picks up the new flag.
        notifyDataSetChanged();
    }
}
