/*
 * Supplies the four pages of a pager: image, video, audio and file fragments at positions 0 to 3,
 * each built fresh with newInstance.
 */
package com.example.todo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.example.todo.Fragments.AudioFragment;
import com.example.todo.Fragments.FileFragment;
import com.example.todo.Fragments.ImageFragment;
import com.example.todo.Fragments.VideoFragment;

class SectionsPagerAdapter extends FragmentPagerAdapter {

    public SectionsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return ImageFragment.newInstance();
        } else if (position == 1) {
           return VideoFragment.newInstance();
        } else if (position == 2) {
            return AudioFragment.newInstance();
        } else if (position == 3) {
            return FileFragment.newInstance();
        }
        // Any position outside 0 to 3 also gets an image page, though getCount limits requests to
        // those four.
        return ImageFragment.newInstance();
    }

    @Override
    public int getCount() {
        return 4;
    }
}
