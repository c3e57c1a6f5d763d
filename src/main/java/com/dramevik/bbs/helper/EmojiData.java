/*
 * Holds the emoji text codes for five picker pages as fixed arrays, indexed page by page. Pages
 * one to four carry twenty codes each and page five carries ten, ninety in all. Adding the delete
 * key gives 21 and 11 cells, matching the slot arrays in ExpressionIds. The GROUP_ and emojiTab
 * names are extra references to the same five arrays.
 */
package com.dramevik.bbs.helper;

/**
 * 表情面板每一页的表情文本，下标即 SmileyGridFragment 中格子的位置（每页最后一格是删除键，不在数组里）。
 * 文本与 R.array.smiley_array 一一对应：第 N 个表情是 "[smiley_N]"，图片是 R.drawable.smiley_N。
 */
public class EmojiData {

    /**
     * Page k starts at smiley 20 * k, so index i on page k is [smiley_(20k+i)]; for example,
     * emojiGroup3 index 5 is [smiley_65].
     */
    public static final String[] emojiGroup0 = {
            "[smiley_0]", "[smiley_1]", "[smiley_2]", "[smiley_3]", "[smiley_4]", "[smiley_5]", "[smiley_6]", "[smiley_7]", "[smiley_8]", "[smiley_9]",
            "[smiley_10]", "[smiley_11]", "[smiley_12]", "[smiley_13]", "[smiley_14]", "[smiley_15]", "[smiley_16]", "[smiley_17]", "[smiley_18]", "[smiley_19]"
    };

    public static final String[] emojiGroup1 = {
            "[smiley_20]", "[smiley_21]", "[smiley_22]", "[smiley_23]", "[smiley_24]", "[smiley_25]", "[smiley_26]", "[smiley_27]", "[smiley_28]", "[smiley_29]",
            "[smiley_30]", "[smiley_31]", "[smiley_32]", "[smiley_33]", "[smiley_34]", "[smiley_35]", "[smiley_36]", "[smiley_37]", "[smiley_38]", "[smiley_39]"
    };

    public static final String[] emojiGroup2 = {
            "[smiley_40]", "[smiley_41]", "[smiley_42]", "[smiley_43]", "[smiley_44]", "[smiley_45]", "[smiley_46]", "[smiley_47]", "[smiley_48]", "[smiley_49]",
            "[smiley_50]", "[smiley_51]", "[smiley_52]", "[smiley_53]", "[smiley_54]", "[smiley_55]", "[smiley_56]", "[smiley_57]", "[smiley_58]", "[smiley_59]"
    };

    public static final String[] emojiGroup3 = {
            "[smiley_60]", "[smiley_61]", "[smiley_62]", "[smiley_63]", "[smiley_64]", "[smiley_65]", "[smiley_66]", "[smiley_67]", "[smiley_68]", "[smiley_69]",
            "[smiley_70]", "[smiley_71]", "[smiley_72]", "[smiley_73]", "[smiley_74]", "[smiley_75]", "[smiley_76]", "[smiley_77]", "[smiley_78]", "[smiley_79]"
    };

    /**
     * Only ten codes, so the last page's grid holds 10 emoji plus the delete key.
     */
    public static final String[] emojiGroup4 = {
            "[smiley_80]", "[smiley_81]", "[smiley_82]", "[smiley_83]", "[smiley_84]", "[smiley_85]", "[smiley_86]", "[smiley_87]", "[smiley_88]", "[smiley_89]"
    };

    /**
     * These are aliases, not copies: final stops the names from being reassigned, but an element
     * written through any name changes it under all three.
     */
    public static final String[] GROUP_ONE = emojiGroup0;
    public static final String[] GROUP_TWO = emojiGroup1;
    public static final String[] GROUP_THREE = emojiGroup2;
    public static final String[] GROUP_FOUR = emojiGroup3;
    public static final String[] GROUP_FIVE = emojiGroup4;

    public static final String[] emojiTab0 = emojiGroup0;
    public static final String[] emojiTab1 = emojiGroup1;
    public static final String[] emojiTab2 = emojiGroup2;
    public static final String[] emojiTab3 = emojiGroup3;
    public static final String[] emojiTab4 = emojiGroup4;
}
