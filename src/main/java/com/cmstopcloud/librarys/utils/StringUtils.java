package com.cmstopcloud.librarys.utils;

/**
 * String checks and the length rule for posts.
 */
public class StringUtils {

    public static boolean isEmpty(String text) {
        // Whitespace-only text counts as empty.
        return text == null || text.trim().length() == 0;
    }

    /**
     * Counts characters as the editor's counter shows them: each character, a Chinese one
     * included, counts once (a surrogate pair is one character).
     */
    public static int getChineseCharCount(String text) {
        // e.g. "ab中" counts 3, and an emoji stored as a surrogate pair counts 1 where length()
        // gives 2.
        return text == null ? 0 : text.codePointCount(0, text.length());
    }
}
