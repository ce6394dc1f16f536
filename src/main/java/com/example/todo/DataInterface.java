package com.example.todo;

/**
 * Callback for a clicked item. The argument is the position as text.
 */
public interface DataInterface {
        public void onItemClick(String position);
}
