/*
 * Collects an event's title, description, times and alert lead time through setters.
 * setCalendarRemind then writes them to the device calendar provider as two rows: the event, then
 * a reminder row pointing at the event's new id. That id is what removeRemind later takes to
 * delete the event. Every failure, from a missing start time to a missing permission or a provider
 * error, comes back as -1 rather than as an exception.
 */
package com.garterex.oa.model;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.Date;
import java.util.TimeZone;

/**
 * A reminder put into the device calendar (CalendarContract): an event with an alert some
 * minutes before its start.
 */
public class TaskCalendarRemind {

	private String title;
	private String content;
	private int remindMinutes;
	private Date stareTime;
	private Date endTime;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/** minutes before the start the alert goes off */
	public void setRemindMinutes(int remindMinutes) {
		this.remindMinutes = remindMinutes;
	}

	public void setStareTime(Date stareTime) {
		this.stareTime = stareTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	/**
	 * Adds the event with its alert to the first calendar of the device.
	 *
	 * @return the event id, or -1 when there is no calendar or the insert failed
	 */
	public long setCalendarRemind(Context context) {
		// The start time is required; without it nothing is queried or inserted.
		if (stareTime == null) {
			return -1;
		}
		ContentResolver resolver = context.getContentResolver();
		long calendarId = -1;
		Cursor cursor = null;
		try {
			// No selection or sort order is given, so which calendar comes first is left to the
			// provider.
			cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				calendarId = cursor.getLong(0);
			}
		} catch (SecurityException e) {
			return -1;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (calendarId < 0) {
			return -1;
		}
		long start = stareTime.getTime();
		// A missing end, or one not after the start, becomes one hour (3,600,000 ms) after the
		// start: a 10:00 start with a null end gives 11:00.
		long end = endTime != null && endTime.getTime() > start ? endTime.getTime() : start + 60 * 60 * 1000L;
		ContentValues event = new ContentValues();
		event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
		event.put(CalendarContract.Events.TITLE, title);
		event.put(CalendarContract.Events.DESCRIPTION, content);
		event.put(CalendarContract.Events.DTSTART, start);
		event.put(CalendarContract.Events.DTEND, end);
		// The provider requires a time zone on inserted events; the device's default zone id is
		// used.
		event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
		// Marks the event as having alerts, matching the reminder row inserted below.
		event.put(CalendarContract.Events.HAS_ALARM, 1);
		try {
			Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
			if (uri == null) {
				return -1;
			}
			// The new event id is the last path segment of the returned URI.
			long eventId = ContentUris.parseId(uri);
			ContentValues reminder = new ContentValues();
			reminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
			// A negative lead time is clamped to 0, so -5 gives an alert at the start.
			reminder.put(CalendarContract.Reminders.MINUTES, Math.max(remindMinutes, 0));
			reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
			// The result of this insert is not checked; only an exception changes the outcome to
			// -1.
			resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
			return eventId;
		} catch (RuntimeException e) {
			return -1;
		}
	}

	/**
	 * Deletes the calendar event (and with it its alerts).
	 *
	 * @return the number of events deleted
	 */
	public static int removeRemind(Context context, Long eventId) {
		// A null id deletes nothing and returns 0.
		if (eventId == null) {
			return 0;
		}
		try {
			// Deletes by the event's item URI, so the count is 0 or 1.
			return context.getContentResolver().delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), null, null);
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
