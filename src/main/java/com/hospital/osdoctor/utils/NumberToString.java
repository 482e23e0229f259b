/*
 * Maps a rating from 1 to 5 onto a fixed star label; any other value, including 0 or a negative
 * number, returns an empty string rather than null.
 */
package com.hospital.osdoctor.utils;

public class NumberToString {

    /**
     * @Description 数字转中文，只支持 1-5 数字
     */
    public static String getToSquence(int num) {

        String str = "";
        if (num == 1) {
            str = "一星";
        } else if (num == 2) {
            str = "二星";
        } else if (num == 3) {
            str = "三星";
        } else if (num == 4) {
            str = "四星";
        } else if (num == 5) {
            str = "五星";
        }
        return str;
    }
}
