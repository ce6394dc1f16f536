/*
 * Binds GalleryModelClass items into image grid cells and loads each path with Glide. Each
 * checkbox mirrors its model's checked flag. Tapping the image or the checkbox sends the bound
 * position to the DataInterface1 callback, which is left to change the model and ask for a rebind.
 * The adapter keeps the list reference it was given, so changes the caller makes show after a
 * notify call.
 */
package com.example.todo.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.todo.DataInterface1;
import com.example.todo.GalleryModelClass;
import com.example.todo.R;

import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
    ArrayList<GalleryModelClass> images;
    Context context;
    DataInterface1 dataInterface;
    Boolean isSelectedAll = false;

    public GalleryAdapter(ArrayList<GalleryModelClass> images, Context context, DataInterface1 dataInterface) {
        this.images = images;
        this.context = context;
        this.dataInterface = dataInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.imagelayout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Glide.with(context)
                .load(this.images.get(position).getPath())
                .centerCrop()
                .into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time as an int.
                dataInterface.onItemClick(position);
            }
        });

        // Both branches set the box, so a recycled cell never keeps the previous item's state.
        if (images.get(position).getChecked()) {
            holder.checkedImage.setChecked(true);
        } else {
            holder.checkedImage.setChecked(false);
        }
        holder.checkedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataInterface.onItemClick(position);
            }
        });
    }

    /**
     * Stores the flag and rebinds every row; each checkbox still takes its state from its model.
     */
    public void selectAllFunc(Boolean isSelectedAll) {
        this.isSelectedAll = isSelectedAll;
        Log.d("TAG", "selectAllFunc: "+ isSelectedAll);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.images.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        CheckBox checkedImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            this.imageView = itemView.findViewById(R.id.imageViewR);
            this.checkedImage = itemView.findViewById(R.id.checkedImage);
        }
    }
}
