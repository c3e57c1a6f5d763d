/*
 * Gives the five inherited emoji groups page names. Each name is the same array object as its
 * group, not a copy, so changing an element through one shows through the other.
 */
package com.dramevik.bbs.tools;

/**
 * 表情文本，数据见 com.dramevik.bbs.helper.EmojiData
 */
public class EmojiData extends com.dramevik.bbs.helper.EmojiData {

    public static final String[] firstPageCodes = emojiGroup0;
    public static final String[] secondPageCodes = emojiGroup1;
    public static final String[] thirdPageCodes = emojiGroup2;
    public static final String[] fourthPageCodes = emojiGroup3;
    public static final String[] fifthPageCodes = emojiGroup4;
}
