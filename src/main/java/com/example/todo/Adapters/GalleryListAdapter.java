/*
 * Binds GalleryModelClass items into list rows with a Glide thumbnail, the file name and the size
 * in whole megabytes. The circleFiles checkbox mirrors each model's checked flag, and a tap on the
 * row or on the checkbox passes the bound position to the DataInterface1 callback. VideosActivity
 * hands it its own videos list, so rows that activity adds or flips appear after its notify calls.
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
import com.example.todo.DataInterface1;
import com.example.todo.GalleryModelClass;
import com.example.todo.R;

import java.io.File;
import java.util.ArrayList;

public class GalleryListAdapter extends RecyclerView.Adapter<GalleryListAdapter.ViewHolder> {
    ArrayList<GalleryModelClass> files;
    Context context;
    DataInterface1 dataInterface1;
    Boolean isSelectedAll = false;


    public GalleryListAdapter(ArrayList<GalleryModelClass> files, Context context, DataInterface1 dataInterface1) {
        this.files = files;
        this.context = context;
        this.dataInterface1 = dataInterface1;
    }


    @NonNull
    @Override
    public GalleryListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallerylistlayout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GalleryListAdapter.ViewHolder holder, int position) {
        Glide.with(this.context)
                .load(this.files.get(position).getPath())
                .centerCrop()
                .into(holder.fileIcon);

        holder.fileName.setText(new File(files.get(position).getPath()).getName());
        // fileSize returns only the number; the unit is appended here.
        holder.fileSize.setText(fileSize(new File(files.get(position).getPath()).length())+"MB");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time.
                dataInterface1.onItemClick(position);
            }
        });
        holder.circleFiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataInterface1.onItemClick(position);
            }
        });

        // Set on every bind, so a recycled row takes the current model's state.
        holder.circleFiles.setChecked(files.get(position).getChecked());

    }

    /**
     * Bytes to whole megabytes in two truncating steps. For example, 3,670,016 bytes gives 3584 KB
     * and then 3, so the row reads "3MB". Anything under 1,048,576 bytes reads "0MB".
     */
    String fileSize(long size) {
        Log.e("file", "fileSize" + size);
        long fileSizeKB = size / 1024;
        long fileSize = fileSizeKB / 1024;
        return String.valueOf(fileSize);
    }

    /**
     * Stores the flag and rebinds every row.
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
        CheckBox checkedFile;
        ImageView fileIcon;
        TextView fileName;
        TextView fileSize;
        TextView fileDuration;
        CheckBox circleFiles;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.fileIcon = itemView.findViewById(R.id.fileIconV);
            this.fileName = itemView.findViewById(R.id.fileNameV);
            this.fileSize = itemView.findViewById(R.id.fileSizeV);
            this.fileDuration = itemView.findViewById(R.id.fileDuration);
            this.circleFiles = itemView.findViewById(R.id.circleFiles);
        }
    }
}
