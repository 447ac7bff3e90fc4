/*
 * Maps a reminder lead time in minutes to its display text through two parallel static arrays,
 * where -1 means no reminder and 0 means on time.
 */
package com.garterex.oa.model;

import java.io.Serializable;

/**
 * 提醒实体类.
 */
public class Remind implements Serializable {
    /**
     * 提醒的分钟数.
     */
    public static int[] minutes = new int[]{-1, 0, 5, 15, 30, 60, 120, 24 * 60};
    /**
     * 分钟对应的描述.
     */
    public static String[] minuContext = new String[]{"无提醒", "准时提醒", "提前5分钟提醒", "提前15分钟提醒", "提前半小时提醒",
            "提前一小时提醒", "提前2小时提醒", "提前一天提醒"};

    public int minute;// 提醒的分钟数
    public String title;// 提醒的描述


    public Remind(int minute, String title) {
        this.minute = minute;
        this.title = title;
    }

    public static Remind getInitRemid() {
        return new Remind(minutes[0], minuContext[0]);
    }
    /**
     * 根据提醒的分钟数获取描述<br>
     * 如果匹配不到 返回无提醒.
     *
     * @param remindMinute 提醒的分钟数
     * @return Remind 提醒实体类
     */
    public static Remind getRemind(int remindMinute) {
        // Linear match: getRemind(15) hits index 3 and returns minute 15 with its text;
        // getRemind(10) matches nothing and falls through to minute -1.
        for (int i = 0; i < minutes.length; i++) {
            if (remindMinute - minutes[i] == 0) {
                return new Remind(remindMinute, minuContext[i]);
            }
        }
        return getInitRemid();
    }


}
