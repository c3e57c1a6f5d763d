/*
 * Package-private fields, written by DividerGroupBuilder.setLeft and read by DividerDecoration.
 */
package com.velvavo.lib.decoration;

/**
 * 一个条目四周的分隔线；目前只有左边一条
 */
public class DividerGroup {
    boolean leftVisible;
    int leftColor;
    int leftWidthDp;
    int leftStartPaddingDp;
    int leftEndPaddingDp;
}
