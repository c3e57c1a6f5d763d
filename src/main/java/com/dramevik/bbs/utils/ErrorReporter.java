package com.dramevik.bbs.utils;

public class ErrorReporter {

    public static void ignore(Throwable e) {
        // 不做任何处理
    }
}
