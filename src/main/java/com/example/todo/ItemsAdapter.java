/*
 * Binds a list of Uploads records to rows inflated from customlayout, filling in the name, a
 * formatted date and the size. Each row gets a popup menu that opens a dialog showing the file
 * name. The list reference comes from the constructor and can be replaced with setFilter, which
 * triggers a full redraw. The row click and the options icon click both lead to the same popup and
 * dialog.
 */
package com.example.todo;

import android.content.Context;
import android.graphics.Bitmap;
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

import androidmads.library.qrgenearator.QRGEncoder;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.ViewHolder> {
    /**
     * The list the rows read from; it is the caller's own list object, not a copy, so changes the
     * caller makes show up after the next notify.
     */
    ArrayList<Uploads> itemsList;
    Context context;
    Bitmap bitmap;
    QRGEncoder qrgEncoder;

    public ItemsAdapter(ArrayList<Uploads> itemsList, Context context) {
        this.itemsList = itemsList;
        this.context = context;
    }


    /**
     * Holds the row views; the listener set here is created once per holder and finds its record
     * at click time through getPosition(), so it follows the holder as it is rebound to other
     * rows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView fileName, dateTime, fileSize, noItemsFound;
        ImageView optionsMenu, iconView,imageView;
        ConstraintLayout fileData;

        public ViewHolder(View itemView) {
            super(itemView);

            // Initialization and listener setup independent of the position

            fileName = itemView.findViewById(R.id.textView);
            dateTime = itemView.findViewById(R.id.dateTime);
            fileSize = itemView.findViewById(R.id.fileSize);
            iconView = itemView.findViewById(R.id.iconView);
            optionsMenu = itemView.findViewById(R.id.optionsMenu);
            noItemsFound = itemView.findViewById(R.id.noItemsFound);
            fileData = itemView.findViewById(R.id.fileData);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any item chosen from popupmenu leads to the same dialog; the chosen MenuItem
                    // is not inspected.
                    PopupMenu optionMenu = new PopupMenu(context.getApplicationContext(), v, Gravity.RIGHT);
                    optionMenu.getMenuInflater().inflate(R.menu.popupmenu, optionMenu.getMenu());
                    optionMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            AlertDialog.Builder showAlert = new AlertDialog.Builder(itemView.getContext());
                            showAlert.setTitle("Code to download file:");
                            final TextView textView = new TextView(context.getApplicationContext());
                            textView.setLayoutParams(new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.MATCH_PARENT));
                            // Reads the record at the holder's current position from whichever
                            // list itemsList points to at click time, which after a filter is the
                            // matches list.
                            showAlert.setMessage(itemsList.get(getPosition()).getFileName());
                            showAlert.show();
                            return true;
                        }
                    });
                    optionMenu.show();
                }
            });
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.customlayout, parent, false);
        return new ViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.fileName.setText(itemsList.get(position).getFileName());
        // The pattern gives day-month-year, a space, then the 24-hour hour and the minute, all
        // joined with hyphens.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat( "dd-MM-yyyy HH-mm");
        String dateandtime = simpleDateFormat.format(itemsList.get(position).getDate());
        holder.dateTime.setText(dateandtime);
        holder.fileSize.setText(itemsList.get(position).getFileSize());
        holder.iconView.setImageDrawable(context.getDrawable(R.drawable.ic_group_131));
        Log.e("Adapter:", "onBindViewHolder: " + itemsList.get(position));
        // The listener is replaced on each bind; the position captured here is the one given to
        // this bind, so a click names the record at that index of itemsList.
        holder.optionsMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu optionMenu = new PopupMenu(context.getApplicationContext(), v, Gravity.RIGHT);
                optionMenu.getMenuInflater().inflate(R.menu.popupmenu, optionMenu.getMenu());
                optionMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        AlertDialog.Builder showAlert = new AlertDialog.Builder(v.getContext());
                        showAlert.setTitle("Code to download file:");
                        final TextView textView = new TextView(context.getApplicationContext());
                        textView.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT));
                        showAlert.setMessage(itemsList.get(position).getFileName());
                        showAlert.show();
                        return true;
                    }
                });
                optionMenu.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        Log.e("Adapter:", "onBindViewHolder: " + itemsList.size());
        return itemsList.size();
    }

    /**
     * Points the adapter at another list and redraws every row; later edits to that list are seen
     * without another setFilter call, but are only redrawn on the next notify.
     */
    void setFilter(ArrayList<Uploads> filterList) {
        this.itemsList = filterList;
        notifyDataSetChanged();
    }
}
