/*
 * Converts durations into display text: milliseconds to HH:MM:SS, seconds to M:SS, and seconds to
 * a compact day, hour and minute form. Each method narrows the input to int seconds, peels off
 * larger units by division and subtraction, clamps a negative remainder to zero and builds the
 * text with a StringBuilder.
 */
package com.hospital.osdoctor.utils;

public class TimeTools {
    /**
     * @param time 毫秒
     * @return 时间转换，00:00:00格式
     */
    public static String getCountTimeByLong(long time) {
        // Milliseconds are truncated to whole seconds, so 1999 ms counts as 1 second; hours are
        // not capped, so 90000000 ms gives 25:00:00.
        int totalTime = (int) (time / 1000);

        int hour = 0;
        int minute = 0;
        int second = totalTime;

        if (3600 <= totalTime) { // 1小时整
            hour = totalTime / 3600;
            second = totalTime - hour * 3600;
        }

        if (60 <= second) { // 1分钟整
            minute = second / 60;
            second = second - minute * 60;
        }

        // A negative input skips both unit branches, which need at least 3600 and 60, and leaves a
        // negative second that is clamped here, so any negative duration prints 00:00:00.
        if (0 <= second) {

        } else {
            second = 0;
        }

        StringBuilder stringBuilder = new StringBuilder();

        //小时
        if (hour < 10) {
            stringBuilder.append("0");
            stringBuilder.append(hour);
            stringBuilder.append(":");
        } else {
            stringBuilder.append(hour);
            stringBuilder.append(":");
        }

        //分钟
        if (minute < 10) {
            stringBuilder.append("0");
            stringBuilder.append(minute);
            stringBuilder.append(":");
        } else {
            stringBuilder.append(minute);
            stringBuilder.append(":");
        }

        //秒
        if (second < 10) {
            stringBuilder.append("0");
            stringBuilder.append(second);
        } else {
            stringBuilder.append(second);
        }

        return stringBuilder.toString();

    }

    /**
     * 秒数转换为 分:秒 格式
     */
    public static String getMinuteBySecond(long time) {
        // Input is already in seconds; minutes are neither padded nor capped, so 3725 gives 62:05
        // and 5 gives 0:05.
        int totalTime = (int) time;

        int minute = 0;
        int second = totalTime;


        if (60 <= totalTime) { // 1分钟整
            minute = totalTime / 60;
            second = totalTime - minute * 60;

        }

        if (0 <= second) {

        } else {
            second = 0;
        }

        StringBuilder stringBuilder = new StringBuilder();

        //分钟
        stringBuilder.append(minute);
        stringBuilder.append(":");

        //秒
        if (second < 10) {
            stringBuilder.append("0");
            stringBuilder.append(second);
        } else {
            stringBuilder.append(second);
        }

        return stringBuilder.toString();

    }

    /**
     * @param totalTime 总秒数
     * @return 时间转换，X天X时X分格式，不足1分钟时为X秒
     */
    public static String getFormatTime(long totalTime) {

        int day = 0;
        int hour = 0;
        int minute = 0;
        int second = 0;

        // Example: 90061 seconds is 1 day, 1 hour, 1 minute and 1 second, but seconds are dropped
        // once any larger unit is non-zero, so the result is 1天1时1分.
        int time = (int) totalTime;

        if (time >= 86400) { // 1天
            day = time / 86400;
            time = time - 86400 * day;
        }
        if (time >= 3600) { // 1小时整
            hour = time / 3600;
            time = time - hour * 3600;
        }

        if (time >= 60) { // 1分钟整
            minute = time / 60;
            time = time - minute * 60;
        }

        if (time >= 0) {
            second = time;
        } else {
            second = 0;
        }
        StringBuilder stringBuilder = new StringBuilder();

        //天
        if (day > 0) {
            stringBuilder.append(day);
            stringBuilder.append("天");
        }

        //小时
        if (hour > 0) {
            stringBuilder.append(hour);
            stringBuilder.append("时");
        }

        //分钟
        if (minute > 0) {
            stringBuilder.append(minute);
            stringBuilder.append("分");
        }

        // Seconds are shown only for durations under a minute; 3600 gives just 1时, and an input of
        // 0 or a negative value gives an empty string.
        if (day == 0 && hour == 0 && minute == 0 && second > 0) {
            stringBuilder.append(second);
            stringBuilder.append("秒");
        }
        return stringBuilder.toString();
    }

}
