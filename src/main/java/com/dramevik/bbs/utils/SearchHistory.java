/*
 * Stores the search history as one JSON array string in the private preferences file named by
 * AppConstants.HOST and reads it back as a list of strings. Save and load reach that file through
 * different application holders, so the file name and the key "sos_serarch_remnant" must stay the
 * same in both.
 */
package com.dramevik.bbs.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvavo.lib.base.BaseApplication;
import com.velvavo.lib.constants.AppConstants;
import com.dramevik.bbs.SampleApplicationLike;

import java.util.List;

public class SearchHistory {

    /**
     * The argument is stored as is, so it must be JSON array text for loadSearchRemnant to parse.
     * commit writes synchronously.
     */
    public static void saveSearchRemnant(String textSearchRemnant) {
        SharedPreferences prefs = SampleApplicationLike.appContext.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("sos_serarch_remnant", textSearchRemnant);
        editor.commit();
    }

    /**
     * 读取SharedPreferences的信息to搜索项
     */
    public static List<String> loadSearchRemnant () {
        SharedPreferences prefrence = BaseApplication.getInstance().getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        String textSearch = prefrence.getString("sos_serarch_remnant", "");
        List<String> textSearchRemnant = null;
        // Returns null, not an empty list, when nothing is stored.
        textSearchRemnant = TextUtils.isEmpty(textSearch) ? null : JSON.parseArray(textSearch, String.class);
        return textSearchRemnant;
    }
}
