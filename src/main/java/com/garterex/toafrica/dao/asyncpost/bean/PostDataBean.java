/*
 * Takes a snapshot of one post data row and its files when built, turning each file into a
 * PostFileBean. Later changes to the rows do not show in the bean.
 */
package com.garterex.toafrica.dao.asyncpost.bean;

import com.garterex.toafrica.dao.asyncpost.PostData;
import com.garterex.toafrica.dao.asyncpost.PostFile;

import java.util.ArrayList;
import java.util.List;

/**
 * UI copy of one PostData row: its type, request JSON and files.
 */
public class PostDataBean {

    private int type;
    private String jsonData;
    /**
     * Never null; it stays empty when the post data has no files. getPostFiles returns this same
     * list, not a copy.
     */
    private List<PostFileBean> postFiles = new ArrayList<PostFileBean>();

    /**
     * Copies the post data; its files are read through the relation, so the row must come from
     * a DAO session.
     */
    public PostDataBean(PostData postData) {
        this.type = postData.getType();
        this.jsonData = postData.getJsonData();
        for (PostFile postFile : postData.getPostFileList()) {
            postFiles.add(new PostFileBean(postFile));
        }
    }

    public int getType() {
        return type;
    }

    public String getJsonData() {
        return jsonData;
    }

    public List<PostFileBean> getPostFiles() {
        return postFiles;
    }
}
