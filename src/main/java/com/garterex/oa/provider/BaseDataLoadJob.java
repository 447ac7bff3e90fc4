/*
 * Pooled job whose completion check treats the contact-data table of the content provider as
 * loaded once a query on it returns at least one row.
 */
package com.garterex.oa.provider;

import android.database.Cursor;

import com.garterex.platform.job.AbstractPooledJob;
import com.garterex.platform.job.ConnectionBrokenException;
import com.garterex.platform.job.FatalJobException;

import java.util.Map;

/**
 * 
 * 加载基础数据
 *
 */
public class BaseDataLoadJob extends AbstractPooledJob {

	public BaseDataLoadJob() {
		super();
	}

	@Override
	public void execute() throws FatalJobException,
			ConnectionBrokenException {

	}

	@Override
	public void saveState(Map<String, Object> state) {

	}

	@Override
	public void restoreState(Map<String, Object> state) {

	}

	private void fireError(FatalJobException exception) throws FatalJobException {
		throw exception;
	}

	@Override
	public boolean isComplete() {
		// Queries every column of every row of ContactData. A null cursor counts as not complete,
		// and moveToNext is true only when a first row exists. The finally block closes the cursor
		// after the return and after any exception.
		Cursor cursor = context.getContentResolver().query(ContactData.CONTENT_URI, null, null, null, null);
		if (cursor == null) {
			return false;
		}
		try {
			return cursor.moveToNext();
		} finally {
			cursor.close();
		}
	}

}
