/*
 * Shows every image path from the device's external media store as a four-column grid. On a tap it
 * sends the chosen image, a time-based name and its extension to the host SelectFilesTabActivity
 * for upload. The fragment owns the path list and shares it with ImageAdapter. getAllImages
 * refills that list after the adapter is attached, and onItemClick parses the adapter's position
 * string to index into the same list.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.todo.Adapters.ImageAdapter;
import com.example.todo.DataInterface;
import com.example.todo.R;
import com.example.todo.SelectFilesTabActivity;

import java.io.File;
import java.util.ArrayList;

public class ImageFragment extends Fragment implements DataInterface {

    ImageAdapter imageAdapter;
    RecyclerView imageRecyclerView;

    ArrayList <String > images = new ArrayList<>();

    public static ImageFragment newInstance() {
        return new ImageFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v =  inflater.inflate(R.layout.fragment_image, container, false);

        imageRecyclerView = v.findViewById(R.id.imageRecyclerView);

        // Four cells per grid row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);

        // Set up before getAllImages, which notifies this adapter once the list has been refilled.
        imageAdapter = new ImageAdapter(images, getContext(), this);
        imageRecyclerView.setLayoutManager(gridLayoutManager);
        imageRecyclerView.setAdapter(imageAdapter);
        imageRecyclerView.setHasFixedSize(false);

        getAllImages();

        return v;

    }

    /**
     * Lists the "_data" path of each image row in the provider's default order; the list is cleared
     * first, so a view made again shows each image once.
     */
    public void getAllImages() {

        final String[] singleTermToSearch = {"_data"}; //Column headings: the data you need to access
        images.clear();
        Cursor imageCursor = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, singleTermToSearch, null,null, null); //Retrieve all images
        while (imageCursor.moveToNext()) //As long as it can move to the next thing...
        {
            // The DATA constant names the same "_data" column that the projection asks for.
            String imagePath = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATA)); //Extract its actual data path
            images.add(imagePath);
            Log.d("Images", "Image Function Called");
        }
        imageCursor.close();
        imageAdapter.notifyDataSetChanged();

    }

    @Override
    public void onItemClick(String position) {

        // Keeps the text after the last dot, so "photo.jpg" gives "jpg"; a path with no dot gives
        // back the whole path.
        String extension = images.get(Integer.parseInt(position)).substring(images.get(Integer.parseInt(position)).lastIndexOf(".") + 1);
        // The name is the current epoch time in milliseconds; the host must be a
        // SelectFilesTabActivity, or the cast below throws ClassCastException.
        String fileName = String.valueOf(System.currentTimeMillis());
        ((SelectFilesTabActivity)getActivity()).uploadData(new File(images.get(Integer.parseInt(position))), fileName, extension);

    }
}
