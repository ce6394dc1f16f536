/*
 * Lists every audio file path from the device's external media store in a vertical list. On a row
 * tap it passes that file, a new name and the file's extension to the host SelectFilesTabActivity
 * for upload. The fragment owns the path list, hands it to AudioAdapter and refills it in
 * getAllAudios each time the view is created. The adapter reports taps back through onItemClick as
 * a position string, which is used as an index into the same list.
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

import com.example.todo.Adapters.AudioAdapter;
import com.example.todo.DataInterface;
import com.example.todo.R;
import com.example.todo.SelectFilesTabActivity;

import java.io.File;
import java.util.ArrayList;

public class AudioFragment extends Fragment implements DataInterface {

    ArrayList <String > audios = new ArrayList<>();

    AudioAdapter audioAdapter;

    public static AudioFragment newInstance() {
        return new AudioFragment();
    }

    RecyclerView audioRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v =  inflater.inflate(R.layout.fragment_audio, container, false);
        audioRecyclerView = v.findViewById(R.id.audioRecyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        // The adapter must exist before getAllAudios runs, because that method notifies it after
        // filling the shared list.
        audioAdapter = new AudioAdapter(audios, getContext(), this);
        audioRecyclerView.setLayoutManager(linearLayoutManager);
        audioRecyclerView.setAdapter(audioAdapter);
        audioRecyclerView.setHasFixedSize(false);

        getAllAudios();

        return v;
    }

    /**
     * Lists the "_data" path of each audio row in the provider's default order; the list is cleared
     * first, so a view made again shows each file once.
     */
    public void getAllAudios() {
        final String[] singleTermToSearch = {"_data"}; //Column headings: the data you need to access
        audios.clear();
        Cursor audioCursor = getContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, singleTermToSearch, null,null, null); //Retrieve all music
        while (audioCursor.moveToNext()) //As long as it can move to the next thing...
        {
            // The DATA constant names the same "_data" column that the projection requests, so the
            // index lookup finds the only column returned.
            String audioPath = audioCursor.getString(audioCursor.getColumnIndex(MediaStore.Audio.Media.DATA)); //Extract its actual data path
            Log.d("Audios", "Audio Path " +audioPath);
            audios.add(audioPath);
            Log.d("Audios", "Audio Function Called");
        }
        audioCursor.close();
        audioAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(String position) {

        // Takes the text after the last dot; for a path with no dot, lastIndexOf returns -1, the
        // substring starts at 0, and the whole path becomes the extension.
        String extension = audios.get(Integer.parseInt(position)).substring(audios.get(Integer.parseInt(position)).lastIndexOf(".") + 1);
        // The upload name is the current epoch time in milliseconds, not the original file name;
        // the host activity must be a SelectFilesTabActivity, or the cast below throws
        // ClassCastException.
        String fileName = String.valueOf(System.currentTimeMillis());
        ((SelectFilesTabActivity)getActivity()).uploadData(new File(audios.get(Integer.parseInt(position))), fileName, extension);
    }
}
