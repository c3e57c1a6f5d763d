package com.dramevik.bbs.bean;

/**
 * 可序列化的 bean 基类：与 com.common.ui.BaseBean 是同一个基类，这里只沿用旧名字。
 */
public class BaseBean extends com.common.ui.BaseBean {
}
