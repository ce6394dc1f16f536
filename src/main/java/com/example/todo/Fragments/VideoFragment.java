/*
 * Lists every video path from the device's external media store in a vertical list. On a row tap
 * it hands the chosen file, a time-based name and its extension to the host SelectFilesTabActivity
 * for upload. The fragment owns the path list and passes it to VideoAdapter. getAllVideos refills
 * the list after the adapter is attached, and onItemClick turns the adapter's position string back
 * into an index.
 */
package com.example.todo.Fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.todo.Adapters.VideoAdapter;
import com.example.todo.DataInterface;
import com.example.todo.R;
import com.example.todo.SelectFilesTabActivity;

import java.io.File;
import java.util.ArrayList;

public class VideoFragment extends Fragment implements DataInterface {

    VideoAdapter videoAdapter;
    RecyclerView videoRecyclerView;

    ArrayList<String> videos = new ArrayList<>();

    public static VideoFragment newInstance() {
        return new VideoFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_video, container, false);
        videoRecyclerView = v.findViewById(R.id.videoRecyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        // Must be created before getAllVideos, which calls notifyDataSetChanged on it after
        // refilling the shared list.
        videoAdapter = new VideoAdapter(videos, getContext(), this);
        videoRecyclerView.setLayoutManager(linearLayoutManager);
        videoRecyclerView.setAdapter(videoAdapter);
        videoRecyclerView.setHasFixedSize(false);

        getAllVideos();

        return v;

    }

    /**
     * Lists the "_data" path of each video row in the provider's default order; the list is cleared
     * first, so a view made again shows each video once.
     */
    public void getAllVideos() {

        final String[] singleTermToSearch = {"_data"};
        videos.clear();
        Cursor videoCursor = getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, singleTermToSearch, null, null, null);
        while (videoCursor.moveToNext()) {
            // The DATA constant matches the "_data" column in the projection.
            String videoPath = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DATA));
            videos.add(videoPath);

        }
        videoCursor.close();
        videoAdapter.notifyDataSetChanged();

    }

    @Override
    public void onItemClick(String position) {

        // Keeps the text after the last dot, so "clip.mp4" gives "mp4"; with no dot, lastIndexOf
        // returns -1 and the whole path is used.
        String extension = videos.get(Integer.parseInt(position)).substring(videos.get(Integer.parseInt(position)).lastIndexOf(".") + 1);
        // The upload name is the current time in milliseconds, not the video's own file name.
        String fileName = String.valueOf(System.currentTimeMillis());
        ((SelectFilesTabActivity)getActivity()).uploadData(new File(videos.get(Integer.parseInt(position))), fileName, extension);

    }
}
