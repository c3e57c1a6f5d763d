/*
 * Null-tolerant JSON readers that return a default (0, "" or an empty JSONArray) when the object
 * is null, the key is absent or the value cannot be converted, plus two helpers that flatten one
 * JSON object into a String map. ResponseParser uses getString and getInt for optional fields so
 * that a missing key does not abort a parse. Because defaults are returned silently, callers
 * cannot tell a missing key from a real 0 or empty string.
 */
package com.dramevik.bbs.utils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velvavo.lib.utils.Logger2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析json
 * 
 */
public class JsonUtils {


    /**
     * long类型
     */
    public static long getLong(JSONObject jsonObject, String memberName) {
        long value = 0;
        if (jsonObject == null || !jsonObject.has(memberName)) {
            return value;
        }
        try {
            // getLong also accepts numeric strings such as "42"; for a value it cannot convert,
            // value stays 0.
            value = jsonObject.getLong(memberName);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return value;
    }


    /**
     * String
     */
    public static String getString(JSONObject jsonObject, String key) {
        String value = "";
        if (null != jsonObject && jsonObject.has(key)) {
            try {
                // getString converts non-string values to text, so a number 5 comes back as "5".
                value = jsonObject.getString(key);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
                value = "";
            }
        }
        return value;
    }


    /**
     * JSONArray
     */
    public static JSONArray getJSONArray(JSONObject jsonObject, String m) {
        JSONArray jsonArray = new JSONArray();
        if (null == jsonObject || !jsonObject.has(m)) {
            return jsonArray;
        }
        try {
            jsonArray = jsonObject.getJSONArray(m);
            // Callers therefore never receive null, only an empty array when the member is absent,
            // empty or not an array.
            if (jsonArray == null || jsonArray.length() <= 0) {
                jsonArray = new JSONArray();
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            jsonArray = new JSONArray();
        }   
        return jsonArray;
    }
    

    /**
     * int
     */
    public static int getInt(JSONObject jsonObject, String m) {
        int value = 0;
        if (null == jsonObject || !jsonObject.has(m)) {
            return value;
        }
        try {
            // A value that is not numeric leaves value at 0 after the exception is logged.
            value = jsonObject.getInt(m);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return value;
    }

    /**
     * 解析json键值对为map
     * @param result 源数据
     */
    public static Map<String,String> parseJsonToMap(String result) {
        try {
            JSONObject jsb = new JSONObject(result);
            Map<String, String> map = null;
            // Each value is read through getString, so numbers become strings and nested objects
            // or arrays become their JSON text; key order follows the object's iterator, not the
            // source text.
            Iterator<String> it = jsb.keys();
            map = new HashMap<String, String>();
            while(it.hasNext()){
                String key = (String)it.next();
                String value = jsb.getString(key);
                Logger2.info("Kira", "key=" + key + "****value=" + value);
                map.put(key, value);
            }
            return map;

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            // Malformed input yields null rather than an empty map, so callers must check for
            // null.
            return null;
        }
    }

    /**
     * 解析json非键值对第一个元素为map
     * @param result 源数据
     */
    public static Map<String,String> parseFirstObjectToMap(String result) {
        try {
            JSONArray ja = new JSONArray(result);
            // Only element 0 is read; an empty array skips the block and returns null.
            if (ja != null && ja.length()>0) {
                // If the first element is not an object, getJSONObject throws and the method
                // returns null.
                JSONObject jsb = ja.getJSONObject(0);
                Map<String, String> map = null;
                Iterator<String> it = jsb.keys();
                map = new HashMap<String, String>();
                while(it.hasNext()){
                    String key = (String)it.next();
                    String value = jsb.getString(key);
                    Logger2.info("Kira", "key=" + key + "****value=" + value);
                    map.put(key, value);
                }
                return map;
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }
}
