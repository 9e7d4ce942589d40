package com.huawei.hiscenario.common.string;

/**
 * Counting of text where a Chinese char takes two units.
 */
public final class StringCountUtil {
    private StringCountUtil() {
    }

    /**
     * Whether the text is made of Chinese (Han) chars only; null and empty text give false.
     */
    public static boolean isChineseSet(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        return text.codePoints().allMatch(cp -> Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN);
    }
}
