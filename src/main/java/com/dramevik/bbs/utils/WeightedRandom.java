/*
 * Picks an index at random, weighted by the integers in a JSON array.
 */
package com.dramevik.bbs.utils;

import java.util.Random;

import org.json.JSONArray;

public class WeightedRandom {

    /**
     * 按权重随机选出一个下标：每个下标按其权重占据若干位置，再随机取一个位置对应的下标。
     */
    public static int pickWeightedIndex(JSONArray weight) {
        int result = 0;
        if (weight != null && weight.length() > 0) {
            // 权重总和
            int total = 0;
            for (int i = 0; i < weight.length(); i++) {
                total += weight.optInt(i);
            }
            // 每个位置记录其所属的下标
            int slots[] = new int[total];
            int index = 0;
            int end = 0;
            int pos = 0;
            while (index < weight.length()) {
                end += weight.optInt(index);
                for (; pos < end; pos++) {
                    slots[pos] = index;
                }
                index++;
                pos = end;
            }
            if (total > 0) {
                result = slots[new Random().nextInt(total)];
            }
        }
        return result;
    }
}
