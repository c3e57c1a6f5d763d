/*
 * Thin wrapper around android.util.Log in which every method writes only while the public static
 * debug flag is true (it defaults to false) and drops empty messages. The Object overloads use the
 * object's simple class name as the tag. They prefix the message with the calling method and line,
 * found by walking the current stack trace through a lazily held singleton. Short aliases forward
 * to debug or info.
 */
package com.velvavo.lib.utils;

import android.text.TextUtils;
import android.util.Log;

public class Logger2 {

    /**
     * Public and mutable so callers can switch all logging on at runtime; while it is false, every
     * method returns without touching Log.
     */
    public static boolean debug = false;

    protected Logger2() {
    }

    public static final Logger2 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final Logger2 INSTANCE = new Logger2();
    }

    private String findCallerInfo() {
        // The loop skips native frames, Thread frames such as getStackTrace itself, and every
        // Logger2 frame. The first frame left belongs to the code that called the logger.
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        if (stackTraceElements != null) {
            for (StackTraceElement ste : stackTraceElements) {
                if (ste.isNativeMethod()) {
                    continue;
                }
                if (ste.getClassName().equals(Thread.class.getName())) {
                    continue;
                }
                if (ste.getClassName().equals(this.getClass().getName())) {
                    continue;
                }
                return "[" + ste.getMethodName() + "] (" + ste.getLineNumber() + ") ";
            }
        }
        // Reached only when every frame was skipped.
        return null;
    }

    private static String buildLogTag() {
        String logTag = Logger2.getInstance().findCallerInfo();
        if (logTag == null) {
            // Placeholder message used when no caller frame is found.
            logTag = "Log Message = null";
        }
        return logTag;
    }

    public static void debug(String TAG, String msg) {
        if (debug) {
            // TextUtils.isEmpty treats both null and "" as empty, so such messages are dropped.
            if (!TextUtils.isEmpty(msg)) {
                Log.d(TAG, msg);
            }
        }
    }

    public static void debug(String msg) {
        if (debug) {
            if (!TextUtils.isEmpty(msg)) {
                Log.d("Log", msg);
            }
        }
    }

    public static void debug(Object obj) {
        if (debug) {
            // Logs only the caller info, e.g. tag "MainActivity" and message "[onCreate] (42) ".
            // obj must be non-null because getClass is called on it.
            debug(obj.getClass().getSimpleName(), buildLogTag());
        }
    }

    public static void debug(Object obj, String msg) {
        if (debug) {
            if (!TextUtils.isEmpty(msg)) {
                // The delegated call does not change the prefix: buildLogTag already ran here, and
                // all frames between the caller and findCallerInfo are Logger2 frames that get
                // skipped.
                debug(obj.getClass().getSimpleName(), buildLogTag() + msg);
            }
        }
    }

    // 以下为 debug / info 在各页面里的其他叫法

    public static void log(String TAG, String msg) {
        debug(TAG, msg);
    }

    public static void d(String TAG, String msg) {
        debug(TAG, msg);
    }

    public static void b(String TAG, String msg) {
        debug(TAG, msg);
    }

    /**
     * verbose writes at debug level through Log.d, not through Log.v.
     */
    public static void verbose(String TAG, String msg) {
        debug(TAG, msg);
    }

    public static void i(String TAG, String msg) {
        info(TAG, msg);
    }

    public static void info(String TAG, String msg) {
        if (debug) {
            if (!TextUtils.isEmpty(msg)) {
                Log.i(TAG, msg);
            }
        }
    }

    public static void info(Object obj) {
        if (debug) {
            info(obj.getClass().getSimpleName(), buildLogTag());
        }
    }

    public static void info(Object obj, String msg) {
        if (debug) {
            if (!TextUtils.isEmpty(msg)) {
                info(obj.getClass().getSimpleName(), buildLogTag() + msg);
            }
        }
    }

    public static void warn(String TAG, String msg) {
        if (debug) {
            if (!TextUtils.isEmpty(msg)) {
                Log.w(TAG, msg);
            }
        }
    }

    public static void warn(Object obj) {
        if (debug) {
            warn(obj.getClass().getSimpleName(), buildLogTag());
        }
    }

    public static void warn(Object obj, String msg) {
        if (debug) {
            if (!TextUtils.isEmpty(msg)) {
                warn(obj.getClass().getSimpleName(), buildLogTag() + msg);
            }
        }
    }

    public static void error(String TAG, String msg) {
        if (debug) {
            if (!TextUtils.isEmpty(msg)) {
                Log.e(TAG, msg);
            }
        }
    }

    public static void error(Object obj) {
        if (debug) {
            error(obj.getClass().getSimpleName(), buildLogTag());
        }
    }

    public static void error(Object obj, String msg) {
        if (debug) {
            if (!TextUtils.isEmpty(msg)) {
                error(obj.getClass().getSimpleName(), buildLogTag() + msg);
            }
        }
    }

}
