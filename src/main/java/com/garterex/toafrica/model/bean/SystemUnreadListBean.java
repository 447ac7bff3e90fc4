/*
 * Holds one page of assistant messages, each with a creation time text and HTML content, on top of
 * the common result fields that BaseResultBean carries.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;

import java.util.List;

/**
 * A page of assistant (system) messages.
 */
public class SystemUnreadListBean extends BaseResultBean {

    /**
     * Stays null unless a response or caller sets it; getDataList returns the held list itself, so
     * changes to it are seen by every reader.
     */
    private List<DataList> dataList;

    public List<DataList> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataList> dataList) {
        this.dataList = dataList;
    }

    /**
     * One message; content is HTML.
     */
    public static class DataList {

        private String createTime;
        private String content;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
