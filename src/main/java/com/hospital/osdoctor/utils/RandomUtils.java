package com.hospital.osdoctor.utils;

import java.util.Random;

public class RandomUtils {

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final Random RANDOM = new Random();

    private RandomUtils() {
    }

    /**
     * A fresh file name: prefix, the current time in milliseconds, then randomLen random letters or
     * digits.
     */
    public static String getRandName(String prefix, int randomLen) {
        StringBuilder sb = new StringBuilder();
        if (prefix != null) sb.append(prefix);
        sb.append(System.currentTimeMillis());
        for (int i = 0; i < randomLen; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
