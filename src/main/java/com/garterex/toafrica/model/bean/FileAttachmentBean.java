/*
 * Pairs a file's display name with its path as plain text, with bare accessors and no check that
 * the path exists.
 */
package com.garterex.toafrica.model.bean;

/**
 * One file attached to a buy demand.
 */
public class FileAttachmentBean {

    private String fileName;
    private String filePath;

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
}
