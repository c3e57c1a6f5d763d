/*
 * Helpers for caught exceptions: ignore drops one deliberately, and report prints its stack trace
 * and sends it to Bugly as a caught exception.
 */
package com.dramevik.bbs.utils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.bugly.crashreport.CrashReport;

public class ErrorReporter {

    public static void ignore(Throwable e) {
        // 不做任何处理
    }

    /**
     * 打印并上报捕获到的异常
     */
    public static void report(Throwable e) {
        ThrowableExtension.printStackTrace(e);
        CrashReport.postCatchedException(e);
    }
}
