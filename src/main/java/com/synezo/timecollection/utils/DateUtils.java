/*
 * Static date and time helpers based on the device clock and default time zone: formatting now,
 * rounding it to 10-minute marks for start and end pickers, parsing "HH:mm" strings into
 * comparable longs, and checking chosen dates and times against now. Dates are plain "yyyy-MM-dd"
 * strings from getYMD, the same shape TwelveMonthCalendar stores, so lookups by string equality
 * match. Each call builds its own SimpleDateFormat, so no formatter is shared between threads.
 */
package com.synezo.timecollection.utils;

import com.synezo.timecollection.app.model.Times;
import com.lidroid.xutils.util.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * 将long类型，转换为英文样式：01/Sep
     */
    public static String formatLong2EngFat(long time) {
        StringBuffer buffer = new StringBuffer();
        Date data  = new Date(time);

        // Date.toString has the form "EEE MMM dd HH:mm:ss zzz yyyy" in the default zone, so token
        // 2 is the zero-padded day and token 1 is the English month abbreviation.
        String str = data.toString();
        String[] arr = str.split(" ");
        buffer.append(arr[2]).append("/").append(arr[1]);
        return buffer.toString();
    }

    /**
     * 获取，点击“可用时间”Button，根据当前时间计算startTime
     */
    public static String getStartHour() {
        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date = format.format(time);
        String min = date.split(":")[1];
        int minutes = Integer.parseInt(min);
        int delayMin = 0;
        // Rounds up to the next 10-minute mark and adds 30 minutes; seconds are dropped by the
        // format. At 9:07 the delay is 33, giving 9:40; at 9:55 the delay is 35, giving 10:30; at
        // 9:00 the delay is 40, giving 9:40.
        if (minutes <= 10) {
            delayMin = 40 - minutes;
        } else if (minutes <= 20) {
            delayMin = 50 - minutes;
        } else if (minutes <= 30) {
            delayMin = 60 - minutes;
        } else if (minutes <= 40) {
            delayMin = 70 - minutes;
        } else if (minutes <= 50) {
            delayMin = 80 - minutes;
        } else if (minutes < 60) {
            delayMin = 90 - minutes;
        }
        long timePoint = time + delayMin * 60 * 1000;
        return format.format(timePoint);
    }

    /**
     * 获取当前时间向后取整到10分钟的时间点
     */
    public static String getCurHour() {
        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date = format.format(time);
        String min = date.split(":")[1];
        int minutes = Integer.parseInt(min);
        int delayMin = 0;
        // Example: at 9:23 the delay is 7, giving 9:30; at 9:30 the delay is 0 and the time stays
        // the same; at 9:00 the delay is 10, giving 9:10.
        if (minutes <= 10) {
            delayMin = 10 - minutes;
        } else if (minutes <= 20) {
            delayMin = 20 - minutes;
        } else if (minutes <= 30) {
            delayMin = 30 - minutes;
        } else if (minutes <= 40) {
            delayMin = 40 - minutes;
        } else if (minutes <= 50) {
            delayMin = 50 - minutes;
        } else if (minutes < 60) {
            delayMin = 60 - minutes;
        }
        long timePoint = time + delayMin * 60 * 1000;
        return format.format(timePoint);
    }

    /**
     * 获取当前日期
     */
    public static String getYMD() {
        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(time);
    }

    /**
     * 按指定格式获取当前时间
     */
    public static String getYMD(String pattern) {
        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(time);
    }

    /**
     * 获取点击“可用时间”Button，根据当前时间计算endTime
     */
    public static String getEndHour() {
        // Applies getStartHour's rule to now plus 30 minutes. At 9:07 the shifted time is 9:37,
        // the delay is 33 and the result is 10:10, 30 minutes after that start of 9:40.
        long time = System.currentTimeMillis() + 30 * 60 * 1000; //为startTime 延时30分
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date = format.format(time);
        String min = date.split(":")[1];
        int minutes = Integer.parseInt(min);
        int delayMin = 0;
        if (minutes <= 10) {
            delayMin = 40 - minutes;
        } else if (minutes <= 20) {
            delayMin = 50 - minutes;
        } else if (minutes <= 30) {
            delayMin = 60 - minutes;
        } else if (minutes <= 40) {
            delayMin = 70 - minutes;
        } else if (minutes <= 50) {
            delayMin = 80 - minutes;
        } else if (minutes < 60) {
            delayMin = 90 - minutes;
        }
        long timePoint = time + delayMin * 60 * 1000;
        return format.format(timePoint);
    }

    /**
     * 获取年
     */
    public static ArrayList<String> getYears() {
        ArrayList<String> years = new ArrayList<>();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int yearsSince1970 = year - 1970;
        // Gives every year from "1970" up to the current year inclusive, current year minus 1969
        // entries. Both branches produce the same string.
        for (int i = 0; i < yearsSince1970 + 1; i++) {
            if (i == 0) {
                years.add("1970");
            } else {
                years.add((1970 + i) + "");
            }
        }
        return years;
    }

    /**
     * 获取月
     */
    public static ArrayList<String> getMonths() {
        ArrayList<String> months = new ArrayList<>();
        // Zero-pads to two digits: "01" to "12".
        for (int i = 1; i <= 12; i++) {
            if (i <= 9) {
                months.add("0" + i);
            } else {
                months.add( i + "");
            }

        }
        return months;
    }

    /**
     * 将任意时间段转换为long类型
     */
    public static long getLongValue(String mTime) {
        return getLongValue(mTime,"HH:mm");
    }

    /**
     * 将任意时间段转换为long类型
     */
    public static long getLongValue(String mTime,String dateT) {
        long date;
        // Null, empty or unparsable input gives 0.
        if (StringUtils.isEmpty(mTime)) {
            LogUtils.e("time is null.");
            date = 0;
        } else {
            // An "HH:mm" value parses to that time on the epoch day in the default zone, so the
            // result can be negative in zones ahead of UTC. Only differences and ordering between
            // such values are meaningful.
            SimpleDateFormat format = new SimpleDateFormat(dateT);
            Date d1 = null;
            try {
                d1 = format.parse(mTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            date = d1 == null ? 0 : d1.getTime();
        }
        return date;
    }

    /**
     * 一天之内的时长（毫秒）：end 早于 start 时算到第二天，如 22:00 到 06:00 为 8 小时
     */
    public static long getDaySpan(long start, long end) {
        // Java's % keeps the dividend's sign, so the add-and-mod-again step maps negatives into
        // [0, one day): a span of -2 h gives -7200000 + 86400000 = 79200000 (22 h). Equal start
        // and end give 0, not 24 h.
        return ((end - start) % 86400000L + 86400000L) % 86400000L;
    }

    /**
     * time,selectTime 是否有交集
     */
    public static boolean getTimeHaveIntersection(String startTime, String endTime, String startByDate, String endByDate) {

        // All four are "HH:mm" strings; an empty or unparsable one counts as 0.
        long start = DateUtils.getLongValue(startTime); //某个时间点的开始时间
        long end = DateUtils.getLongValue(endTime); //某个时间点的结束时间
        long startBy = DateUtils.getLongValue(startByDate); //选定的时间点的开始时间
        long endBy = DateUtils.getLongValue(endByDate); //选定的时间点的结束时间
        //取交集，只要有交集，就返回true
        return (startBy >= start && startBy < end) || (endBy > start && endBy <= end) || (startBy < end && endBy >= end);

    }

    /**
     * 获取上下午
     */
    public static String getAmPm() {
        int h = Calendar.getInstance().get(Calendar.AM_PM);
        // Calendar.AM_PM is 0 before noon and 1 after.
        if (h == 0) {
            return "上午";
        } else {
            return "下午";
        }
    }

    /**
     * 将选择日期与当前日期比较
     *
     * @param choiceYear 选择的年份
     * @param choiceMonth 选择的月份
     * @param choiceDay 选择的日期
     * @param curDayDisable 当前日期是否不可选
     *
     * @return true, 可选；false，不可选
     */
    public static boolean toCompareCurDate(int choiceYear,int choiceMonth,int choiceDay,boolean curDayDisable){
        boolean flag = true;
        // Dates before today are false, later ones true. Today is true only when curDayDisable is
        // false. Example: yesterday gives false, any day of next month gives true.
        String cDate = getYMD(); //当前日期，如：2016-04-15
        int cYear = Integer.parseInt(cDate.split("-")[0]);
        int cMonth = Integer.parseInt(cDate.split("-")[1]);
        int cDay = Integer.parseInt(cDate.split("-")[2]);
        //判断逻辑
        if (cYear >= choiceYear) {
            if (cYear > choiceYear) {
                flag = false;
            } else if (cMonth >= choiceMonth) {
                if (cMonth > choiceMonth){
                    flag = false;
                } else if (cDay >= choiceDay) {
                    //这个判断，当前日期是否可选中
                    if (cDay == choiceDay && !curDayDisable) {

                    } else {
                        flag = false;
                    }
                }

            }
        }
        return flag;
    }

    /**
     * 将选择时间与当前时间比较
     *
     * 注释：当前系统时间加上30分钟，判断是否节点在限制之内
     *
     * @return true, 可选；false，不可选
     */
    public static boolean toCompareCurTime(ArrayList<Times> mTime){
        boolean flag = true;
        if (mTime == null || mTime.size() == 0) {
            flag = false;
        } else {
            // Null or empty lists give false. The result is true at the first start no later than
            // current + 30 minutes, so at 09:50 a 10:05 start gives true.
            String cTime = getYMD("HH:mm"); //当前时间，如：09:30
            int cH = Integer.parseInt(cTime.split(":")[0]);
            int cM = Integer.parseInt(cTime.split(":")[1]);
            for (int i = 0; i < mTime.size(); i++) {
                Times times = mTime.get(i);
                String start = times.getStart();
                if (! StringUtils.isEmpty(start)) {
                    // Only each entry's start is checked, read as "H:mm"; the end field is never
                    // looked at.
                    int tH = Integer.parseInt(start.split(":")[0]);
                    int tM = Integer.parseInt(start.split(":")[1]);
                    if (tH * 60 + tM <= cH * 60 + cM + 30) {
                        return flag;
                    }
                }
            }
            flag = false;
        }
        return flag;
    }

    /**
     * 将选择日期与当前日期比较
     *
     * @return true, 可选；false，不可选
     */
    public static boolean toCompareCurDate(ArrayList<String> selectList){
        boolean flag = false;
        if (selectList == null || selectList.size() == 0) {
            flag = false;
        } else {
            String cDate = getYMD(); //当前日期，如：2016-04-15
            // Exact string match against today's "yyyy-MM-dd", the format
            // TwelveMonthCalendar.formatDate produces for four-digit years.
            if (selectList.contains(cDate)) {
                flag = true;
            }
        }
        return flag;
    }

}
