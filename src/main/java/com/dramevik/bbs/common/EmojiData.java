/*
 * Exposes the five inherited emoji groups under page names; each constant refers to the same array
 * as its group, so a change to one is seen through the other.
 */
package com.dramevik.bbs.common;

/**
 * 表情文本，数据见 com.dramevik.bbs.helper.EmojiData（emojiGroup0..4 由父类继承）
 */
public class EmojiData extends com.dramevik.bbs.helper.EmojiData {

    public static final String[] FIRST_PAGE = emojiGroup0;
    public static final String[] SECOND_PAGE = emojiGroup1;
    public static final String[] THIRD_PAGE = emojiGroup2;
    public static final String[] FOURTH_PAGE = emojiGroup3;
    public static final String[] FIFTH_PAGE = emojiGroup4;
}
