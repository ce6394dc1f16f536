package com.example.todo.utils;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * The upload selection shared by the pickers, SelectFilesActivity and UploadingFilesActivity.
 */
public class Utils {
    /**
     * Paths of the files chosen for upload.
     */
    public static ArrayList<String> uploadingList = new ArrayList<>();
    /**
     * Size of the selection in whole kilobytes.
     */
    public static long totalSize = 0;

    /**
     * Formats a size given in kilobytes, for example 1536 gives "1.5 MB".
     */
    public static String readableFileSize(long sizeInKb) {
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = sizeInKb;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size = size / 1024;
            unit++;
        }
        return new DecimalFormat("#,##0.#").format(size) + " " + units[unit];
    }
}
