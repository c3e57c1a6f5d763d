/*
 * Turns emoticon text codes in a string into inline 20dp image spans. init must run with a Context
 * before getInstance returns anything but null. The constructor loads the codes from the smiley
 * string-array resource, pairs them by index with the 90 drawable IDs in SMILEY_IDS, and compiles
 * one alternation regex covering every code. replaceSmileys scans text with that regex and maps
 * each match to its drawable. getDrawable and getResourceId do single lookups, and
 * getPatternString rebuilds the same regex text for callers who need it as a string. The context
 * given to init is kept for resource access as long as the instance lives.
 */
package com.dramevik.bbs.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.dramevik.bbs.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmileyManager {
	/**
	 * Same array resource the constructor reads; the constructor names R.array.smiley_array
	 * directly rather than this constant.
	 */
	public static final int SMILEY_ARRAY_RES = R.array.smiley_array;

// 将字符串匹配到对应的图片ID
	public static final int[] SMILEY_IDS = {
			R.drawable.smiley_0, R.drawable.smiley_1, R.drawable.smiley_2, R.drawable.smiley_3, R.drawable.smiley_4, R.drawable.smiley_5,
			R.drawable.smiley_6, R.drawable.smiley_7, R.drawable.smiley_8, R.drawable.smiley_9, R.drawable.smiley_10, R.drawable.smiley_11,
			R.drawable.smiley_12, R.drawable.smiley_13, R.drawable.smiley_14, R.drawable.smiley_15, R.drawable.smiley_16, R.drawable.smiley_17,
			R.drawable.smiley_18, R.drawable.smiley_19, R.drawable.smiley_20, R.drawable.smiley_21, R.drawable.smiley_22, R.drawable.smiley_23,
			R.drawable.smiley_24, R.drawable.smiley_25, R.drawable.smiley_26, R.drawable.smiley_27, R.drawable.smiley_28, R.drawable.smiley_29,
			R.drawable.smiley_30, R.drawable.smiley_31, R.drawable.smiley_32, R.drawable.smiley_33, R.drawable.smiley_34, R.drawable.smiley_35,
			R.drawable.smiley_36, R.drawable.smiley_37, R.drawable.smiley_38, R.drawable.smiley_39, R.drawable.smiley_40, R.drawable.smiley_41,
			R.drawable.smiley_42, R.drawable.smiley_43, R.drawable.smiley_44, R.drawable.smiley_45, R.drawable.smiley_46, R.drawable.smiley_47,
			R.drawable.smiley_48, R.drawable.smiley_49, R.drawable.smiley_50, R.drawable.smiley_51, R.drawable.smiley_52, R.drawable.smiley_53,
			R.drawable.smiley_54, R.drawable.smiley_55, R.drawable.smiley_56, R.drawable.smiley_57, R.drawable.smiley_58, R.drawable.smiley_59,
			R.drawable.smiley_60, R.drawable.smiley_61, R.drawable.smiley_62, R.drawable.smiley_63, R.drawable.smiley_64, R.drawable.smiley_65,
			R.drawable.smiley_66, R.drawable.smiley_67, R.drawable.smiley_68, R.drawable.smiley_69, R.drawable.smiley_70, R.drawable.smiley_71,
			R.drawable.smiley_72, R.drawable.smiley_73, R.drawable.smiley_74, R.drawable.smiley_75, R.drawable.smiley_76, R.drawable.smiley_77,
			R.drawable.smiley_78, R.drawable.smiley_79, R.drawable.smiley_80, R.drawable.smiley_81, R.drawable.smiley_82, R.drawable.smiley_83,
			R.drawable.smiley_84, R.drawable.smiley_85, R.drawable.smiley_86, R.drawable.smiley_87, R.drawable.smiley_88, R.drawable.smiley_89
	};

	// 上下文
	private final Context context;
	// 注册的所有表情的文本
	private final String[] smileyTexts;
	// 将表情文本映射到R.drawable ID
	private final HashMap<String, Integer> smileyIdMap;
	// 查找文本中的表情
	private final Pattern smileyPattern;

	/**
	 * Returns null until init has run, and otherwise returns whatever instance init stored last.
	 * No synchronization guards it.
	 */
	public static SmileyManager getInstance()
	{
		return instance;
	}
	
	public static void init(Context context)
	{
		// Each call builds a fresh instance and replaces the previous one.
		instance = new SmileyManager(context);
	}
	
    /**
     * Process-wide singleton set only by init.
     */
    private static SmileyManager instance;
	
	/**
	 * smileyTexts must be assigned before buildIdMap and buildPattern are called, because both
	 * read it.
	 */
	private SmileyManager(Context context)
	{
		// 保存上下文
		this.context = context;
		// 获取所有定义好的表情文本
		this.smileyTexts = this.context.getResources().getStringArray( R.array.smiley_array);
		// 将表情文本映射到R.drawable ID
		this.smileyIdMap = this.buildIdMap();
		// 正则表达式的查找模式
		this.smileyPattern = this.buildPattern();
	}

	private HashMap<String, Integer> buildIdMap() {
		// Pairing is by index, so the string array must have exactly as many entries as SMILEY_IDS
		// (90). Otherwise construction fails here, before any pattern is built.
		if (SMILEY_IDS.length != smileyTexts.length) {
			throw new IllegalStateException("Smiley resource ID/text mismatch");
		}
		HashMap<String, Integer> smileyIdMap = new HashMap<String, Integer>(
				this.smileyTexts.length);
		for (int i = 0; i < this.smileyTexts.length; i++) {
			// If a code appears twice in the array, the later index overwrites the earlier
			// mapping.
			smileyIdMap.put(this.smileyTexts[i], SMILEY_IDS[i]);
		}
		return smileyIdMap;
	}

	private Pattern buildPattern() {
		// The capacity is only a starting size; the builder grows as needed.
		StringBuilder patternString = new StringBuilder(
				this.smileyTexts.length * 3);
		patternString.append('(');
		for (String s : this.smileyTexts) {
			// Quoting keeps regex characters in a code literal. For example, codes ":)" and ":("
			// produce "(\Q:)\E|\Q:(\E)".
			patternString.append(Pattern.quote(s));
			patternString.append('|');
		}
		// Swaps the trailing '|' for the closing ')'. Alternatives are tried in array order, so if
		// one code is a prefix of a later one, the shorter code matches first.
		patternString.replace(patternString.length() - 1,
				patternString.length(), ")");
		return Pattern.compile(patternString.toString());
	}

	/**
	 * 替换文本中的表情标记
	 * 
	 * @param text
	 *            原始文本
	 * @return spannable文本
	 */
	public CharSequence replaceSmileys(CharSequence text) {
		// The builder copies the text and its existing spans. Nothing changes length, so match
		// offsets from the original text stay valid in the builder.
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		Matcher matcher = this.smileyPattern.matcher(text);
		while (matcher.find()) {
			// Every match is one of the registered codes, so the lookup finds an entry before it
			// is unboxed.
			int resId = this.smileyIdMap.get(matcher.group());
			Drawable mdrawable = this.context.getResources().getDrawable(resId);
			// ImageSpan draws using the drawable's bounds, so they are set to a 20dp square
			// converted through UserHelper.dipToPx.
			mdrawable.setBounds(0, 0,
					UserHelper.dipToPx(this.context, 20.0F),
					UserHelper.dipToPx(this.context, 20.0F));
			// ALIGN_BOTTOM lines the image's bottom up with the bottom of the text line.
			builder.setSpan(new ImageSpan(mdrawable, ImageSpan.ALIGN_BOTTOM),
					matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}

	/**
	 * Builds exactly the same text as buildPattern, so any change there must be mirrored here.
	 */
	public String getPatternString() {
		StringBuilder patternString = new StringBuilder(
				this.smileyTexts.length * 3);
		patternString.append('(');
		for (String s : this.smileyTexts) {
			patternString.append(Pattern.quote(s));
			patternString.append('|');
		}
		patternString.replace(patternString.length() - 1,
				patternString.length(), ")");
		return patternString.toString();
	}

	/**
	 * 使用smiety字符串获得一个表情图片
	 */
	public Drawable getDrawable(String smiety) {
		Drawable drawable = null;
		// smileyIdMap is final and set in the constructor, so this check always passes. An
		// unregistered code gives a null Integer, and unboxing it for getDrawable throws
		// NullPointerException.
		if (smileyIdMap != null) {
			Integer resId = smileyIdMap.get(smiety);
			drawable = context.getResources().getDrawable(resId);
		}
		return drawable;
	}

	/**
	 * 使用smiley字符串获得表情图片的资源ID
	 */
	public int getResourceId(String smiley) {
		// Callers must pass a registered code, because a missing key unboxes null and throws
		// NullPointerException.
		int resourceId = smileyIdMap.get(smiley);
		return resourceId;
	}

	/**
	 * Holds constants whose values equal their position in SMILEY_IDS, from 0 to 89. They are
	 * non-final static fields.
	 */
	static class SmileyIndex {
		public static int SMILEY_INDEX_0 = 0;
		public static int SMILEY_INDEX_1 = 1;
		public static int SMILEY_INDEX_2 = 2;
		public static int SMILEY_INDEX_3 = 3;
		public static int SMILEY_INDEX_4 = 4;
		public static int SMILEY_INDEX_5 = 5;
		public static int SMILEY_INDEX_6 = 6;
		public static int SMILEY_INDEX_7 = 7;
		public static int SMILEY_INDEX_8 = 8;
		public static int SMILEY_INDEX_9 = 9;
		public static int SMILEY_INDEX_10 = 10;
		public static int SMILEY_INDEX_11 = 11;
		public static int SMILEY_INDEX_12 = 12;
		public static int SMILEY_INDEX_13 = 13;
		public static int SMILEY_INDEX_14 = 14;
		public static int SMILEY_INDEX_15 = 15;
		public static int SMILEY_INDEX_16 = 16;
		public static int SMILEY_INDEX_17 = 17;
		public static int SMILEY_INDEX_18 = 18;
		public static int SMILEY_INDEX_19 = 19;
		public static int SMILEY_INDEX_20 = 20;
		public static int SMILEY_INDEX_21 = 21;
		public static int SMILEY_INDEX_22 = 22;
		public static int SMILEY_INDEX_23 = 23;
		public static int SMILEY_INDEX_24 = 24;
		public static int SMILEY_INDEX_25 = 25;
		public static int SMILEY_INDEX_26 = 26;
		public static int SMILEY_INDEX_27 = 27;
		public static int SMILEY_INDEX_28 = 28;
		public static int SMILEY_INDEX_29 = 29;
		public static int SMILEY_INDEX_30 = 30;
		public static int SMILEY_INDEX_31 = 31;
		public static int SMILEY_INDEX_32 = 32;
		public static int SMILEY_INDEX_33 = 33;
		public static int SMILEY_INDEX_34 = 34;
		public static int SMILEY_INDEX_35 = 35;
		public static int SMILEY_INDEX_36 = 36;
		public static int SMILEY_INDEX_37 = 37;
		public static int SMILEY_INDEX_38 = 38;
		public static int SMILEY_INDEX_39 = 39;
		public static int SMILEY_INDEX_40 = 40;
		public static int SMILEY_INDEX_41 = 41;
		public static int SMILEY_INDEX_42 = 42;
		public static int SMILEY_INDEX_43 = 43;
		public static int SMILEY_INDEX_44 = 44;
		public static int SMILEY_INDEX_45 = 45;
		public static int SMILEY_INDEX_46 = 46;
		public static int SMILEY_INDEX_47 = 47;
		public static int SMILEY_INDEX_48 = 48;
		public static int SMILEY_INDEX_49 = 49;
		public static int SMILEY_INDEX_50 = 50;
		public static int SMILEY_INDEX_51 = 51;
		public static int SMILEY_INDEX_52 = 52;
		public static int SMILEY_INDEX_53 = 53;
		public static int SMILEY_INDEX_54 = 54;
		public static int SMILEY_INDEX_55 = 55;
		public static int SMILEY_INDEX_56 = 56;
		public static int SMILEY_INDEX_57 = 57;
		public static int SMILEY_INDEX_58 = 58;
		public static int SMILEY_INDEX_59 = 59;
		public static int SMILEY_INDEX_60 = 60;
		public static int SMILEY_INDEX_61 = 61;
		public static int SMILEY_INDEX_62 = 62;
		public static int SMILEY_INDEX_63 = 63;
		public static int SMILEY_INDEX_64 = 64;
		public static int SMILEY_INDEX_65 = 65;
		public static int SMILEY_INDEX_66 = 66;
		public static int SMILEY_INDEX_67 = 67;
		public static int SMILEY_INDEX_68 = 68;
		public static int SMILEY_INDEX_69 = 69;
		public static int SMILEY_INDEX_70 = 70;
		public static int SMILEY_INDEX_71 = 71;
		public static int SMILEY_INDEX_72 = 72;
		public static int SMILEY_INDEX_73 = 73;
		public static int SMILEY_INDEX_74 = 74;
		public static int SMILEY_INDEX_75 = 75;
		public static int SMILEY_INDEX_76 = 76;
		public static int SMILEY_INDEX_77 = 77;
		public static int SMILEY_INDEX_78 = 78;
		public static int SMILEY_INDEX_79 = 79;
		public static int SMILEY_INDEX_80 = 80;
		public static int SMILEY_INDEX_81 = 81;
		public static int SMILEY_INDEX_82 = 82;
		public static int SMILEY_INDEX_83 = 83;
		public static int SMILEY_INDEX_84 = 84;
		public static int SMILEY_INDEX_85 = 85;
		public static int SMILEY_INDEX_86 = 86;
		public static int SMILEY_INDEX_87 = 87;
		public static int SMILEY_INDEX_88 = 88;
		public static int SMILEY_INDEX_89 = 89;

		private static final int[] LOOKUP_TABLE = {

		};

		public static int lookup(int n) {
			return LOOKUP_TABLE[n];
		}
	}

}
