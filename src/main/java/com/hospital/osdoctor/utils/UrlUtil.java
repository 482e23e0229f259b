/*
 * Joins a map into key=value pairs separated by &, prefixed with ? only when the method is GET in
 * any letter case. Values are not URL-encoded, pair order follows the map's iteration order, and
 * an empty map gives an empty string even for GET.
 */
package com.hospital.osdoctor.utils;

import java.util.Map;
import java.util.Set;

public class UrlUtil {

    /**
     * map转String，拼接参数
     */
    public static String paramMap2String(String method, Map<String, String> paramsMap) {

        String paramsString = "";
        //循环字段字典的key和通知values
        Set<String> keys = paramsMap.keySet();

        String url = "";
        if (method.equalsIgnoreCase("get")) {
            url += "?";
        }
        for (String key : keys) {
            if (paramsString.equals("")) {
                paramsString += url + key + "=" + paramsMap.get(key); //循环添加需要的字段
            } else {
                String keyValue = key + "=" + paramsMap.get(key);
                paramsString += "&" + keyValue;  //循环添加需要的字段
            }
        }
        return paramsString;
    }
}
