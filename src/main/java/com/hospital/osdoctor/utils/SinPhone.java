package com.hospital.osdoctor.utils;

public class SinPhone {

    private SinPhone() {
    }

    /**
     * The phone number with its middle four digits hidden, e.g. 138****5678. A number shorter than
     * eleven digits comes back as it is (null as "").
     */
    public static String getPhone(String phone) {
        if (phone == null) return "";
        String p = phone.trim();
        if (p.length() < 11) return p;
        return p.substring(0, 3) + "****" + p.substring(7);
    }
}
