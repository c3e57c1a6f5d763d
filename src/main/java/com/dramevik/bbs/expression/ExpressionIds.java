/*
 * Five shared, mutable static arrays of drawable ids, one per picker page: four hold 21 slots and
 * the last holds 11.
 */
package com.dramevik.bbs.expression;

/**
 * 表情面板每一页格子的图片资源ID，由 SmileyGridFragment 通过反射 R.drawable.smiley_N 填入，
 * 前四页 20 个表情加 1 个删除键，第五页 10 个表情加 1 个删除键
 */
public class ExpressionIds {

    public static int[] firstPage = new int[21];
    public static int[] secondPage = new int[21];
    public static int[] thirdPage = new int[21];
    public static int[] fourthPage = new int[21];
    public static int[] fifthPage = new int[11];
}
