/*
 * Binds Uploads records to rows inflated from customlayout for the recent tab, showing the name,
 * the date's toString text and the size. Clicking a row or its options icon opens popupmenu, and
 * choosing any entry opens a dialog with the download prompt as its title and the record's file
 * name as its message. The list is the caller's own object, so items the activity adds appear
 * after it calls notifyDataSetChanged.
 */
package com.example.todo;

import android.content.Context;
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
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class RecentTabActivityAdapter extends RecyclerView.Adapter<RecentTabActivityAdapter.ViewHolder> {
    /**
     * The same ArrayList instance the activity fills; the adapter never copies or replaces it.
     */
    ArrayList<Uploads> recentTabActivitiesList;
    Context context;

    public RecentTabActivityAdapter(ArrayList<Uploads> recentTabActivitiesList, Context context) {
        this.recentTabActivitiesList = recentTabActivitiesList;
        this.context = context;
    }


    /**
     * Looks up the row views once per holder; the row-click listener set here reads the record
     * through getPosition() when clicked, so it stays correct after the holder is rebound to
     * another row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView recentFileName, recentFileTimeDate, recentFileSize;
        ImageView fileOptionsIcon, fileIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            recentFileName = itemView.findViewById(R.id.textView);
            recentFileTimeDate = itemView.findViewById(R.id.dateTime);
            recentFileSize = itemView.findViewById(R.id.fileSize);
            fileIcon = itemView.findViewById(R.id.iconView);
            fileOptionsIcon = itemView.findViewById(R.id.optionsMenu);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu optionMenu = new PopupMenu(context.getApplicationContext(), v, Gravity.RIGHT);
                    optionMenu.getMenuInflater().inflate(R.menu.popupmenu, optionMenu.getMenu());
                    // The chosen menu item is not checked; every entry shows the same dialog.
                    optionMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            AlertDialog.Builder showAlert = new AlertDialog.Builder(itemView.getContext());
                            showAlert.setTitle("Code to download file:");
                            final TextView textView = new TextView(context.getApplicationContext());
                            textView.setLayoutParams(new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.MATCH_PARENT));
                            showAlert.setMessage(recentTabActivitiesList.get(getPosition()).getFileName());
                            showAlert.show();
                            return true;
                        }
                    });
                    optionMenu.show();
                }
            });
        }
    }

    public class ViewHolder2 extends RecyclerView.ViewHolder {
        TextView timeAndDate;
        public ViewHolder2(View layout) {
            super(layout);
        }
    }

    @NonNull
    @Override
    public RecentTabActivityAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View LayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.customlayout, parent, false);
        return new ViewHolder(LayoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecentTabActivityAdapter.ViewHolder holder, int position) {
        holder.recentFileName.setText(recentTabActivitiesList.get(position).getFileName());
        // Date.toString gives the default long form with weekday, month name, time, zone and year,
        // unlike the hyphenated pattern in ItemsAdapter.
        holder.recentFileTimeDate.setText(recentTabActivitiesList.get(position).getDate().toString());
        holder.recentFileSize.setText(recentTabActivitiesList.get(position).getFileSize());
        // Replaced on every bind, so a recycled icon never keeps the listener from its previous
        // row; the position captured here is the one passed to this bind.
        holder.fileOptionsIcon.setOnClickListener(new View.OnClickListener() {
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
                        // Reads the record by the captured bind position at the moment of the
                        // click.
                        showAlert.setMessage(recentTabActivitiesList.get(position).getFileName());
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
        Log.d("TAG", "Recent Tab"+recentTabActivitiesList.size());
        // The row count is the current size of the shared list, and it is logged on every call.
        return recentTabActivitiesList.size();
    }
}
