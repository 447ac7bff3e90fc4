/*
 * Stores the upload and download session ids and the local path of a work diary file through the
 * content resolver, writing only the columns that have values.
 */
package com.garterex.oa.im.imconnectionservice;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.garterex.oa.provider.RecordTimeFile;

/**
 * Writes transfer state of record-time (work diary) files.
 */
public class RecordTimeService {

	private Context context;

	private RecordTimeService(Context context) {
		this.context = context;
	}

	public static RecordTimeService newInstance(Context context) {
		return new RecordTimeService(context);
	}

	/**
	 * Stores the upload and download session ids and the local path of the file, on the row with
	 * the file's id.
	 *
	 * @return the number of rows changed
	 */
	public int updateSessionId(RecordTimeFile file) {
		// Without an id no row can be matched, so this reports 0 rows.
		if (file == null || file.getId() == null) {
			return 0;
		}
		ContentValues values = new ContentValues();
		if (file.getUploadSessionId() != null) {
			values.put(RecordTimeFile.UPLOAD_SESSION_ID, file.getUploadSessionId().toString());
		}
		if (file.getDownLoadSessionId() != null) {
			values.put(RecordTimeFile.DOWNLOAD_SESSION_ID, file.getDownLoadSessionId().toString());
		}
		if (!TextUtils.isEmpty(file.getFilePath())) {
			values.put(RecordTimeFile.FILE_PATH, file.getFilePath());
		}
		// Nothing was set, so no update is issued and 0 is returned.
		if (values.size() == 0) {
			return 0;
		}
		// The id is matched as a string. The result is 0 when no row has it.
		return context.getContentResolver().update(RecordTimeFile.CONTENT_URI, values, RecordTimeFile.ID + " = ?",
				new String[]{String.valueOf(file.getId())});
	}
}
