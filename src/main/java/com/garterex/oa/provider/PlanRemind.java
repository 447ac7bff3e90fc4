/*
 * Keeps one table row per plan or timeline record that links it to a system calendar reminder, and
 * keeps that reminder in step with the source data. updateRemind and updateRemind2RecordTime do
 * their work on a daemon background thread: for each item whose remind time is not in the past
 * they look up the row by id with getRemind, then either call check or check2RecordTime when a row
 * exists, or newRemind or newRemind2RecordTime when none does. The check methods compare the
 * stored values, remove the old calendar event, create a new one and update the row. The new
 * methods create the event through TaskCalendarRemind and insert a row with save. The planId
 * column holds either a Plan id or a RecordTime recordId, so both paths share one lookup key.
 * Exceptions are caught and printed rather than thrown.
 */
package com.garterex.oa.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.garterex.oa.enums.PlanState;
import com.garterex.oa.im.improvider.Entity;
import com.garterex.oa.im.imutil.CursorUtil;
import com.garterex.oa.model.Plan;
import com.garterex.oa.model.TaskCalendarRemind;
import com.garterex.oa.util.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * 计划提醒表
 */
@Entity(table = PlanRemind.TABLE_NAME, uriIdentity = 40, fields = { PlanRemind.ID, PlanRemind.PLANID, PlanRemind.CALENDARID, PlanRemind.CONTENT, PlanRemind.STARTDATE, PlanRemind.REMINDDATE, "userName" })
public class PlanRemind implements Serializable {

    public static final String       TABLE_NAME       = "PlanRemind";
    // Provider Uri built from the OaProviders authority with the table name as its path; save,
    // update and getRemind all go through it.
    public static final Uri          CONTENT_URI      = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);
    public static final String       ID               = "_id";
    public static final String       PLANID           = "planId";
    public static final String       CALENDARID       = "calendarId";
    public static final String       CONTENT          = "content";
    public static final String       STARTDATE        = "startDate";
    public static final String       REMINDDATE       = "remindDate";

    // Same column order as the @Entity fields list. The userName column is listed but is never set
    // by toContentValues.
    public static final String[]     PROJECTION       = new String[] { ID, PLANID, CALENDARID, CONTENT, STARTDATE, REMINDDATE, "userName" };

    // Holds a Plan id or a RecordTime recordId, depending on which path created the row.
    private Long                     planId;
    // Event id returned by TaskCalendarRemind.setCalendarRemind. It stays null when the stored
    // value was not positive.
    private Long                     calendarId;
    private String                   content;
    private Date                     startDate;
    private Date                     remindDate;

    /**
     * 计划编码
     * 
     * @return the planId
     */
    public Long getPlanId() {
        return planId;
    }

    /**
     * @param planId
     *            the planId to set
     */
    public void setPlanId(Long planId) {
        this.planId = planId;
    }

    /**
     * 日历本地ID
     * 
     * @return the calendarId
     */
    public Long getCalendarId() {
        return calendarId;
    }

    /**
     * 计划开始时间
     * 
     * @return the startDate
     */
    public Date getStartDate() {
        return startDate;
    }

    /**
     * @param startDate
     *            the startDate to set
     */
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    /**
     * @param calendarId
     *            the calendarId to set
     */
    public void setCalendarId(Long calendarId) {
        this.calendarId = calendarId;
    }

    /**
     * 计划内容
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
     * 提醒时间
     * 
     * @return the remindDate
     */
    public Date getRemindDate() {
        return remindDate;
    }

    /**
     * @param remindDate
     *            the remindDate to set
     */
    public void setRemindDate(Date remindDate) {
        this.remindDate = remindDate;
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
        // The new row id is taken from the last path segment of the Uri that the provider returns.
        return ContentUris.parseId(insertUri);
    }

    /**
     * 由控制器赋值到实体
     * 
     * @return
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // planId is put even when it is null, so that column is always present in the values.
        values.put(PlanRemind.PLANID, planId);
        if (calendarId != null) {
            // calendarId is stored as a string and read back by getRemind with getLong.
            values.put(PlanRemind.CALENDARID, String.valueOf(calendarId));
        }
        values.put(PlanRemind.CONTENT, content);
        // Each date is written with the default DateUtil format so that getRemind can parse it
        // with DateUtil.stringToDate. A null date is left out of the values.
        if (remindDate != null) {
            values.put(PlanRemind.REMINDDATE, DateUtil.dateToString(remindDate));
        }
        if (startDate != null) {
            values.put(PlanRemind.STARTDATE, DateUtil.dateToString(startDate));
        }
        return values;
    }

    /**
     * 新建或更新日历提醒
     * 
     * @param planList
     * @param context
     *            void
     */
    public static void updateRemind(final ArrayList<Plan> planList, final Context context) {
        // A null or empty list returns before any thread is started.
        if (planList == null || planList.size() == 0) {
            return;
        }
        // The caller returns at once and is not told when the work finishes or whether it failed.
        Thread tr = new Thread() {
            @Override
            public void run() {
                try {
                    // The try wraps the whole loop, so an exception on one plan skips all the
                    // plans after it.
                    for (Plan plan : planList) {
                        // Plans missing an id, start time or remind time, or with an empty title,
                        // are skipped without notice.
                        if (plan.getId() != null && plan.getStartTime() != null && plan.getRemindDate() != null && !TextUtils.isEmpty(plan.getTitle())) {
                            Date today = new Date();
                            // A remind time equal to now passes this test, but newRemind and check
                            // require a time strictly after now, so such a plan gets no new event.
                            if (plan.getRemindDate().getTime() >= today.getTime()) {
                                // Whether a row already exists for the id decides between the
                                // update path and the create path.
                                PlanRemind planRemind = getRemind(plan.getId(), context);
                                if (planRemind != null) {
                                    // 检查、更新提醒
                                    check(context, plan, planRemind);
                                    continue;
                                }
                                newRemind(context, plan);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // As a daemon thread it does not keep the JVM from exiting.
        tr.setDaemon(true);
        tr.start();
    }

    /**
     * 新建或更新日历提醒
     * 
     * @param recordTime
     * @param context
     *            void
     */
    public static void updateRemind2RecordTime(final RecordTime recordTime, final Context context) {
        // A null record returns before any thread is started.
        if (recordTime == null) {
            return;
        }
        Thread tr = new Thread() {
            @Override
            public void run() {
                try {
                    if (recordTime.getRecordId() != null && recordTime.getRemindTime() != null && !TextUtils.isEmpty(recordTime.getContent())) {
                        Date today = new Date();
                        // A remind time already in the past ends the thread without touching the
                        // table.
                        if (recordTime.getRemindTime().getTime() < today.getTime()) {
                            return;
                        }
                        PlanRemind planRemind = getRemind(recordTime.getRecordId(), context);
                        if (planRemind != null) {
                            // 检查、更新提醒
                            check2RecordTime(context, recordTime, planRemind);
                            return;
                        }
                        newRemind2RecordTime(context, recordTime);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        tr.setDaemon(true);
        tr.start();
    }

    /**
     * 新建提醒
     * 
     * @param context
     * @param plan
     *            void
     */
    private static void newRemind(Context context, Plan plan) {
        try {
            // Only plans in the NORMAL state get a calendar event.
            if (plan.getPlanState() != PlanState.NORMAL) {
                return;
            }
            if (plan.getRemindDate() != null && !TextUtils.isEmpty(plan.getTitle()) && plan.getRemindDate().getTime() > new Date().getTime()) {
                TaskCalendarRemind calendarRemind = new TaskCalendarRemind();
                StringBuffer title = new StringBuffer();
                title.append("RIM日程提醒：");
                // Titles of five or more characters keep their first five characters plus an
                // ellipsis. For example, "Weekly sync" becomes "Weekl……", "Memo" stays "Memo", and
                // a title of exactly five characters still gets the ellipsis.
                if (plan.getTitle().length() >= 5) {
                    title.append(plan.getTitle().substring(0, 5));
                    title.append("……");
                } else {
                    title.append(plan.getTitle());
                }
                calendarRemind.setTitle(title.toString());
                StringBuffer content = new StringBuffer();
                content.append("您于");
                // The event body shows the plan's start time, not its remind time.
                content.append(DateUtil.dateToString(plan.getStartTime(), "yyyy年M月d HH点mm分"));
                content.append("有一个新的日程计划");
                content.append("\n");
                content.append("内容：");
                content.append(plan.getTitle());
                calendarRemind.setContent(content.toString());
                // This is the lead time in whole minutes, with the division truncating. For
                // example, a start of 10:00 and a remind time of 09:45 differ by 900000 ms, which
                // gives 15. A remind time after the start gives a negative value.
                int remindMinutes = (int) ((plan.getStartTime().getTime() - plan.getRemindDate().getTime()) / 1000 / 60);
                calendarRemind.setRemindMinutes(remindMinutes);
                calendarRemind.setStareTime(plan.getStartTime());
                // The end time is the start plus planUsedTime minutes; for example, 90 adds
                // 5400000 ms. When planUsedTime is zero or less, no end time is set.
                if (plan.getPlanUsedTime() > 0) {
                    calendarRemind.setEndTime(new Date(plan.getStartTime().getTime() + plan.getPlanUsedTime() * 60 * 1000));
                }
                long calendarId = calendarRemind.setCalendarRemind(context);
                // A row is saved only when the calendar insert returned a positive id. After a
                // failed insert, getRemind finds nothing, so the next updateRemind call tries to
                // create the event again.
                if (calendarId > 0) {
                    PlanRemind planRemind = new PlanRemind();
                    planRemind.setPlanId(plan.getId());
                    planRemind.setContent(plan.getTitle());
                    planRemind.setRemindDate(plan.getRemindDate());
                    planRemind.setStartDate(plan.getStartTime());
                    planRemind.setCalendarId(calendarId);
                    planRemind.save(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 新建提醒
     * 
     * @param context
     * @param recordTime
     *            void
     */
    private static void newRemind2RecordTime(Context context, RecordTime recordTime) {
        try {
            // No plan-state check applies here. The record's remind time serves as the event
            // start, and no lead time or end time is set.
            if (recordTime.getRemindTime() != null && !TextUtils.isEmpty(recordTime.getContent()) && recordTime.getRemindTime().getTime() > new Date().getTime()) {
                TaskCalendarRemind calendarRemind = new TaskCalendarRemind();
                StringBuffer title = new StringBuffer();
                title.append("RIM日程提醒：");
                if (recordTime.getContent().length() >= 5) {
                    title.append(recordTime.getContent().substring(0, 5));
                    title.append("……");
                } else {
                    title.append(recordTime.getContent());
                }
                calendarRemind.setTitle(title.toString());
                StringBuffer content = new StringBuffer();
                content.append("您于");
                // The body shows the remind time, because a record has no separate start time.
                content.append(DateUtil.dateToString(recordTime.getRemindTime(), "yyyy年M月d HH点mm分"));
                content.append("有一个新的日程计划");
                content.append("\n");
                content.append("内容：");
                content.append(recordTime.getContent());
                calendarRemind.setContent(content.toString());
                calendarRemind.setStareTime(recordTime.getRemindTime());
                long calendarId = calendarRemind.setCalendarRemind(context);
                if (calendarId > 0) {
                    PlanRemind planRemind = new PlanRemind();
                    // The record id goes into the planId column, which is also what getRemind and
                    // check2RecordTime look up.
                    planRemind.setPlanId(recordTime.getRecordId());
                    planRemind.setContent(recordTime.getContent());
                    planRemind.setRemindDate(recordTime.getRemindTime());
                    planRemind.setStartDate(recordTime.getRemindTime());
                    planRemind.setCalendarId(calendarId);
                    planRemind.save(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 校验数据是否有变化
     * 
     * @param context
     * @param recordTime
     * @param planRemind
     *            void
     */
    private static void check2RecordTime(Context context, RecordTime recordTime, PlanRemind planRemind) {
        try {
            // When both the remind time and the content match the stored row, nothing is done. If
            // the stored remindDate is null, this line throws, the exception is caught below, and
            // the reminder is left as it is.
            if (recordTime.getRemindTime().getTime() == planRemind.getRemindDate().getTime() && recordTime.getContent().equals(planRemind.getContent())) {
                return;
            }
            // Without a stored calendar id there is no event to replace, so the row is left
            // unchanged.
            if (planRemind.getCalendarId() == null) {
                return;
            }
            // The old event must be removed first. If the removal reports no rows, the method
            // stops before creating a second event.
            if (TaskCalendarRemind.removeRemind(context, planRemind.getCalendarId()) <= 0) {
                return;
            }
            // When the new remind time is no longer in the future, the old event stays removed and
            // no new one is made.
            if (recordTime.getRemindTime() != null && !TextUtils.isEmpty(recordTime.getContent()) && recordTime.getRemindTime().getTime() > new Date().getTime()) {
                TaskCalendarRemind calendarRemind = new TaskCalendarRemind();
                StringBuffer title = new StringBuffer();
                title.append("RIM日程提醒：");
                if (recordTime.getContent().length() >= 5) {
                    title.append(recordTime.getContent().substring(0, 5));
                    title.append("……");
                } else {
                    title.append(recordTime.getContent());
                }
                calendarRemind.setTitle(title.toString());
                StringBuffer content = new StringBuffer();
                content.append("您于");
                content.append(DateUtil.dateToString(recordTime.getRemindTime(), "yyyy年M月d HH点mm分"));
                content.append("将会有一个新的日程计划");
                content.append("\n");
                content.append("内容：");
                content.append(recordTime.getContent());
                calendarRemind.setContent(content.toString());
                calendarRemind.setStareTime(recordTime.getRemindTime());
                long calendarId = calendarRemind.setCalendarRemind(context);
                if (calendarId > 0) {
                    // The existing row is updated in place, matched by planId equal to the record
                    // id, rather than a new row being inserted.
                    ContentValues values = new ContentValues();
                    values.put("calendarId", calendarId);
                    values.put("content", recordTime.getContent());
                    values.put("remindDate", DateUtil.dateToString(recordTime.getRemindTime()));
                    values.put("startDate", DateUtil.dateToString(recordTime.getRemindTime()));
                    context.getContentResolver().update(CONTENT_URI, values, CursorUtil.getWhere("planId", String.valueOf(recordTime.getRecordId())), null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 校验数据是否有变化
     * 
     * @param context
     * @param plan
     * @param planRemind
     *            void
     */
    private static void check(Context context, Plan plan, PlanRemind planRemind) {
        try {
            // The reminder is left alone only when start time, remind time and title all match the
            // stored row.
            if (plan.getStartTime().getTime() == planRemind.getStartDate().getTime() && plan.getRemindDate().getTime() == planRemind.getRemindDate().getTime() && plan.getTitle().equals(planRemind.getContent())) {
                return;
            }
            if (planRemind.getCalendarId() == null) {
                return;
            }
            if (TaskCalendarRemind.removeRemind(context, planRemind.getCalendarId()) <= 0) {
                return;
            }
            if (plan.getRemindDate() != null && !TextUtils.isEmpty(plan.getTitle()) && plan.getRemindDate().getTime() > new Date().getTime()) {
                // This test comes after the removal. A plan that is no longer NORMAL therefore
                // loses its calendar event and gets no new one, while its row keeps the old
                // values.
                if (plan.getPlanState() != PlanState.NORMAL) {
                    return;
                }
                TaskCalendarRemind calendarRemind = new TaskCalendarRemind();
                StringBuffer title = new StringBuffer();
                title.append("RIM日程提醒：");
                if (plan.getTitle().length() >= 5) {
                    title.append(plan.getTitle().substring(0, 5));
                    title.append("……");
                } else {
                    title.append(plan.getTitle());
                }
                calendarRemind.setTitle(title.toString());
                StringBuffer content = new StringBuffer();
                content.append("您于");
                content.append(DateUtil.dateToString(plan.getStartTime(), "yyyy年M月d HH点mm分"));
                content.append("将会有一个新的日程计划");
                content.append("\n");
                content.append("内容：");
                content.append(plan.getTitle());
                calendarRemind.setContent(content.toString());
                // This uses the same lead-time calculation as newRemind: (start − remind) in
                // milliseconds, divided by 1000 and then by 60, truncated.
                int remindMinutes = (int) ((plan.getStartTime().getTime() - plan.getRemindDate().getTime()) / 1000 / 60);
                calendarRemind.setRemindMinutes(remindMinutes);
                calendarRemind.setStareTime(plan.getStartTime());
                if (plan.getPlanUsedTime() > 0) {
                    calendarRemind.setEndTime(new Date(plan.getStartTime().getTime() + plan.getPlanUsedTime() * 60 * 1000));
                }
                long calendarId = calendarRemind.setCalendarRemind(context);
                if (calendarId > 0) {
                    // Only the calendar id, title and the two dates are rewritten; planId stays as
                    // the match key.
                    ContentValues values = new ContentValues();
                    values.put("calendarId", calendarId);
                    values.put("content", plan.getTitle());
                    values.put("remindDate", DateUtil.dateToString(plan.getRemindDate()));
                    values.put("startDate", DateUtil.dateToString(plan.getStartTime()));
                    context.getContentResolver().update(CONTENT_URI, values, CursorUtil.getWhere("planId", String.valueOf(plan.getId())), null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询
     * 
     * @param planId
     * @param context
     * @return PlanRemind
     */
    public static PlanRemind getRemind(Long planId, Context context) {
        PlanRemind remind = null;
        Cursor cur = null;
        // The context must not be null, because it is used here before the try.
        ContentResolver cr = context.getContentResolver();
        try {
            // A null projection returns every column. Exceptions from the query are not caught
            // here and reach the caller, which inside updateRemind is that method's catch block.
            cur = cr.query(CONTENT_URI, null, CursorUtil.getWhere("planId", String.valueOf(planId)), null, null);
            // Only the first matching row is read, even when several rows share the same planId.
            if (cur != null && cur.moveToNext()) {
                remind = new PlanRemind();
                remind.setPlanId(cur.getLong(cur.getColumnIndex("planId")));
                // Only a positive stored calendarId is kept. Otherwise the field stays null, which
                // check and check2RecordTime treat as having no event to replace.
                if (cur.getLong(cur.getColumnIndex("calendarId")) > 0) {
                    remind.setCalendarId(cur.getLong(cur.getColumnIndex("calendarId")));
                }
                remind.setContent(cur.getString(cur.getColumnIndex("content")));
                // An empty or null date string leaves the matching date field null.
                if (!TextUtils.isEmpty(cur.getString(cur.getColumnIndex("remindDate")))) {
                    remind.setRemindDate(DateUtil.stringToDate(cur.getString(cur.getColumnIndex("remindDate"))));
                }
                if (!TextUtils.isEmpty(cur.getString(cur.getColumnIndex("startDate")))) {
                    remind.setStartDate(DateUtil.stringToDate(cur.getString(cur.getColumnIndex("startDate"))));
                }
            }
        } finally {
            // The cursor is closed in the finally block, even when reading a column throws.
            CursorUtil.close(cur);
        }
        return remind;
    }

}
