/*
 * Realm model for one upload record: the stored name with its extension, a timestamp, a local path
 * and a size kept as display text. createData in SelectFilesTabActivity fills every field except
 * filePath.
 */
package com.example.todo;

import io.realm.RealmObject;

import java.util.Date;

public class Uploads extends RealmObject {

    String fileName;

    Date date;

    String filePath;

    String fileSize;

    /**
     * Realm needs a public no-argument constructor to create managed objects of this class.
     */
    public Uploads() {
    }

    public Uploads(String fileName, String filePath, String fileSize, Date date) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.fileSize = fileSize;
        this.date = date;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
