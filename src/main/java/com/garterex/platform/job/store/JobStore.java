/*
 * Wraps the job table's provider calls: insert a Working row, list Working rows, and move a row to
 * Completed or Error by id.
 */
package com.garterex.platform.job.store;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.garterex.oa.im.imutil.CursorUtil;

import java.util.List;

public class JobStore {
    private Context context;

    public JobStore(Context context) {
        this.context = context;
    }

    public List<JobItem> getAllJobItems() {
       return JobItem.getAllJobList(context);
    }

    /**
     * Updates by _id; a failure is printed and ignored, leaving the row Working, so it reloads on
     * the next start.
     */
    public void setJobCompleted(long jobId) {
        try{
            ContentValues cv = new ContentValues();
            cv.put(JobItem.STATE, JobItemState.Completed.toString());
            context.getContentResolver().update(JobItem.CONTENT_URI, cv, CursorUtil.getWhere(JobItem.ID, String.valueOf(jobId)), null);
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    public void setJobError(long jobId) {
        try{
            ContentValues cv = new ContentValues();
            cv.put(JobItem.STATE, JobItemState.Error.toString());
            context.getContentResolver().update(JobItem.CONTENT_URI, cv, CursorUtil.getWhere(JobItem.ID, String.valueOf(jobId)), null);
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Not wrapped in try, so an insert failure propagates to addJobInternal on the Handler thread;
     * the id is parsed from the returned row URI.
     */
    public long addJobItem(String className, byte[] bundleData) {
        ContentValues cv = new ContentValues();
        cv.put(JobItem.STATE, JobItemState.Working.toString());
        cv.put(JobItem.JOBCLASSNAME, className);
        cv.put(JobItem.BUNDLEDATA, bundleData);
        Uri uri = context.getContentResolver().insert(JobItem.CONTENT_URI, cv);
        long id = ContentUris.parseId(uri);
        return id;
    }


}
