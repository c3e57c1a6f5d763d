/*
 * Converts Chinese text to toneless lowercase pinyin with pinyin4j, through one shared instance
 * that holds the output format. getPinyin walks the text one character at a time. Each character
 * pinyin4j can read is replaced with its first reading, and every other character is copied as is.
 */
package com.dramevik.bbs.utils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（用于地区列表的首字母索引），转换由 pinyin4j 完成
 */
public class PinyinHelper {

    /**
     * The singleton is created eagerly. Its format is set once in the constructor and never
     * changed afterwards.
     */
    private static final PinyinHelper instance = new PinyinHelper();

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private PinyinHelper() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static PinyinHelper getInstance() {
        return instance;
    }

    /**
     * 汉字取第一个读音的拼音，其他字符原样保留，例如 "山西" 得到 "shanxi"
     */
    public String getPinyin(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] pinyins = null;
            try {
                // pinyin4j returns null for a character it has no reading for, so that character
                // is appended unchanged. A character with several readings uses only index 0.
                pinyins = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                ThrowableExtension.printStackTrace(e);
            }
            if (pinyins != null && pinyins.length > 0) {
                sb.append(pinyins[0]);
            } else {
                // Letters, digits and punctuation are kept as they are, so "A市" becomes "Ashi".
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
