/*
 * Thin wrappers over android.util.Log that write under one fixed tag while logEnabled is true. The
 * func/line variants build the message as func, then logIndex, then "_:" and a line break, then
 * the value; the message-only variants pass their text through, and log, d and debug all forward
 * to logDebugMessage.
 */
package com.common.util;

import android.util.Log;

public class Logger2 {
    /**
     * Private and never reassigned in this class, so every call logs.
     */
    private static boolean logEnabled = true;
    private static String logTag = "Common";// 日志标记
    /**
     * Never changed in this class, so each prefixed message shows 0; e.g. logDebug("load", "ok")
     * logs "load0_:" with "ok" on the next line.
     */
    private static int logIndex = 0;

    public static void logDebug(String func, String line) {
        if (logEnabled) {
            Log.d(logTag, func + (logIndex) + "_:\n" + line);
        }
    }

    public static void logDebugLine(String func, String line) {
        if (logEnabled) {
            Log.d(logTag, func + (logIndex) + "_:\n" + line);
        }
    }

    public static void logDebugInt(String func, int line) {
        if (logEnabled) {
            Log.d(logTag, func + (logIndex) + "_:\n" + line);
        }
    }

    public static void logDebugMessage(String message) {
        if (logEnabled) {
            Log.d(logTag, message);
        }
    }

    /**
     * 与 logDebugMessage 相同
     */
    public static void log(String message) {
        logDebugMessage(message);
    }

    public static void d(String message) {
        logDebugMessage(message);
    }

    public static void debug(String message) {
        logDebugMessage(message);
    }

    /**
     * Error-level counterparts of logDebug and logDebugMessage, under the same switch and tag.
     */
    public static void logError(String func, String line) {
        if (logEnabled) {
            Log.e(logTag, func + (logIndex) + "_:\n" + line);
        }
    }

    public static void logErrorMessage(String message) {
        if (logEnabled) {
            Log.e(logTag, message);
        }
    }

    /**
     * Info level; String.valueOf gives the same text the int would produce by concatenation.
     */
    public static void logInfoInt(String func, int line) {
        if (logEnabled) {
            Log.i(logTag, func + (logIndex) + "_:\n" + String.valueOf(line));
        }
    }

    /**
     * Walks the current thread's stack and stops at the first non-native frame whose class is
     * neither Thread nor Logger2, putting that frame's method name and line number into a
     * bracketed prefix; returns null if no frame qualifies.
     */
    private static String getCallerLocation() {
        String result = null;
        StackTraceElement[] cells = Thread.currentThread().getStackTrace();
        if (cells != null) {
            for (StackTraceElement c : cells) {
                if (!c.isNativeMethod()) {
                    if (!c.getClassName().equals(Thread.class.getName())) {
                        if (!c.getClassName().equals(Logger2.class.getName())) {
                            StringBuilder strBuilder = new StringBuilder();
                            strBuilder.append("[").append(cells.getClass().getSimpleName()).append(".").append(c.getMethodName()).append("] (Line:_").append(c.getLineNumber()).append(") ");
                            result = strBuilder.toString();
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }
}
