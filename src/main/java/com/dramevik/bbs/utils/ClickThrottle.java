/*
 * Debounces taps with static timestamps. Each check compares the current wall-clock time with its
 * own stored time and passes once its interval has elapsed. The first call always passes, because
 * the stored times start at 0. Most checks store the time on every call, so repeated taps keep
 * extending the wait; checkIntervalB stores it only when it passes.
 */
package com.dramevik.bbs.utils;

public class ClickThrottle {

    private static final int INTERVAL_2000_MS = 2000;
    private static final int INTERVAL_1500_MS = 1500;
    private static final int INTERVAL_1000_MS = 1000;
    private static final int INTERVAL_5000_MS = 5000;

    private static long lastTimeA = 0;
    private static long lastTimeC = 0;
    private static long lastTimeD = 0;
    private static long lastTimeE = 0;
    private static long lastTimeF = 0;
    private static long lastTimeG = 0;

    /**
     * A rejected call also moves lastTimeA, so the user must pause a full 2000 ms after the last
     * tap.
     */
    public static boolean checkIntervalA() {
        boolean clickable = false;

        long now = System.currentTimeMillis();
        long delta = now - lastTimeA;

        if (delta >= INTERVAL_2000_MS) {
            clickable = true;
        }

        lastTimeA = now;
        return clickable;
    }

    /**
     * Shares lastTimeA with checkIntervalA, so each affects the other. With taps at 0, 1500 and
     * 3000 ms this method passes all three. checkIntervalA would pass only the first, because it
     * also moves the time on the rejected tap at 1500.
     */
    public static boolean checkIntervalB() {
        boolean clickable = false;

        long now = System.currentTimeMillis();
        long delta = now - lastTimeA;

        if (delta >= INTERVAL_1500_MS) {
            clickable = true;

            lastTimeA = now;
        }

        return clickable;
    }

    public static boolean checkIntervalC() {
        boolean clickable = false;

        long now = System.currentTimeMillis();
        long delta = now - lastTimeC;

        if (delta >= INTERVAL_2000_MS) {
            clickable = true;

        }
        lastTimeC = now;
        return clickable;
    }

    public static boolean checkIntervalD() {
        boolean clickable = false;

        long now = System.currentTimeMillis();
        long delta = now - lastTimeD;

        if (delta >= INTERVAL_1000_MS) {
            clickable = true;

        }

        lastTimeD = now;
        return clickable;
    }

    public static boolean checkIntervalE() {
        boolean clickable = false;

        long now = System.currentTimeMillis();
        long delta = now - lastTimeE;

        if (delta >= INTERVAL_2000_MS) {
            clickable = true;

        }

        lastTimeE = now;
        return clickable;
    }

//    防重复点击时间间隔
public static boolean checkIntervalF() {
    boolean clickable = false;

    long now = System.currentTimeMillis();
    long delta = now - lastTimeF;

    if (delta >= INTERVAL_2000_MS) {
        clickable = true;

    }

    lastTimeF = now;
    return clickable;
}

    /**
     * isClickAllowed and checkClickInterval both use checkIntervalB's 1500 ms rule and its shared
     * timestamp.
     */
    public static boolean isClickAllowed() {
        return checkIntervalB();
    }

    public static boolean checkClickInterval() {
        return checkIntervalB();
    }

    /**
     * checkInterval and isIntervalPassed both use checkIntervalG's 5000 ms window.
     */
    public static boolean checkInterval() {
        return checkIntervalG();
    }

    public static boolean isIntervalPassed() {
        return checkIntervalG();
    }

//    防重复点击时间间隔
public static boolean checkIntervalG() {
    boolean clickable = false;

    long now = System.currentTimeMillis();
    long delta = now - lastTimeG;

    if (delta >= INTERVAL_5000_MS) {
        clickable = true;
    }

    lastTimeG = now;
    return clickable;
}
}
