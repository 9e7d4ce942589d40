/*
 * Static string helpers: hex encoding and SHA-256 hashing, masking of sensitive text for display,
 * blank and pattern checks, locale-independent formatting and UUID validation. sha256Hex feeds its
 * digest through toHex, shortSensitiveTag trims the output of maskSensitive, and maskArray applies
 * the same masking arguments to each element. Most methods turn null or empty input into an empty
 * string, an empty Optional or a fixed boolean instead of throwing.
 */
package com.huawei.wisefunction.util;

import android.text.TextUtils;

import com.huawei.secure.android.common.anonymization.Anonymizer;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.Optional;
import java.util.UUID;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * Passed as the first count argument to Anonymizer.maskCommonString by maskSensitive and
     * maskArray, with 0 as the second.
     */
    public static final int MAX_MASK_LENGTH = 9;
    /**
     * Allows zero or more letters, digits, underscores or hyphens; since it also matches the empty
     * string, isSafeToken rejects blank tokens first.
     */
    public static final String SAFE_TOKEN_REGEX = "[\\w-]*";

    /**
     * 生成十六进制串
     * @param bytes 字节数组
     * @return 返回hex的长度为bytes.lenth * 2, bytes为null和空的返回为""
     */
    public static String toHex(byte[] bytes) {
        if (bytes != null && bytes.length > 0) {
            StringBuilder hexStr = new StringBuilder(bytes.length);

            for (byte b : bytes) {
                // Masking with 0xFF maps the signed byte into 0..255, so byte -1 becomes 255 and
                // prints as "ff" instead of a negative value.
                int intValue = b & 0xFF;
                String hex = Integer.toHexString(intValue);
                // toHexString drops leading zeros, so values below 16 are padded: byte 10 gives
                // "a" and is written as "0a".
                if (hex.length() < 2) {
                    hexStr.append(0);
                }
                hexStr.append(hex);
            }
            return hexStr.toString();
        } else {
            return "";
        }
    }

    /**
     * 文本掩盖脱敏展示
     * text为null或空时返回""
     * @param text 被掩盖的字符串
     * @return 掩盖后的新字符串
     */
    public static String maskEnds(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        } else {
            return Anonymizer.maskCommonString(text, 2, 2);
        }
    }

    /**
     * 格式化字符串，格式非法时捕获异常并返回原字符串
     * @param format 字符串模板
     * @param args 可变参数
     * @return 格式化后的字符串，失败时返回format
     */
    public static String formatSafe(String format, Object... args) {
        try {
            // Locale.ROOT keeps number output independent of the device locale; a bad template
            // such as "%d" with a String argument makes the catch return the template unchanged.
            return String.format(Locale.ROOT, format, args);
        } catch (IllegalFormatException e) {
            Logger.error("FGC_TAG", "IllegalFormatException");
            return format;
        }
    }

    public static boolean isNotBlank(CharSequence cs) {
        return !isBlank(cs);
    }

    /**
     * 文本掩盖脱敏展示
     * text为null或空时返回""
     * @param text 被掩盖的字符串
     * @return 掩盖后的新字符串
     */
    public static String maskSensitive(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        } else {
            return Anonymizer.maskCommonString(text, MAX_MASK_LENGTH, 0);
        }
    }

    /**
     *  maskArray将Array内的所有元素掩盖脱敏展示
     *  null元素掩盖后为"null"，content为null，return ""
     * @param content 待掩盖的字符串数组
     * @return 掩盖后数组的字符串表示
     */
    public static String maskArray(String[] content) {
        if (content == null) {
            return "";
        }
        String[] contentStr = new String[content.length];
        System.arraycopy(content, 0, contentStr, 0, content.length);

        // Masking works on the copy, so the caller's array is unchanged; null elements become the
        // literal "null" instead of being masked.
        for (int i = 0; i < contentStr.length; i++) {
            if (contentStr[i] == null) {
                contentStr[i] = "null";
            } else {
                contentStr[i] = Anonymizer.maskCommonString(contentStr[i], MAX_MASK_LENGTH, 0);
            }
        }
        // Arrays.toString renders the elements as "[a, b]"; an empty input array gives "[]".
        return Arrays.toString(contentStr);
    }

    public static boolean isBlank(CharSequence cs) {
        // TextUtils.isEmpty covers both null and zero length, so null counts as blank.
        if (TextUtils.isEmpty(cs)) {
            return true;
        } else {
            int length = cs.length();
            // Returns false at the first non-whitespace character: " \t\n" is blank, " a " is not.
            for (int i = 0; i < length; i++) {
                if (!Character.isWhitespace(cs.charAt(i))) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * 判断正则和字符串是否匹配
     * @param checkedFormatContent 字符串
     * @param patternInput 正则
     * @return true or false
     */
    public static boolean matchesPattern(String checkedFormatContent, String patternInput) {
        // The pattern is recompiled on every call, and matches() needs the whole string to match,
        // not a substring.
        Pattern pattern = Pattern.compile(patternInput);
        return pattern.matcher(checkedFormatContent).matches();
    }

    /**
     * 获取信息摘要sha256结果集
     * @param content 需要摘要处理的内容
     * @return 标准SHA-256哈希值
     * @throws NoSuchAlgorithmException NoSuchAlgorithmException
     */
    public static String sha256Hex(String content) throws NoSuchAlgorithmException {
        // 创建一个提供信息摘要算法的对象
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        // 使用指定的字节数组对摘要进行最后更新，然后完成摘要计算
        byte[] encryptTextBytes = md.digest(content.getBytes(Charset.defaultCharset()));

        // The 32-byte digest becomes 64 lowercase hex characters; the input is encoded with the
        // platform default charset, so non-ASCII text hashes differently under another charset.
        return toHex(encryptTextBytes);
    }

    /**
     * UUID.fromString
     * @param uuidString uuid
     * @return uuid
     */
    public static Optional<String> parseUuid(String uuidString) {
        if (isBlank(uuidString)) {
            return Optional.empty();
        }
        try {
            UUID uuid = UUID.fromString(uuidString);
            // Returning uuid.toString() rather than the input gives the canonical lowercase form.
            return Optional.of(uuid.toString());
        } catch (IllegalArgumentException ex) {
            Logger.error("FGC_TAG", "illegal input uuid!");
            return Optional.empty();
        }
    }

    public static boolean isNullOrEmpty(String text) {
        // The literal text "null" is treated like a null or empty string.
        return TextUtils.isEmpty(text) || ("null").equals(text);
    }

    public static boolean isSafeToken(String token) {
        if (isBlank(token)) {
            return false;
        }
        // String.matches anchors the whole token, so "a-b_1" passes while "a b" or "a.b" fails.
        return token.matches(SAFE_TOKEN_REGEX);
    }

    /**
     * 取脱敏结果的前8位作为标签
     * @param sensitive sensitive
     * @return result
     */
    public static String shortSensitiveTag(String sensitive) {
        String masked = maskSensitive(sensitive);
        // Math.min keeps substring in range for masked text shorter than 8 characters; null or
        // empty input masks to "" and yields "".
        return masked.substring(0, Math.min(8, masked.length()));
    }
}
