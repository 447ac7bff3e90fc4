/*
 * Keeps only the file path of a file row, copied once when the bean is built.
 */
package com.garterex.toafrica.dao.asyncpost.bean;

import com.garterex.toafrica.dao.asyncpost.PostFile;

/**
 * UI copy of one PostFile row.
 */
public class PostFileBean {

    private String filePath;

    public PostFileBean(PostFile postFile) {
        this.filePath = postFile.getFilePath();
    }

    public String getFilePath() {
        return filePath;
    }
}
