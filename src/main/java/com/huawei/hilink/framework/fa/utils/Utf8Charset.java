/*
 * Checks whether the copied bytes, read from a start offset, form a run of one-, two- or
 * three-byte UTF-8 sequences up to a byte limit. The static block pairs each lead pattern with its
 * mask by index. The constructor copies the input and caps the limit. getCharset tries each
 * pattern in turn and recurses past each match.
 */
package com.huawei.hilink.framework.fa.utils;

import com.huawei.hilink.framework.kit.log.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * utf-8编码
 */
public class Utf8Charset {
    public static final byte[] TWO_BYTE_LEAD_PATTERN = new byte[] {(byte)0xC0, (byte)0x80};

    public static final byte[] SINGLE_BYTE_LEAD_PATTERN = new byte[] {0x00};

    public static final byte[] THREE_BYTE_LEAD_PATTERN = new byte[] {(byte)0xE0, (byte)0x80, (byte)0x80};

    public static final byte[] SINGLE_BYTE_MASK = new byte[] {(byte)0x80};

    public static final byte[] THREE_BYTE_MASK = new byte[] {(byte)0xF0, (byte)0xC0, (byte)0xC0};

    public static final byte[] TWO_BYTE_MASK = new byte[] {(byte)0xE0, (byte)0xC0};

    /**
     * Index i pairs with LEAD_PATTERNS index i; both lists are ordered by sequence length, one to
     * three bytes.
     */
    public static final List<byte[]> LEAD_MASKS = new ArrayList<>(3);

    public static final List<byte[]> LEAD_PATTERNS = new ArrayList<>(3);

    public static final String UTF_8_CHARSET = "UTF-8";

    public static final int DEFAULT_BYTE_LIMIT = 200;

    public static final int MAX_SEQ_LENGTH = 3;

    public static final int MIN_SEQ_LENGTH = 1;

    public static final int EMPTY_OFFSET = 0;

    public byte[] data;

    /**
     * Capped by the constructor to the data length, so only the first min(200, length) bytes are
     * checked.
     */
    public int byteLimit = DEFAULT_BYTE_LIMIT;


    static {
        LEAD_PATTERNS.add(SINGLE_BYTE_LEAD_PATTERN);
        LEAD_PATTERNS.add(TWO_BYTE_LEAD_PATTERN);
        LEAD_PATTERNS.add(THREE_BYTE_LEAD_PATTERN);

        LEAD_MASKS.add(SINGLE_BYTE_MASK);
        LEAD_MASKS.add(TWO_BYTE_MASK);
        LEAD_MASKS.add(THREE_BYTE_MASK);
    }

    /**
     * 构造函数
     *
     * @param buffer byte[]
     */
    public Utf8Charset(byte[] buffer) {
        if (buffer != null) {
            data = Arrays.copyOf(buffer, buffer.length);
        }
        int length = data != null ? data.length : 0;
        // Empty or null input leaves the limit at 0, so getCharset finds no sequence and returns
        // "".
        byteLimit = byteLimit < length ? byteLimit : length;
    }

    /**
     * Compares only pattern.length bytes, so buffer must hold at least that many.
     */
    public final boolean matchesPattern(byte[] pattern, byte[] mask, byte[] buffer) {
        int i = 0;
        while (i < pattern.length) {
            if ((buffer[i] & mask[i]) != pattern[i]) {
                return false;
            }
            i += 1;
        }
        return true;
    }

    /**
     * 支持三字节编码
     *
     * @param offset 偏移靠左
     * @return UTF-8或者空
     */
    public String getCharset(int offset) {
        if (offset < EMPTY_OFFSET || data == null) {
            return "";
        }
        try {
            for (int i = 0; i < LEAD_PATTERNS.size(); i++) {
                byte[] pattern = LEAD_PATTERNS.get(i);
                byte[] mask = LEAD_MASKS.get(i);
                byte[] buffer = new byte[pattern.length];
                // Throws IndexOutOfBoundsException when a sequence would run past the data; the
                // catch below turns that into "".
                System.arraycopy(data, offset, buffer, EMPTY_OFFSET, pattern.length);
                if (matchesPattern(pattern, mask, buffer)) {
                    // Stops once the next offset reaches byteLimit - 1. With a limit of 200 and
                    // single bytes, offset 197 recurses to 198, where 199 >= 199 returns UTF-8.
                    return pattern.length + offset >= byteLimit - 1 ? UTF_8_CHARSET : getCharset(offset + pattern.length);
                }
            }
        } catch (IndexOutOfBoundsException e) {
            Log.error("getCharset", "getCharset error");
        }
        return "";
    }
}
