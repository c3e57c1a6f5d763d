package com.dramevik.bbs.utils;

/**
 * 与 ErrorReporter 是同一个工具（report 由父类继承）
 */
public class ExceptionReporter extends ErrorReporter {
}
