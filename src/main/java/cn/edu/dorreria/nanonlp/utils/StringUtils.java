/*
 * Static text helpers with no shared state; the only precompiled piece is the pattern that strips
 * leading section numbers.
 */
package cn.edu.dorreria.nanonlp.utils;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 字符串相关工具
 */
public class StringUtils {
    /**
     * A leading number such as "1.2", "1. 2", "1,2" or "1 -2", one separator after it, and the
     * spaces around it.
     */
    private static final Pattern FRONT_NUM = Pattern.compile("^\\s*(\\d+([.,\\- ]+\\d+)*[.,\\- ]?)?\\s*");

    /**
     * 去掉文本开头的编号, e.g. "2.1. Synthesis" gives "Synthesis" and "1,,Text" gives ",Text".
     */
    public static String removeFrontNum(String text) {
        // Every part of the pattern is optional, so it always matches at the start, and text
        // without a leading number only loses its leading whitespace.
        return FRONT_NUM.matcher(text).replaceFirst("");
    }

    /**
     * Similar means one character substituted, inserted or deleted at most (edit distance 1).
     */
    public static boolean isStringsSimilar(String text1, String text2) {
        String longer = text1.length() >= text2.length() ? text1 : text2;
        String shorter = longer == text1 ? text2 : text1;
        if (longer.length() - shorter.length() > 1) {
            return false;
        }
        int i = 0;
        while (i < shorter.length() && longer.charAt(i) == shorter.charAt(i)) {
            i++;
        }
        // If the shorter string is a prefix, at most one trailing character differs, so identical
        // strings also count as similar.
        if (i == shorter.length()) {
            return true;
        }
        // Equal lengths: the differing character is substituted; otherwise it is deleted.
        int skip = longer.length() == shorter.length() ? 1 : 0;
        // The tails after the mismatch must agree: "cart" vs "cat" stops at index 2 and compares
        // "t" with "t".
        return longer.substring(i + 1).equals(shorter.substring(i + skip));
    }

    /**
     * Matching is by substring: "growth of nanorods" contains "growth".
     */
    public static boolean containAnyInArray(String text, String[] words) {
        for (String word : words) {
            // An empty word matches any text; an empty array gives false.
            if (text.contains(word)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null component is written as "null".
     */
    public static String stringListToString(List<String> components, String separator) {
        return String.join(separator, components);
    }
}
