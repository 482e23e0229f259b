package com.hospital.osdoctor.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class JSON {

    private JSON() {
    }

    /**
     * Reads a JSON string array such as the doctor's goodAt. The registration sends it as plain
     * JSON and the resume screen as Base64 of the JSON, so both are read. Never null: anything
     * unreadable gives an empty list.
     */
    public static List<String> getList(String json) {
        List<String> list = parse(json);
        if (list == null && !TextUtils.isEmpty(json)) {
            try {
                list = parse(new String(Base64.decode(json.trim(), Base64.DEFAULT), StandardCharsets.UTF_8));
            } catch (IllegalArgumentException ignored) {
                list = null;
            }
        }
        List<String> result = new ArrayList<>();
        if (list != null) {
            for (String s : list) {
                if (s != null) result.add(s);
            }
        }
        return result;
    }

    private static List<String> parse(String json) {
        if (TextUtils.isEmpty(json) || !json.trim().startsWith("[")) {
            return null;
        }
        try {
            return new Gson().fromJson(json.trim(), new TypeToken<List<String>>() {
            }.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
