/*
 * Wraps one shared static Random, so a seed set through setSeed governs every later value from all
 * these methods.
 */
package com.dramevik.bbs.utils;

import java.util.Random;

/**
 * 随机函数
 */
public class RandomUtils {
    private static Random random = new Random();

    public static void setSeed(long seed) {
        random.setSeed(seed);
    }

    public static float nextFloat() {
        return random.nextFloat();
    }

    /**
     * Uniform in [offset - delta, offset + delta), so (10, 2) gives values from 8 up to 12.
     */
    public static float nextFloatAround(float offset, float delta) {
        return nextFloatInRange(offset - delta, offset + delta);
    }

    public static float nextFloatInRange(float min, float max) {
        return random.nextFloat() * (max - min) + min;
    }

    public static double nextAbsGaussian() {
        return Math.abs(random.nextGaussian());
    }

}
