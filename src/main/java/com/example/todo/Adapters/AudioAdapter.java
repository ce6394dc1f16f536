/*
 * Binds audio file paths into list rows that show a Glide thumbnail, the file name, a duration
 * read from the file's metadata and the size in kilobytes. Taps on a row or on its checkbox send
 * the bound position, as text, to the DataInterface callback, which owns the selection. Every
 * checkbox shows the one isSelectedAll flag set through selectAllFunc, not a per-row state.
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
import java.util.concurrent.TimeUnit;

public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.ViewHolder> {
    ArrayList<String> audios;
    Context context;
    DataInterface dataInterface;
    Boolean isSelectedAll = false;

    public AudioAdapter(ArrayList<String> audios, Context context, DataInterface dataInterface) {
        this.audios = audios;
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
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // The placeholder drawable shows while the path loads.
        Glide.with(context)
                .load(this.audios.get(position))
                .placeholder(R.drawable.ic_group_18)
                .centerCrop()
                .into(holder.audioIcon);
        holder.audioName.setText(new File(audios.get(position)).getName());


        // Caught here so one file without readable duration metadata does not abort the bind. When
        // that happens, the duration field is emptied, so a recycled row shows no other file's.
        try {
            holder.audioDuration.setText(fileDuration(new File(audios.get(position))));
        } catch (Exception e) {
            e.printStackTrace();
            holder.audioDuration.setText("");
        }
        // fileSize receives the byte length and returns whole kilobytes.
        holder.audioSize.setText(fileSize(new File(audios.get(position)).length()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the position captured at bind time; getAdapterPosition is only logged.
                dataInterface.onItemClick(String.valueOf(position));
                Log.e("TAG", "onClick: " + holder.getAdapterPosition());
            }
        });
        holder.checkedAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataInterface.onItemClick(String.valueOf(position));
                Log.e("TAG", "onClick: " + holder.getAdapterPosition());
            }
        });
        // Set from the shared flag, so every row shows the same checked state.
        holder.checkedAudio.setChecked(isSelectedAll);
    }

    /**
     * Whole kilobytes by integer division: 1536 bytes gives "1 KB", and anything under 1024 bytes
     * gives "0 KB".
     */
    String fileSize(long size) {
        Log.e("file", "fileSize" + size);
        long fileSize = size / 1024;
        return fileSize + " KB";
    }


    // Failures (unreadable file, missing duration) propagate to the caller.
    String fileDuration(File audioFile) throws IOException {
        Log.e("TAG", "fileDuration: " + audioFile.getPath());
        long millis = 0;
        String hms = "";

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(audioFile.getPath());

        // The duration comes back as text holding milliseconds. Long.parseLong throws if it is
        // missing or not a number, and the exception reaches the caller's catch.
        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

        long timeInMilliseconds = Long.parseLong(time);

        Log.d("Duration", "Audio Duration: " + timeInMilliseconds);

        retriever.release();
        millis = timeInMilliseconds;

        // Minutes and the seconds left over, with no padding. For example, 125000 ms gives 2
        // minutes and 125 - 120 = 5 seconds, so "2:5".
        hms = TimeUnit.MILLISECONDS.toMinutes(millis) + ":" + String.valueOf(TimeUnit.MILLISECONDS.toSeconds(millis)
                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
        return hms;

    }

    /**
     * Sets the flag that every checkbox copies, then rebinds all rows.
     */
    public void selectAllFunc(Boolean isSelectedAll) {
        this.isSelectedAll = isSelectedAll;
        Log.d("TAG", "selectAllFunc: " + isSelectedAll);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.audios.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView audioIcon;
        TextView audioName;
        TextView audioSize;
        TextView audioDuration;
        CheckBox checkedAudio;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.audioIcon = itemView.findViewById(R.id.fileIconV);
            this.audioName = itemView.findViewById(R.id.fileNameV);
            this.audioSize = itemView.findViewById(R.id.fileSizeV);
            this.audioDuration = itemView.findViewById(R.id.fileDurationV);
            this.checkedAudio = itemView.findViewById(R.id.checkBoxFile);
        }
    }
}
