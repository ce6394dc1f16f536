package com.example.todo;

/**
 * Callback for a clicked row of GalleryModelClass items. The argument is the row's position.
 */
public interface DataInterface1 {
        public void onItemClick(int position);
}
