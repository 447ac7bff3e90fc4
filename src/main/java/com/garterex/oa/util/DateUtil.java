/*
 * Static helpers that convert between date strings, Date objects and display text. Each call
 * builds a fresh SimpleDateFormat, so no formatter state is shared between calls. stringToDate
 * returns null for empty or unparseable input, and parse chains it over progressively shorter
 * patterns. dateToString returns an empty string for null input or a format failure.
 */
package com.garterex.oa.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	/**
	 * Returns the whole days between two strings in the given format, truncated toward zero. For
	 * example, 47 hours apart gives 1, and an end before the start gives zero or a negative count.
	 * If either string fails to parse, the result stays 0.
	 */
	public static int dateDiff(String startTime, String endTime,
			String format) {
		// 按照传入的格式生成一个simpledateformate对象
		SimpleDateFormat sd = new SimpleDateFormat(format);
		long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数
		long nh = 1000 * 60 * 60;// 一小时的毫秒数
		long nm = 1000 * 60;// 一分钟的毫秒数
		long ns = 1000;// 一秒钟的毫秒数
		long diff;
		long day = 0;
		try {
			// 获得两个时间的毫秒时间差异
			diff = sd.parse(endTime).getTime() - sd.parse(startTime).getTime();
			day = diff / nd;// 计算差多少天
			// The hour, minute and second parts are only printed, never returned.
			long hour = diff % nd / nh;// 计算差多少小时
			long min = diff % nd % nh / nm;// 计算差多少分钟
			long sec = diff % nd % nh % nm / ns;// 计算差多少秒
			// 输出结果
			System.out.println("时间相差：" + day + "天" + hour + "小时" + min
					+ "分钟" + sec + "秒。");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return (int) day;
	}

	/**
	 * 
	 * @param formart
	 *            格式
	 * @param date
	 *            时间
	 * @param day
	 *            几天
	 * @return 日期字符串和星期
	 */
	public static String[] getAddDaysDate(String formart, Date date,
			final int day) {
		String[] result = new String[2];
		String[] weekDays = { "(周日)", "(周一)", "(周二)", "(周三)", "(周四)", "(周五)",
				"(周六)" };
		SimpleDateFormat df = new SimpleDateFormat(formart);
		Calendar c1 = Calendar.getInstance();
		c1.setTime(date);
		// 给c1 增加day天
		c1.add(Calendar.DATE, day);

		// DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, so subtracting 1 indexes weekDays
		// with Sunday at 0.
		int w = c1.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0) {
			w = 0;
		}
		String dateS = df.format(c1.getTime());
		result[0] = dateS;
		result[1] = weekDays[w];
		return result;
	}

	/**
	 * 
	 * @param minit
	 *            分钟数
	 * @return 小时和分钟的文字
	 */
	public static String getTime(Long minit) {
		// For 125 minutes this gives hour 2 and time 5, producing 2小时5分; 45 gives 45分, and 0 gives
		// 0小时.
		Long hour = minit / 60;
		Long time = minit % 60;
		String timeStr;
		if (hour == 0) {
			if (time == 0) {
				timeStr = 0 + "小时";
			} else {
				timeStr = time + "分";
			}
		} else {
			if (time == 0) {
				timeStr = hour + "小时";
			} else {
				timeStr = hour + "小时" + time + "分";
			}
		}
		return timeStr;
	}
	
	
		
	/**
	 * 根据评价级别获取评价
	 * 
	 * @param lev
	 *            评价级别
	 * @return 评价
	 */
	public static String getScore(Long lev) {
		// Maps levels 1 to 5 onto the rating words, and any other level yields an empty string,
		// the same mapping as the int overload below.
		String sorce = "";
		if (lev == 1) {
			sorce = "极差";
		} else if (lev == 2) {
			sorce = "差";
		} else if (lev == 3) {
			sorce = "中等";
		} else if (lev == 4) {
			sorce = "良好";
		} else if (lev == 5) {
			sorce = "优秀";
		} else {
			sorce = "";
		}

		return sorce;
	}

	/**
	 * Parses only the full yyyy-MM-dd HH:mm:ss form. It returns null for null or empty text, and
	 * also when parsing fails after the trace is printed.
	 */
	public static Date stringToDate(String str) {
		if (TextUtils.isEmpty(str)) {
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = sdf.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	
	public static Date stringToDate(String str,String format) {
		if (TextUtils.isEmpty(str)) {
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date date = null;
		try {
			date = sdf.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	
	public static String dateToString(Date date) {
		String str = "";
		if(date==null){
			return "";
		}
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			str = sdf.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}
	
	/**
	 * An invalid pattern throws in the SimpleDateFormat constructor, and the catch turns that into
	 * an empty result.
	 */
	public static String dateToString(Date date,String simpFomart) {
		String str = "";
		if(date==null){
			return "";
		}
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(simpFomart);
			str = sdf.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}   
	
	public static Date parse(String strDate) {
		if(TextUtils.isEmpty(strDate)){
			return null;
		}
		
		// Patterns are tried longest first because SimpleDateFormat.parse stops at the end of its
		// pattern and ignores trailing text. Trying yyyy-MM-dd first would therefore accept a full
		// timestamp and drop its time, while a shorter input fails the longer patterns and falls
		// through.
		Date date = stringToDate(strDate,"yyyy-MM-dd HH:mm:ss");
		if(date!=null){
			return date;
		}
		
		
		date = stringToDate(strDate,"yyyy-MM-dd HH:mm");
		if(date!=null){
			return date;
		}
		
		date = stringToDate(strDate,"yyyy-MM-dd HH");
		if(date!=null){
			return date;
		}
		
		// Input that matches none of the patterns ends here as null.
		date = stringToDate(strDate,"yyyy-MM-dd");
		
		return date;
	}  
	
	public static String getScore(int lev) {
		String sorce = "";
		switch (lev) {
		case 1:
			sorce = "极差";
			break;
		case 2:
			sorce = "差";
			break;
		case 3:
			sorce = "中等";
			break;
		case 4:
			sorce = "良好";
			break;
		case 5:
			sorce = "优秀";
			break;
		default:

			sorce = "";
			break;

		}
		return sorce;
	}

}
