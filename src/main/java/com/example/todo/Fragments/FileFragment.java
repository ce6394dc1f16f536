/*
 * Lists file paths from the external Files collection of the media store, filtered by media type,
 * in a vertical list. On a row tap it passes the chosen file, a time-based name and its extension
 * to the host SelectFilesTabActivity for upload. The path list is shared with FileAdapter,
 * refilled by getAllFiles once the adapter is set, and indexed by the position string the adapter
 * sends to onItemClick.
 */
package com.example.todo.Fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.todo.Adapters.FileAdapter;
import com.example.todo.DataInterface;
import com.example.todo.R;
import com.example.todo.SelectFilesTabActivity;

import java.io.File;
import java.util.ArrayList;

public class FileFragment extends Fragment implements DataInterface {

    FileAdapter fileAdapter;
    RecyclerView fileRecyclerView;

    ArrayList <String > files = new ArrayList<>();

    public static FileFragment newInstance() {
        return new FileFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v =  inflater.inflate(R.layout.fragment_file, container, false);

        fileRecyclerView = v.findViewById(R.id.fileRecyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        // Created before getAllFiles, which calls notifyDataSetChanged on this adapter.
        fileAdapter = new FileAdapter(files, getContext(), this);
        fileRecyclerView.setLayoutManager(linearLayoutManager);
        fileRecyclerView.setAdapter(fileAdapter);
        fileRecyclerView.setHasFixedSize(false);

        getAllFiles();

        return v;

    }

    /**
     * Clears the list, queries the rows whose media type column matches the selection, appends
     * each DATA path in the provider's default order and then notifies the adapter. DISPLAY_NAME
     * is requested but never read.
     */
    public void getAllFiles() {

        String[] columns = new String[]{
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DISPLAY_NAME
        };

        String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=6";

        files.clear();
        Cursor fileCursor = getContext().getContentResolver().query(MediaStore.Files.getContentUri("external"),columns,selection,null,null);
        while (fileCursor.moveToNext()) //As long as it can move to the next thing...
        {
            String filePath = fileCursor.getString(fileCursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)); //Extract its actual data path
            files.add(filePath);
            Log.d("Files", "File Function Called");
        }
        fileCursor.close();
        fileAdapter.notifyDataSetChanged();

    }

    @Override
    public void onItemClick(String position) {

        // For a path with no dot, the whole path becomes the extension, because lastIndexOf
        // returns -1 and the substring starts at 0.
        String extension = files.get(Integer.parseInt(position)).substring(files.get(Integer.parseInt(position)).lastIndexOf(".") + 1);
        // The upload name comes from the current time in milliseconds; the original name is passed
        // only inside the File.
        String fileName = String.valueOf(System.currentTimeMillis());
        ((SelectFilesTabActivity)getActivity()).uploadData(new File(files.get(Integer.parseInt(position))), fileName, extension);
    }
}
