/*
 * Fills an image grid from a caller-owned list of path strings, loading each path with Glide
 * behind a placeholder drawable. Taps on the image or on its checkbox report the bound position to
 * the DataInterface callback. Every checkbox displays the one isSelectedAll flag, which
 * selectAllFunc sets before a full rebind.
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
import com.example.todo.DataInterface;
import com.example.todo.R;

import java.util.ArrayList;

/**
 * Image grid backed by plain path strings. Clicks pass the position as text, which the caller
 * parses back into a list index.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
    /**
     * The list object the caller passed in; its changes show after a notify call.
     */
    ArrayList<String> images;
    Context context;
    DataInterface dataInterface;
    Boolean isSelectedAll = false;

    public ImageAdapter(ArrayList<String> images, Context context, DataInterface dataInterface) {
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
        // The placeholder stays in the cell while the path loads.
        Glide.with(context)
                .load(this.images.get(position))
                .placeholder(R.drawable.ic_group_131)
                .centerCrop()
                .into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bound position is sent to the caller.
                dataInterface.onItemClick(String.valueOf(position));
            }
        });

        // One flag for every cell, so the grid shows either all boxes checked or none.
        holder.checkedImage.setChecked(isSelectedAll);

        holder.checkedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same callback and value as the image tap, so both targets act alike.
                dataInterface.onItemClick(String.valueOf(position));
            }
        });
    }

    /**
     * Rebinds every cell so that each checkbox takes the new flag.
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
