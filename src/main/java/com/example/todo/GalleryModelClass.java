package com.example.todo;

/**
 * One file offered by a picker: its path and whether it is in the upload selection.
 */
public class GalleryModelClass {
    String path;
    Boolean checked;

    public GalleryModelClass(String path, Boolean checked) {
        this.path = path;
        this.checked = checked;
    }

    public String getPath() {
        return path;
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }
}
