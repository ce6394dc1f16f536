/*
 * Binds file paths into list rows with a Glide thumbnail or placeholder, the file name and the
 * size in kilobytes, and leaves the duration field empty. A row tap sends its bound position as
 * text to the DataInterface callback. Every checkbox shows the single isSelectedAll flag that
 * selectAllFunc sets.
 */
package com.example.todo.Adapters;

import android.content.Context;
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
import java.util.ArrayList;

public class FileAdapter extends RecyclerView.Adapter<FileAdapter.ViewHolder> {
    ArrayList<String> files;
    Context context;
    DataInterface dataInterface;
    Boolean isSelectedAll = false;

    public FileAdapter(ArrayList<String> files, Context context, DataInterface dataInterface) {
        this.files = files;
        this.context = context;
        this.dataInterface = dataInterface;
    }

    @NonNull
    @Override
    public FileAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listviewlayout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FileAdapter.ViewHolder holder, int position) {
        Glide.with(context)
                .load(this.files.get(position))
                .placeholder(R.drawable.ic_group_91)
                .centerCrop()
                .into(holder.fileIcon);
        holder.fileName.setText(new File(files.get(position)).getName());
        // Files have no duration, so this field of the shared row layout is blanked on each bind.
        holder.fileDuration.setText("");

        holder.fileSize.setText(fileSize(new File(files.get(position)).length()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the row itself gets a listener; the checkbox has none here.
                dataInterface.onItemClick(String.valueOf(position));
            }
        });

        holder.checkedFile.setChecked(isSelectedAll);
    }

    /**
     * Whole kilobytes by integer division; for example, 10,000 bytes gives "9 KB".
     */
    String fileSize(long size) {
        Log.e("file", "fileSize" + size);
        long fileSize = size / 1024;
        return fileSize + " KB";
    }

    /**
     * Stores the flag that every bound checkbox copies, then rebinds all rows.
     */
    public void selectAllFunc(Boolean isSelectedAll) {
        this.isSelectedAll = isSelectedAll;
        Log.d("TAG", "selectAllFunc: "+ isSelectedAll);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.files.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView fileIcon;
        TextView fileName;
        TextView fileSize;
        TextView fileDuration;
        CheckBox checkedFile;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.fileIcon = itemView.findViewById(R.id.fileIconV);
            this.fileName = itemView.findViewById(R.id.fileNameV);
            this.fileSize = itemView.findViewById(R.id.fileSizeV);
            this.fileDuration = itemView.findViewById(R.id.fileDurationV);
            this.checkedFile = itemView.findViewById(R.id.checkBoxFile);
        }
    }
}
