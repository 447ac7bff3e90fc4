/*
 * Maps one persisted job row, holding the job class name, the serialized state and a lifecycle
 * state, and reads the Working rows back through the content resolver.
 */
package com.garterex.platform.job.store;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.garterex.oa.im.improvider.Entity;
import com.garterex.oa.im.imutil.CursorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The Entity fields list the same columns as PROJECTION, including userName, which has no field
 * here.
 */
@Entity(uriIdentity = 30, table = JobItem.TABLE_NAME, fields = {JobItem.STATE, JobItem.JOBCLASSNAME, JobItem.BUNDLEDATA, JobItem.ID, "userName"})
public class JobItem {

    public static final String TABLE_NAME = "JobItem";
    // All reads and writes of job rows go through this provider URI.
    public final static Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);
    public static final String STATE = "state";
    public static final String JOBCLASSNAME = "jobClassName";
    public static final String BUNDLEDATA = "bundleData";
    // The provider's row id, which JobStore parses from the insert URI and JobPool uses as the job
    // id.
    public static final String ID = "_id";

    public final static String[] PROJECTION = {
            JobItem.STATE,
            JobItem.JOBCLASSNAME,
            JobItem.BUNDLEDATA,
            JobItem.ID,
            "userName"
    };

    private long id;

    // Rows are written as Working, Completed or Error, stored as the enum's string name.
    private JobItemState state;

    private String jobClassName;

    // The serialized state map written by JobPool.
    private byte[] bundleData;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public JobItemState getState() {
        return state;
    }

    public void setState(JobItemState state) {
        this.state = state;
    }

    public String getJobClassName() {
        return jobClassName;
    }

    public void setJobClassName(String jobClassName) {
        this.jobClassName = jobClassName;
    }

    public byte[] getBundleData() {
        return bundleData;
    }

    public void setBundleData(byte[] bundleData) {
        this.bundleData = bundleData;
    }

    // Returns Working rows only, read with a null projection, i.e. all columns. Any exception,
    // such as a state string that valueOf rejects, is printed and stops reading, and the rows read
    // so far are returned. A null cursor gives an empty list.
    public static List<JobItem> getAllJobList(Context context) {
        List<JobItem> jobItemList = new ArrayList<>();
        Cursor cursor = null;
        try {
            String where = CursorUtil.getWhere(JobItem.STATE, JobItemState.Working.toString());
            cursor = context.getContentResolver().query(JobItem.CONTENT_URI, null, where, null, null);
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    JobItem jobItem = new JobItem();
                    jobItem.setId(cursor.getLong(cursor.getColumnIndex(JobItem.ID)));
                    jobItem.setJobClassName((cursor.getString(cursor.getColumnIndex(JobItem.JOBCLASSNAME))));
                    jobItem.setBundleData((cursor.getBlob(cursor.getColumnIndex(JobItem.BUNDLEDATA))));
                    jobItem.setState(JobItemState.valueOf((cursor.getString(cursor.getColumnIndex(JobItem.STATE)))));
                    jobItemList.add(jobItem);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            CursorUtil.close(cursor);
        }


        return jobItemList;
    }
}
