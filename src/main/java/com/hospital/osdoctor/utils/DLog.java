package com.hospital.osdoctor.utils;

import android.util.Log;

public class DLog {
    // Splits long messages into chunks so logcat does not truncate them
    public static void d(String tag, String msg){
        int segmentSize = 2001 - tag.length();
        if (msg.length() > segmentSize){
            while (msg.length() > segmentSize){
                String subString = msg.substring(0, segmentSize);
                msg = msg.substring(segmentSize);
                Log.d(tag, subString);
            }
            Log.d(tag, msg);
        }else{
            Log.d(tag, msg);
        }
    }
}
