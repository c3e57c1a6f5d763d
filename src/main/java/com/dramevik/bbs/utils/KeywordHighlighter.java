/*
 * Colours every case-insensitive occurrence of one or more search terms in a text by attaching
 * foreground colour spans to a SpannableString copy. Both methods compile each keyword with
 * Pattern.LITERAL, so regex characters in the search text match as plain characters. highlightAll
 * does this for each keyword in a list in order, and highlight for one keyword. The colour
 * argument is a resource ID, resolved through the context for every match.
 */
package com.dramevik.bbs.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class KeywordHighlighter {
    /**
     * 高亮显示文本中的搜索关键字
     */
    public static SpannableString highlightAll(Context context, String text, List<String> keywordList, int color) {
        // Spans go on this copy, and the String passed in is not changed.
        SpannableString spannableRes = new SpannableString(text);
        for (int i = 0; i < keywordList.size(); i++) {
            Pattern p = null;
            try {
                // With LITERAL, a keyword "a.b" matches only "a.b", never "axb". DOTALL has no
                // effect alongside it.
                p = Pattern.compile(keywordList.get(i), Pattern.CASE_INSENSITIVE | Pattern.LITERAL | Pattern.DOTALL);
                Matcher m = p.matcher(spannableRes);
                // Matches are found left to right without overlap within one keyword. Spans from
                // different keywords may overlap.
                while (m.find()) {
                    int s = m.start();
                    int e = m.end();
                    // The colour resource is looked up again for each match instead of once per
                    // call.
                    spannableRes.setSpan(new ForegroundColorSpan(context.getResources().
                            getColor(color)), s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (PatternSyntaxException e) {
                // Logs an empty message and goes on with the next keyword, so one failure does not
                // stop the rest.
                Log.i("testSearch", "");
            }
        }
        return spannableRes;
    }

    /**
     * 高亮显示文本中的搜索关键字
     */
    public static SpannableString highlight(Context context, String text, String keywords, int color) {
        SpannableString spannableRes = new SpannableString(text);
        Pattern p = null;
        try {
            // Same literal, case-insensitive compile as highlightAll, for a single keyword.
            p = Pattern.compile(keywords, Pattern.CASE_INSENSITIVE | Pattern.LITERAL | Pattern.DOTALL);
            Matcher matcher = p.matcher(spannableRes);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                spannableRes.setSpan(new ForegroundColorSpan(context.getResources().
                        getColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (PatternSyntaxException e) {
            Log.i("testSearch", "");
        }
        return spannableRes;
    }
}
