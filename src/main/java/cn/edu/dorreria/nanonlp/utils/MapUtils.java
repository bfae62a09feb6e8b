/*
 * Helpers for HashMap tables that count occurrences per key: merging and finding the most frequent
 * key.
 */
package cn.edu.dorreria.nanonlp.utils;

import java.util.HashMap;

public class MapUtils {
    /**
     * Adds map2's counts into map1 in place and leaves map2 unchanged.
     */
    public static <T> void mergeCountMap(HashMap<T, Integer> map1, HashMap<T, Integer> map2) {
        for (T key : map2.keySet()) {
            if (!map1.containsKey(key)) {
                map1.put(key, map2.get(key));
            } else {
                map1.put(key, map1.get(key) + map2.get(key));
            }
        }
    }

    public static <T> T getMaxFromCountMap(HashMap<T, Integer> countMap) {
        T res = null;
        int maxNum = 0;
        for (T key: countMap.keySet()) {
            // The res == null test takes the first key even when every count is zero or negative.
            // An empty map returns null.
            if (countMap.get(key) > maxNum || res == null) {
                maxNum = countMap.get(key);
                res = key;
            }
        }
        return res;
    }
}
