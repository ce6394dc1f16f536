/*
 * Adapter that shows a list of File objects as rows with an icon, a creation time, a size in KB
 * and a name. Rows are bound from the list that the activity passes in, which is kept by reference
 * until setFilter replaces it. Tapping a row or its options icon opens a popup menu. Choosing any
 * item in that menu opens a dialog with the title Code to download file: and the file name as its
 * message.
 */
package com.example.todo;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class FilesAdapter extends RecyclerView.Adapter<FilesAdapter.ViewHolder> {
   /**
    * Holds the list it was given and no copy of it, so changes the activity makes to that list
    * appear after notifyDataSetChanged.
    */
   ArrayList<File> filesList;
    Context context;

    public FilesAdapter( ArrayList<File> filesList,  Context context){
        this.filesList = filesList;
        this.context = context;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.customlayout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Every row gets the same icon, whatever the file type.
        holder.imageView.setImageDrawable(context.getDrawable(R.drawable.ic_group_131));

            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            // java.nio.file exists only from API 26, so on older devices the date view is not set
            // here.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){

            try {
                // If the attributes cannot be read, for example because the file was removed after
                // listing, the error is printed and timeDate keeps its previous text.
                BasicFileAttributes attr= java.nio.file.Files.readAttributes(Paths.get(filesList.get(position).getPath()),BasicFileAttributes.class);
              // Shown in local time, in the format above.
              holder.timeDate.setText(sdf.format(attr.creationTime().toMillis()));
            } catch (IOException e) {
                e.printStackTrace();
            }


        }
        File file= new File(filesList.get(position).getPath());
        // File.length gives 0 for a missing file. Integer division drops the remainder, so 5000
        // bytes shows as 4 KB and anything under 1024 bytes shows as 0 KB.
        int file_size=(int) file.length();
        String sizeOfFile= file_size/1024+" KB";
        holder.size.setText(sizeOfFile);
        if(getItemCount() == 0){
            holder.fileNameH.setText("No Items Found");
        }
        else {
            holder.fileNameH.setText(filesList.get(position).getName());
        }
        // A new listener is set on each bind and replaces the one left from the item this row
        // showed before.
        holder.options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gravity.RIGHT aligns the menu with the right edge of the tapped view.
                PopupMenu popupMenu= new PopupMenu(context.getApplicationContext(),v,Gravity.RIGHT);
                popupMenu.getMenuInflater().inflate(R.menu.popupmenu,popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        AlertDialog.Builder builder= new AlertDialog.Builder(v.getContext());
                        builder.setTitle("Code to download file:");
                        TextView show =new TextView(context.getApplicationContext());
                        show.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                        // Uses the position captured when this row was bound.
                        builder.setMessage(filesList.get(position).getName());
                        builder.show();
                        return true;
                    }
                });
                popupMenu.show();
            }
        });
        Log.e("Adapter:", "onBindViewHolder: "+ filesList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        Log.e("Adapter:", "onBindViewHolder: "+ filesList.size());
        return filesList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView fileNameH,timeDate,size,noItemsFound;
        ImageView imageView,options;
        ConstraintLayout fileData;


        public ViewHolder(@NonNull  View itemView) {
            super(itemView);
            fileNameH = itemView.findViewById(R.id.textView);
            timeDate= itemView.findViewById(R.id.dateTime);
            size=itemView.findViewById(R.id.fileSize);
            imageView = itemView.findViewById(R.id.iconView);
            options = itemView.findViewById(R.id.optionsMenu);
            noItemsFound = itemView.findViewById(R.id.noItemsFound);
            fileData = itemView.findViewById(R.id.fileData);
            // Set once per holder, so it reads the row's current position through getPosition when
            // clicked instead of capturing one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popupMenu= new PopupMenu(context.getApplicationContext(),v,Gravity.RIGHT);
                    popupMenu.getMenuInflater().inflate(R.menu.popupmenu,popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            AlertDialog.Builder builder= new AlertDialog.Builder(itemView.getContext());
                            builder.setTitle("Code to download file:");
                            TextView show =new TextView(context.getApplicationContext());
                            show.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                            builder.setMessage(filesList.get(getPosition()).getName());
                            builder.show();
                            return true;
                        }
                    });
                    popupMenu.show();
                }
            });
        }
    }
    /**
     * Replaces the backing list with filterList and redraws; later changes made to the earlier
     * list reach this adapter only after another setFilter call.
     */
    void setFilter( ArrayList<File> filterList){
        filesList= filterList;
        notifyDataSetChanged();
    }

}
