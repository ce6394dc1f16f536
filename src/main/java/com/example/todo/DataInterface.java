package com.example.todo;

/**
 * Callback for a clicked item. The argument is passed as IP text.
 */
public interface DataInterface {
        public void onItemClick(String IP);
}
