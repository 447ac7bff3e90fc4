/*
 * Formats and parses dates for the chat and workflow screens. Every method builds its own
 * SimpleDateFormat, which uses the device's default locale and time zone. The relative labels
 * (today, yesterday, tomorrow and so on) compare only the day-of-month field, and only when the
 * timestamp falls in the current year and month. getRecentChatTime and getTimeAndWeek build on
 * getTopChatTime, getWeekOfDate and getTime. Parsing methods print the error and return null or 0
 * instead of throwing.
 */
package com.garterex.oa.im.imutil;

import android.text.TextUtils;

import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	/**
	 * 根據传入的时间戳，按传入的格式转換成字符串
	 * 
	 * @return 返回一个转换格式后的字符串
	 */
	public static String getTime(long timesamp, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date date = new Date(timesamp);
		String time = sdf.format(date);
		return time;
	}

	/**
	 * 根據传入的时间戳，返回日期描述加星期
	 * 
	 * @return 返回一个转换格式后的字符串
	 */
	public static String getTimeAndWeek(long timesamp, String format) {
		String week = getWeekOfDate(new Date(timesamp));
		return getTopChatTime(timesamp, format) + " " + week;
	}

	/**
	 * 将日期类型转换成星期
	 * 
	 * @param dt
	 * 
	 * @return 返回星期:一,二,...,六,日
	 */
	public static String getWeekOfDate(Date dt) {
		// The array starts on Sunday because Calendar.DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY
		// (7), so subtracting 1 gives indexes 0 to 6.
		String[] weekDays = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);

		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;

		if (w < 0) {
			w = 0;
		}

		return weekDays[w];
	}

	/**
	 * 有4个状态，分别是 “ 今天 ”、“ 昨天 ”、“ 前天 ”、“ 具体时间 ” <br>
	 * 仅比较同一月内的日期
	 */
	public static String getTopChatTime(long timesamp, String format) {
		// Only the "dd" field is compared. Example: now the 15th, record the 14th of the same
		// month gives distance 1, so the result is "昨天 ".
		SimpleDateFormat sdf = new SimpleDateFormat("dd");
		Date nowDate = new Date(System.currentTimeMillis());
		Date recordDate = new Date(timesamp);
		int distance = -1;
		// Outside the current month, distance stays -1 and the default branch formats the date. A
		// record on the last day of last month is never shown as yesterday, and future days in
		// this month give a negative distance that also falls through.
		if (dateToString(nowDate, "yyyy-MM").equals(dateToString(recordDate, "yyyy-MM"))) {
			distance = Integer.parseInt(sdf.format(nowDate)) - Integer.parseInt(sdf.format(recordDate));
		}

		switch (distance) {
		case 0:
			return "今天 ";
		case 1:
			return "昨天 ";
		case 2:
			return "前天 ";
		default:
			return getTime(timesamp, format);
		}

	}

	/**
	 * 有4个状态，分别是 “ HH:mm ”、“ 昨天 ”、“ 前天 ”、“ MM月dd 星期 ” <br>
	 * <br>
	 */
	public static String getRecentChatTime(long timesamp) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd");
		Date nowDate = new Date(System.currentTimeMillis());
		Date recordDate = new Date(timesamp);
		int distance = -1;
		if (dateToString(nowDate, "yyyy-MM").equals(dateToString(recordDate, "yyyy-MM"))) {
			distance = Integer.parseInt(sdf.format(nowDate)) - Integer.parseInt(sdf.format(recordDate));
		}

		switch (distance) {
		case 0:
			// Same-day records show only the clock time. Older ones, or those from another month,
			// show the month, day and weekday.
			return getTime(timesamp, "HH:mm");
		case 1:
			return "昨天 ";
		case 2:
			return "前天 ";
		default:
			return getTimeAndWeek(timesamp, "MM月dd");
		}

	}

	/**
	 * 在时间后追加 “ (今天) ”、“ (明天) ”、“ (后天) ”，其他日期不追加<br>
	 * <br>
	 */
	public static String getFinishTime(long timesamp, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd");
		Date nowDate = new Date(System.currentTimeMillis());
		Date recordDate = new Date(timesamp);
		// The starting value -10 matches no case, so timestamps outside the current month get no
		// suffix. Example: now the 10th, record the 12th gives 10 - 12 = -2, so "(后天)" is
		// appended.
		int distance = -10;
		if (dateToString(nowDate, "yyyy-MM").equals(dateToString(recordDate, "yyyy-MM"))) {
			distance = Integer.parseInt(sdf.format(nowDate)) - Integer.parseInt(sdf.format(recordDate));
		}
		String isBegintime = "";
		switch (distance) {
		case 0:
			isBegintime = "(今天)";
			break;
		case -1:
			isBegintime = "(明天)";
			break;
		case -2:
			isBegintime = "(后天)";
			break;
		}
		return getTime(timesamp, format) + isBegintime;
	}

	/**
	 * 
	 * <h1>通过初始与结束日期差 </h1>
	 * 
	 * @param startTime
	 * @param endTime
	 * @param simpleFormart
	 * @return 相差天数
	 */
	public static int dateDiff(String startTime, String endTime, String simpleFormart) {
		// 按照传入的格式生成一个simpledateformate对象
		SimpleDateFormat sdf = new SimpleDateFormat(simpleFormart);
		// These are multiplied as int, and the largest, 86,400,000, still fits in an int.
		long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数
		long nh = 1000 * 60 * 60;// 一小时的毫秒数
		long nm = 1000 * 60;// 一分钟的毫秒数
		long ns = 1000;// 一秒钟的毫秒数
		long diff;
		try {
			long start_t = sdf.parse(startTime).getTime();
			long end_t = sdf.parse(endTime).getTime();

			// 计算差多少天
			diff = end_t - start_t;
			// Long division truncates toward zero. A 47-hour gap gives day 1, and a negative gap
			// of -25 hours gives -1.
			long day = diff / nd;
			// 计算差多少小时
			long hour = diff % nd / nh;
			// 计算差多少分钟
			long min = diff % nd % nh / nm;
			// 计算差多少秒//输出结果
			long sec = diff % nd % nh % nm / ns;
			System.out.println("时间相差：" + day + "天" + hour + "小时" + min + "分钟" + sec + "秒。");

			return (int) day;
		} catch (ParseException e) {
			e.printStackTrace();
			// A parse failure returns 0, the same value a gap of under one day produces.
			return 0;
		}
	}

	// 将字符串转为日期
	public static Date stringToDate(String time) {
		if (TextUtils.isEmpty(time)) {
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	// 将字符串转为日期
	public static Date stringToDate(String time, String format) {
		if (TextUtils.isEmpty(time)) {
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date date = null;
		try {
			date = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * The Format passed in must be a SimpleDateFormat, otherwise the cast throws
	 * ClassCastException. Parse failures return null, as in the other overloads.
	 */
	public static Date stringToDate(String time, Format format) {
		if (TextUtils.isEmpty(time)) {
			return null;
		}
		SimpleDateFormat sdf = (SimpleDateFormat) format;
		Date date = null;
		try {
			date = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * A null date gives an empty string rather than an exception.
	 */
	public static String dateToString(Date time) {
		String s = "";
		if (time == null) {
			return s;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			s = sdf.format(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	public static String dateToString(Date time, String simpFomart) {
		String s = "";
		if (time == null) {
			return s;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(simpFomart);
		try {
			s = sdf.format(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * <b>function:</b> 获取两时间戳相差天数 (低于24小时,默认为0天)
	 * 
	 * @param sDate
	 *            开始时间戳
	 * @param eDate
	 *            结束时间戳
	 */
	public static int getQuot(Date sDate, Date eDate) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			long quot = 0;
			try {
				Date start = sDate;
				Date end = eDate;
				// If either date is null, the NullPointerException is caught and 0 is returned. If
				// end is before start, the result is negative.
				quot = end.getTime() - start.getTime();

				// Integer division drops the remainder, so 23 hours 59 minutes gives 0 days.
				quot = quot / 1000 / 60 / 60 / 24;

			} catch (Exception e) {
				e.printStackTrace();
				return 0;
			}
			return (int) quot;
		} catch (Throwable e) {

		}
		return 0;
	}
}
