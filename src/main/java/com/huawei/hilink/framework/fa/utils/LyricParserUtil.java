/*
 * Parses LRC-style lyrics into a LyricInfoEntity. Header tags set offset, title, artist and album.
 * Lines with a leading "[mm:ss.xx]" timestamp become LyricLineInfoEntity entries.
 * getLyricInfoByFile reads the whole file into memory, and decodeBytes picks a charset from a
 * byte-order mark or else from the Utf8Charset check with a GBK fallback. The text is then split
 * on the platform line separator and each line is passed to parseLyricLine; getLyricInfoByString
 * starts from that split. Each timed line sets the end time of the entry added before it, so lines
 * must come in time order.
 */
package com.huawei.hilink.framework.fa.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hilink.framework.fa.entity.LyricInfoEntity;
import com.huawei.hilink.framework.fa.entity.LyricLineInfoEntity;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;


/**
 * LyricParserUtil
 *
 */
public class LyricParserUtil {
    public static final String LOG_TAG = LyricParserUtil.class.getSimpleName();

    public static final String GBK_CHARSET = "GBK";

    /**
     * Used as the read-loop threshold, as a write offset and as the argument to
     * Utf8Charset.getCharset.
     */
    public static final int EMPTY_COUNT = 0;

    public static final int UTF8_BOM_0 = 0xEF;

    public static final int UTF8_BOM_1 = 0xBB;

    public static final int UTF8_BOM_2 = 0xBF;

    public static final int UTF16_BE_BOM_0 = 0xFE;

    /**
     * 0xFF is the second byte of the big-endian mark and the first byte of the little-endian mark.
     */
    public static final int UTF16_BOM_1 = 0xFF;

    public static final int INITIAL_LINE_CAPACITY = 24;

    /**
     * "[offset:" is 8 characters, so a substring from index 8 starts right after the colon;
     * "[ti:", "[ar:" and "[al:" are 4 each.
     */
    public static final int OFFSET_TAG_LENGTH = 8;

    public static final int TI_TAG_LENGTH = 4;

    public static final int AR_TAG_LENGTH = 4;

    public static final int AL_TAG_LENGTH = 4;

    /**
     * In "[mm:ss.xx]" the closing ']' sits at index 9, which also serves as the minimum length for
     * timestamp parsing.
     */
    public static final int TIMESTAMP_LENGTH = 9;

    /**
     * After an add, size - 2 is the entry just before the new one.
     */
    public static final int PREVIOUS_INDEX_OFFSET = 2;

    /**
     * Length of "[mm:ss.xx]", where the lyric text begins.
     */
    public static final int LINE_CONTENT_OFFSET = 10;

    /**
     * For "[01:23.45]" the start/end pairs pick "01", "23" and "45", skipping the ':' and '.'
     * positions without checking them.
     */
    public static final int MINUTE_FIELD_START = 1;

    public static final int MINUTE_FIELD_END = 3;

    public static final int SECOND_FIELD_START = 4;

    public static final int SECOND_FIELD_END = 6;

    public static final int HUNDREDTH_FIELD_START = 7;

    public static final int HUNDREDTH_FIELD_END = 9;

    public static final int MILLIS_PER_SECOND = 1000;

    public static final int MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND;

    public static final int READ_BUFFER_SIZE = 4096;

    /**
     * Each stream is closed in its own try, so a failure on the first still lets the second close.
     */
    public static void closeStreams(ByteArrayOutputStream byteOutputStream, InputStream inputStream) {
        if (byteOutputStream != null) {
            try {
                byteOutputStream.close();
            } catch (IOException e) {
                Log.error(LOG_TAG, "outputStream close failed");
            }
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                Log.error(LOG_TAG, "inputStream close failed");
            }
        }
    }

    /**
     * The length must exceed 2, so a buffer holding only the two mark bytes does not match;
     * isUtf8Bom likewise needs more than 3 bytes.
     */
    public static boolean isUtf16BeBom(byte[] lyricFileBinary, int binaryLength) {
        return binaryLength > 2 && lyricFileBinary[0] == (byte) UTF16_BE_BOM_0
            && lyricFileBinary[1] == (byte) UTF16_BOM_1;
    }

    public static boolean isUtf16LeBom(byte[] lyricFileBinary, int binaryLength) {
        return binaryLength > 2 && lyricFileBinary[0] == (byte) UTF16_BOM_1
            && lyricFileBinary[1] == (byte) UTF16_BE_BOM_0;
    }

    public static boolean isUtf8Bom(byte[] lyricFileBinary, int binaryLength) {
        return binaryLength > 3
            && lyricFileBinary[0] == (byte) UTF8_BOM_0
            && lyricFileBinary[1] == (byte) UTF8_BOM_1
            && lyricFileBinary[2] == (byte) UTF8_BOM_2;
    }

    /**
     * Checks in order: UTF-8 mark, UTF-16 big-endian mark, UTF-16 little-endian mark, then content
     * sniffing.
     */
    public static String decodeBytes(byte[] lyricFileBinary) {
        String content;
        try {
            int binaryLength = lyricFileBinary.length;
            // 0xEF 0xBB 0xBF(utf-8 mark)
            if (isUtf8Bom(lyricFileBinary, binaryLength)) {
                content = new String(lyricFileBinary, StandardCharsets.UTF_8);
            } else if (isUtf16BeBom(lyricFileBinary, binaryLength)) {
                content = new String(lyricFileBinary, StandardCharsets.UTF_16BE);
            } else if (isUtf16LeBom(lyricFileBinary, binaryLength)) {
                content = new String(lyricFileBinary, StandardCharsets.UTF_16LE);
            } else {
                // A non-empty result from getCharset selects UTF-8; empty or null selects GBK.
                content = new Utf8Charset(lyricFileBinary).getCharset(EMPTY_COUNT);
                if (!TextUtils.isEmpty(content)) {
                    // content is utf-8
                    content = new String(lyricFileBinary, StandardCharsets.UTF_8);
                } else {
                    // content is gbk
                    content = new String(lyricFileBinary, GBK_CHARSET);
                }
            }
        } catch (UnsupportedEncodingException e) {
            // Only the charset-name String constructor can throw this, so when GBK is unavailable
            // the bytes fall back to UTF-8.
            content = new String(lyricFileBinary, StandardCharsets.UTF_8);
            Log.error(LOG_TAG, "encoding error");
        }
        return content;
    }

    /**
     * Expects "[mm:ss.xx" with fixed positions. Example: "[01:23.45]" gives 1*60000 + 23*1000 + 45*10
     * = 83450. A string shorter than 9 characters gives 0.
     */
    public static long parseStartTimeMillis(String string) {
        if (TextUtils.isEmpty(string)) {
            Log.error(LOG_TAG, "string is null or empty");
            return 0;
        }
        if (string.length() < TIMESTAMP_LENGTH) {
            Log.error(LOG_TAG, "string length is less than 9");
            return 0;
        }

        // fields parsed before a failure are kept
        long minutes = 0L;
        long second = 0L;
        long hundredths = 0L;
        try {
            // Each field is parsed separately, so "[01:2x.45]" keeps minutes 1 and loses seconds
            // and hundredths, giving 60000.
            minutes = Long.parseLong(string.substring(MINUTE_FIELD_START, MINUTE_FIELD_END));
            second = Long.parseLong(string.substring(SECOND_FIELD_START, SECOND_FIELD_END));
            hundredths = Long.parseLong(string.substring(HUNDREDTH_FIELD_START, HUNDREDTH_FIELD_END));
        } catch (NumberFormatException e) {
            Log.error(LOG_TAG, "parseStartTimeMillis error");
        }
        return (minutes * MILLIS_PER_MINUTE) + (second * MILLIS_PER_SECOND + hundredths * (MILLIS_PER_SECOND / 100));
    }

    /**
     * endIndex is the last ']' on the line. Header tags need that bracket past the tag name, and
     * their value is trimmed. A non-numeric offset leaves the entity's offset unchanged.
     */
    public static void parseLyricLine(LyricInfoEntity lyricInfoEntity, String line) {
        int endIndex = line.lastIndexOf("]");
        if (line.startsWith("[offset:") && endIndex > OFFSET_TAG_LENGTH) {
            String offset = line.substring(OFFSET_TAG_LENGTH, endIndex).trim();
            try {
                lyricInfoEntity.setOffset(Long.parseLong(offset));
            } catch (NumberFormatException e) {
                Log.error(LOG_TAG, "parser offset error");
            }
        } else if (line.startsWith("[ti:") && endIndex > TI_TAG_LENGTH) {
            lyricInfoEntity.setTitle(line.substring(TI_TAG_LENGTH, endIndex).trim());
        } else if (line.startsWith("[ar:") && endIndex > AR_TAG_LENGTH) {
            lyricInfoEntity.setArtist(line.substring(AR_TAG_LENGTH, endIndex).trim());
        } else if (line.startsWith("[al:") && endIndex > AL_TAG_LENGTH) {
            lyricInfoEntity.setAlbum(line.substring(AL_TAG_LENGTH, endIndex).trim());
        } else if (line.startsWith("[by:")) {
            return;
        } else if (endIndex == TIMESTAMP_LENGTH && line.trim().length() > LINE_CONTENT_OFFSET) {
            LyricLineInfoEntity entity = new LyricLineInfoEntity();
            String content = line.substring(LINE_CONTENT_OFFSET);
            // '^' marks a line break inside one timed lyric.
            if (content.contains("^")) {
                content = content.replace("^", System.lineSeparator());
            }
            entity.setLyricContent(content);
            long startTime = parseStartTimeMillis(line.substring(0, LINE_CONTENT_OFFSET));
            entity.setStartTime(startTime);
            List<LyricLineInfoEntity> lyricLines = lyricInfoEntity.getLyricLineInfoEntities();
            lyricLines.add(entity);
            // The new start time closes the previous entry; the last entry's end time is never set
            // here.
            if (lyricLines.size() > 1) {
                LyricLineInfoEntity previousEntity =
                    lyricLines.get(lyricLines.size() - PREVIOUS_INDEX_OFFSET);
                previousEntity.setEndTime(startTime);
            }
        }
    }

    /**
     * getLyricInfoByFile
     *
     * @param context context
     * @param lyricFile lyric file
     * @return LyricInfoEntity
     */
    public static LyricInfoEntity getLyricInfoByFile(Context context, File lyricFile) {
        if (context == null) {
            Log.error(LOG_TAG, "context is null, so return");
            return null;
        }
        if (lyricFile == null) {
            Log.error(LOG_TAG, "context is null, so return");
            return null;
        }
        // A missing path or a directory returns null, the same result as null arguments and read
        // errors.
        if (!lyricFile.exists() || lyricFile.isDirectory()) {
            Log.warn(LOG_TAG, "The target file does not exist! Please check the path of the file");
            return null;
        }
        byte[] lyricFileBinary;
        ByteArrayOutputStream byteOutputStream = null;
        InputStream inputStream = null;
        try {
            byte[] temp = new byte[READ_BUFFER_SIZE];
            int lyricBinary;
            byteOutputStream = new ByteArrayOutputStream();
            inputStream = new FileInputStream(lyricFile);
            // Reads 4096-byte chunks until read returns -1; at end of stream the loop ends.
            while ((lyricBinary = inputStream.read(temp)) > EMPTY_COUNT) {
                byteOutputStream.write(temp, EMPTY_COUNT, lyricBinary);
            }
            lyricFileBinary = byteOutputStream.toByteArray();
        } catch (IOException e) {
            Log.error(LOG_TAG, "getLyricInfoByFile IOException error");
            return null;
        } finally {
            // Runs on both the normal and the IOException path, so the file handle is released
            // before returning null.
            closeStreams(byteOutputStream, inputStream);
        }

        LyricInfoEntity lyricInfoEntity = new LyricInfoEntity();
        // The list must exist before parsing, because parseLyricLine appends to it through
        // getLyricLineInfoEntities.
        lyricInfoEntity.setLyricLineInfoEntities(new ArrayList<>(INITIAL_LINE_CAPACITY));
        String lyricStr = decodeBytes(lyricFileBinary);
        // Empty decoded text returns null rather than an empty entity.
        if (TextUtils.isEmpty(lyricStr)) {
            return null;
        }
        // On Android the separator is "\n", so for files using "\r\n" each line keeps a trailing
        // '\r', which then ends up in the lyric text.
        String[] lyricFileStrArray = lyricStr.split(System.lineSeparator());
        for (String line : lyricFileStrArray) {
            if (line == null) {
                continue;
            }
            parseLyricLine(lyricInfoEntity, line);
        }
        return lyricInfoEntity;
    }

    /**
     * getLyricInfoByString
     *
     * @param lyricStr lyric string
     * @return LyricInfoEntity
     */
    public static LyricInfoEntity getLyricInfoByString(String lyricStr) {
        // Null or empty input returns null, unlike text with no valid lines, which returns an
        // entity with an empty list.
        if (TextUtils.isEmpty(lyricStr)) {
            return null;
        }
        String[] lyricFileStrArray = lyricStr.split(System.lineSeparator());
        LyricInfoEntity lyricInfoEntity = new LyricInfoEntity();
        lyricInfoEntity.setLyricLineInfoEntities(new ArrayList<LyricLineInfoEntity>(INITIAL_LINE_CAPACITY));
        for (String line : lyricFileStrArray) {
            if (line == null) {
                continue;
            }
            parseLyricLine(lyricInfoEntity, line);
        }
        return lyricInfoEntity;
    }
}
