/*
 * Holds one timeline record: its id, text content, type, creation time, a remind flag and a remind
 * time, plus a list of attachments held only in memory. save inserts the row through the
 * OaProviders Uri, using the values built by toContentValues. update rewrites the given columns on
 * rows whose recordId matches this object's. The record's id, content and remind time are what
 * PlanRemind.updateRemind2RecordTime uses to create or refresh a calendar reminder.
 */
package com.garterex.oa.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.garterex.oa.enums.RecordTimeType;
import com.garterex.oa.im.improvider.Entity;
import com.garterex.oa.util.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * 记录时间轴
 */
@Entity(table = RecordTime.TABLE_NAME, uriIdentity = 38, fields = { RecordTime.ID, RecordTime.RECORD_ID, RecordTime.CONTENT, RecordTime.TYPE, RecordTime.CREATE_DATE, "userName", RecordTime.REMIND, RecordTime.REMIND_TIME })
public class RecordTime implements Serializable, Cloneable {

    public static final String        TABLE_NAME       = "RecordTime";
    // Provider Uri under the OaProviders authority, with the table name as its path; both save and
    // update use it.
    public static final Uri           CONTENT_URI      = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);
    public static final String        ID               = "_id";
    public static final String        RECORD_ID        = "recordId";
    public static final String        CONTENT          = "content";
    public static final String        TYPE             = "type";
    public static final String        CREATE_DATE      = "createDate";
    public static final String        REMIND           = "remind";
    public static final String        REMIND_TIME      = "remindTime";

    // Same column order as the @Entity fields list. userName is listed here but is not set by
    // toContentValues.
    public static final String[]      PROJECTION       = new String[] { ID, RECORD_ID, CONTENT, TYPE, CREATE_DATE, "userName", REMIND, REMIND_TIME };

    private Long                      recordId;
    private String                    content;
    private RecordTimeType            type;
    private Date                      createDate;
    // Stored alongside remindTime. PlanRemind decides whether to create a reminder from remindTime
    // alone, not from this flag.
    private boolean                   remind;
    private Date                      remindTime;
    // Not written by toContentValues, so attachments are not part of this table's row.
    private ArrayList<RecordTimeFile> fileList;

    /**
     * @return the remindTime
     */
    public Date getRemindTime() {
        return remindTime;
    }

    /**
     * @param remindTime
     *            the remindTime to set
     */
    public void setRemindTime(Date remindTime) {
        this.remindTime = remindTime;
    }

    /**
     * @return the remind
     */
    public boolean isRemind() {
        return remind;
    }

    /**
     * @param remind
     *            the remind to set
     */
    public void setRemind(boolean remind) {
        this.remind = remind;
    }

    // The copy is shallow: the Date objects and the fileList are shared with the original. Because
    // the class implements Cloneable, Object.clone does not throw here, so the null return is not
    // reached.
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 记录ID
     * 
     * @return the recordId
     */
    public Long getRecordId() {
        return recordId;
    }

    /**
     * @param recordId
     *            the recordId to set
     */
    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    /**
     * 内容
     * 
     * @return the content
     */
    public String getContent() {
        return content;
    }

    /**
     * @param content
     *            the content to set
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 类型
     * 
     * @return the type
     */
    public RecordTimeType getType() {
        return type;
    }

    /**
     * @param type
     *            the type to set
     */
    public void setType(RecordTimeType type) {
        this.type = type;
    }

    /**
     * 创建时间
     * 
     * @return the createDate
     */
    public Date getCreateDate() {
        return createDate;
    }

    /**
     * @param createDate
     *            the createDate to set
     */
    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    /**
     * 附件列表
     * 
     * @return the fileList
     */
    public ArrayList<RecordTimeFile> getFileList() {
        return fileList;
    }

    /**
     * @param fileList
     *            the fileList to set
     */
    public void setFileList(ArrayList<RecordTimeFile> fileList) {
        this.fileList = fileList;
    }

    /**
     * 保存到表
     * 
     * @return
     *         long
     */
    public long save(Context mContext) {
        // A null context returns 0 and inserts nothing.
        if (mContext == null) {
            return 0l;
        }
        ContentValues values = toContentValues();
        Uri insertUri = mContext.getContentResolver().insert(CONTENT_URI, values);
        // The new row id is taken from the last path segment of the Uri that the insert returns.
        return ContentUris.parseId(insertUri);
    }

    /**
     * 由控制器赋值到实体
     * 
     * @return
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // recordId and content are put even when they are null, so both columns are always present
        // in the values.
        values.put(RecordTime.RECORD_ID, recordId);
        values.put(RecordTime.CONTENT, content);
        values.put(RecordTime.REMIND, remind);
        // A null type is saved as TEXT, so every inserted row has a type.
        if (type != null) {
            values.put(RecordTime.TYPE, type.toString());
        } else {
            values.put(RecordTime.TYPE, RecordTimeType.TEXT.toString());
        }
        // Dates are written in the default DateUtil format. A null date is left out, so the column
        // keeps whatever the table gives it.
        if (createDate != null) {
            values.put(RecordTime.CREATE_DATE, DateUtil.dateToString(createDate));
        }
        if (remindTime != null) {
            values.put(RecordTime.REMIND_TIME, DateUtil.dateToString(remindTime));
        }
        return values;
    }

    /**
     * 编辑
     * 
     * @param values
     * @return
     *         long
     */
    public long update(Context mContext, ContentValues values) {
        // A null context returns 0 without updating anything. Otherwise the result is the number
        // of rows the provider reports as changed.
        if (mContext == null) {
            return 0l;
        }
        // The selection matches the recordId column against one selection argument, and recordId must be
        // non-null or toString throws.
        return (long) mContext.getContentResolver().update(CONTENT_URI, values, RecordTime.RECORD_ID + "=?", new String[] { recordId.toString() });
    }

}
