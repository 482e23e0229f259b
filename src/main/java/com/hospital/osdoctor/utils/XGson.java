/*
 * Thin Gson wrappers for parsing and serializing; each call builds a new Gson instance. modelA2B
 * copies a model into another type by serializing it with default settings and reparsing
 * leniently, so fields match by JSON name and fields the target lacks are ignored.
 */
package com.hospital.osdoctor.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * @Description Gson解析
 */
public class XGson
{

    public static <T> T fromJson(String gJson, Class<T> clazz)
    {
        return new Gson().fromJson(gJson, clazz);
    }

    public static String toJson(Object src)
    {
        return new Gson().toJson(src);
    }

    /**
     * 脏json解析
     *
     * @param json  suck json
     * @param clazz 实体类.class
     * @return T 实例
     */
    public static <T> T createJson(String json, Class<T> clazz)
    {
        // Lenient mode accepts malformed JSON such as unquoted names; the pretty-printing, null
        // and HTML options only shape output and do not change this parse.
        return new GsonBuilder()
                .setLenient()// json宽松
                .enableComplexMapKeySerialization() //支持Map的key为复杂对象的形式
                .serializeNulls() //序列化null
                .setPrettyPrinting()// 调教格式
                .disableHtmlEscaping() //默认是GSON把HTML 转义的
                .create()
                .fromJson(json, clazz);
    }

    /**
     * A类转为B类
     */
    public static <A, B> B modelA2B(A srcModel, Class<B> BClass)
    {
        String bJson = toJson(srcModel);
        return createJson(bJson, BClass);
    }
}
