/*
 * Static helpers for strings: emptiness and digit checks, joining lists and arrays, substrings
 * that return "" instead of throwing, encoding and decoding bytes, size limits measured in UTF-8
 * bytes, random ids, current-time formatting, styled text spans and resource lookups through the
 * app context from BaseDeviceEnvironment. The class holds no mutable state. Its int and String
 * constants are compile-time values, so declaring them after the methods that use them changes
 * nothing. Encoding failures become IllegalStateException through createIllegalStateException,
 * while the String size checks catch their errors and answer false.
 */
package com.huawei.iotplatform.appcommon.base.openapi.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

import unnamed.BaseDeviceEnvironment;
import androidx.annotation.NonNull;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;
import unnamed.SubstringRangeUtil;
import unnamed.TwoStringConcat;

public class StringUtil
{

    /**
     * Multiplied by ONE_KB in isTooManyCharOver64Kb: 64 * 1024 = 65536 bytes.
     */
    public static final int SIXTY_FOUR_KB = 64;

    /**
     * Multiplied by ONE_KB twice in isTooManyChar: 10 * 1024 * 1024 = 10485760 bytes.
     */
    public static final int TEN_MB = 10;

    public static final String TAG = "StringUtil";

    // 缓存容量
    public static final int BUFFER_CAPACITY = 512;

    // 最大日志大小
    public static final int LOG_LIMIT_MB = 6;

    public static final String INVALID_RULE_NAME = "invalidIFTTTRuleName";

    public static final int MAX_RULE_NAME_LENGTH = 32;

    /**
     * trim removes characters up to U+0020, so " \t\n" counts as blank while a string holding only
     * a non-breaking space does not.
     */
    public static boolean isBlank(String cs)
    {
        return (null == cs || cs.trim().length() == 0);
    }

    /**
     * Anchored and ASCII digits only: "007" matches, while "-1", "1.5" and "" do not.
     */
    public static final Pattern DIGITS_PATTERN = Pattern.compile("^[0-9]+$");

    public static boolean isNumeric(String cs)
    {
        if (TextUtils.isEmpty(cs))
        {
            return false;
        }
        else
        {
            return DIGITS_PATTERN.matcher(cs).matches();
        }
    }

    /**
     * <将字符串列表以“,”拼接成字符串>
     *
     * @param list 字符串列表
     * @return 拼接后的字符串
     */
    public static String convertToString(List<String> list)
    {
        StringBuilder returnStr = new StringBuilder(BUFFER_CAPACITY);
        if (list == null || list.size() == 0)
        {
            return "";
        }
        // Each element, including a null one that StringBuilder appends as "null", is followed by
        // a comma, so ["a", "b"] builds "a,b," before the substringRange call.
        for (String str : list)
        {
            returnStr.append(str);
            // 添加分隔符
            returnStr.append(",");
        }
        String returnVal = returnStr.toString();
        if (!TextUtils.isEmpty(returnVal))
        {
            returnVal = SubstringRangeUtil.substringRange(returnVal, 1, 0);
        }
        
        return returnVal;
    }

    /**
     * 中国区域下去掉电话号码中的空白字符以及“0086”或“+86”前缀
     *
     * @param phoneNumber 电话号码
     * @return 处理后的电话号码
     */
    public static String filterChinaAreaCode(String phoneNumber)
    {
        if (TextUtils.isEmpty(phoneNumber))
        {
            return "";
        }
        // Outside the China region the number is returned exactly as given, whitespace included.
        if (!CustCommUtil.isChinaRegion())
        {
            return phoneNumber;
        }
        // Whitespace is removed first so that a spaced prefix still matches: "+86 123" becomes
        // "+86123", fails the "0086" test on "+861", matches "+86" and yields "123".
        String temp = phoneNumber.replaceAll("\\s*", "");
        // getSafeSubstring gives "" for input shorter than the prefix, so a short number such as
        // "12" passes through unchanged.
        String prefix4 = getSafeSubstring(temp, 0, 4);
        String prefix3 = getSafeSubstring(temp, 0, 3);

        if (TextUtils.equals(prefix4, CHINA_CODE_PREFIX))
        {
            temp = substringFrom(temp, 4);
        }
        else if (TextUtils.equals(prefix3, CHINA_PLUS_PREFIX))
        {
            temp = substringFrom(temp, 3);
        }
        return temp;
    }

    /**
     * 获取自定义位数uuid
     *
     * @param len
     * @return
     */
    public static String generateRandomId(int len)
    {
        // A random UUID string has 36 characters in the 8-4-4-4-12 form, so len 8 gives the first
        // hex group, len 9 ends with a hyphen, and any len of 36 or more returns the whole string.
        String uuid = UUID.randomUUID().toString();
        return uuid.length() > len ? uuid.substring(0, len) : uuid;
    }
    /**
     * Returns "" rather than throwing for a null string, a negative start, an end past the length
     * or an end before the start: ("abc", 0, 4) gives "" and ("abc", 1, 3) gives "bc".
     */
    public static String getSafeSubstring(String str, int start, int end)
    {
        if (str == null)
        {
            return "";
        }
        if (start < 0)
        {
            return "";
        }
        if (end > str.length())
        {
            return "";
        }
        if (end - start < 0)
        {
            return "";
        }
        return str.substring(start, end);
    }

    /**
     * return current Accurate time
     *
     * @param formatStr
     *            format
     * @return
     */
    public static String getCurrentFormatTime(String formatStr)
    {
        Date curDateTime = new Date(System.currentTimeMillis());
        // A new formatter is built on every call, so no SimpleDateFormat instance is shared
        // between threads; Locale.ENGLISH keeps month and day names in English whatever the device
        // locale.
        SimpleDateFormat formatter = new SimpleDateFormat(formatStr, Locale.ENGLISH);
        return formatter.format(curDateTime);
    }

    /**
     * 传入获取时间的格式和地点
     *
     * @param formatStr
     *            时间格式
     * @param curLocale
     *            获取时间地点设置
     * @return
     */
    public static String getCurrentFormatTime(String formatStr, Locale curLocale)
    {
        Date curDateTime = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat(formatStr, curLocale);
        return formatter.format(curDateTime);
    }

    public static boolean isTooManyChar(byte[] bytes)
    {
        if (bytes == null)
        {
            return false;
        }
        // Strictly greater than, so exactly 10485760 bytes is still allowed.
        return bytes.length > TEN_MB * ONE_KB * ONE_KB;
    }

    public static boolean isTooManyCharOver1Kb(byte[] bytes)
    {
      if (bytes == null)
      {
          return false;
      }
      // Exactly 1024 bytes returns false and 1025 returns true.
      return bytes.length > 1024;
    }

    public static boolean isTooManyCharOver64Kb(byte []bytes)
    {
        if (bytes == null)
        {
            return false;
        }

        return bytes.length > SIXTY_FOUR_KB * ONE_KB;
    }
    public static boolean isTooManyChar(String content)
    {
        try
        {
            // Measures UTF-8 bytes, not characters, so a Chinese character such as 中 counts as
            // three. Null or empty content, and any encoding failure or OutOfMemoryError while
            // copying, answer false.
            return !TextUtils.isEmpty(content) && isTooManyChar(content.getBytes(UTF8_CHARSET));
        }
        catch (UnsupportedEncodingException | UnsupportedOperationException | OutOfMemoryError e)
        {
            Log.error(true, TAG, "isTooManyChar error");
        }
        return false;
    }

    public static boolean isTooManyCharOver1Kb(String content)
    {
        try
        {
            return !TextUtils.isEmpty(content) && isTooManyCharOver1Kb(content.getBytes(UTF8_CHARSET));
        }
        catch (UnsupportedEncodingException | UnsupportedOperationException | OutOfMemoryError e)
        {
            Log.error(true, TAG, "isTooManyCharOver1Kb error");
        }
        return false;
    }

    public static boolean isTooManyCharOver64Kb(String content)
    {
        try
        {
            return !TextUtils.isEmpty(content) && isTooManyCharOver64Kb(content.getBytes(UTF8_CHARSET));
        }
        catch (UnsupportedEncodingException | UnsupportedOperationException | OutOfMemoryError e)
        {
            Log.error(true, TAG, "isTooManyCharOver64Kb error");
        }
        return false;
    }

    public static boolean isTooManyCharForLog(byte[] bytes)
    {
        if (bytes == null)
        {
            return false;
        }
        // 6MB
        return bytes.length > LOG_LIMIT_MB * 1024 * 1024;
    }

    /**
     * <将字符串数组列表拼接成字符串>
     *
     * @param list 字符串数组列表
     * @return 拼接后的字符串
     */
    public static String asString(List<String[]> list)
    {
        // Inner arrays are joined with no separator and a comma follows each one, so
        // [["a","b"],["c"]] gives "ab,c,"; an empty list gives "" and a null list gives the
        // literal "null".
        StringBuffer stringBuffer = new StringBuffer(BUFFER_CAPACITY);
        if (null == list)
        {
            stringBuffer.append("null");
        }
        else
        {
            for (String[] arry : list)
            {
                stringBuffer.append(asString(arry));
                stringBuffer.append(",");
            }
        }
        return stringBuffer.toString();
    }

    /**
     * <将字符串数组拼接成字符串>
     *
     * @param actionArray 字符串数组
     * @return 拼接后的字符串
     */
    public static String asString(String[] actionArray)
    {
        if (actionArray == null)
        {
            return "null";
        }
        // TextUtils.concat is evaluated twice, once for this test and once for the result, and a
        // null result is reported as the literal "null".
        if (TextUtils.concat(actionArray) == null)
        {
            return "null";
        }
        return TextUtils.concat(actionArray).toString();
    }

    /**
     * <字符串数组拼接>
     *
     * @param src1 第一个数组
     * @param src2 第二个数组
     * @return 拼接后的数组
     */
    @NonNull
    public static String[] stringsAddStrings(String[] src1, String[] src2)
    {
        // A null first array gives an empty array even when the second has items, and a null
        // second array returns src1 itself rather than a copy. Otherwise, arrays of lengths 2 and
        // 3 give a new array of 5 with src2 placed after src1.
        if (src1 == null)
        {
            return new String[0];
        }
        else if (src2 == null)
        {
            return src1;
        }
        else
        {
            int len1 = src1.length;
            int len2 = src2.length;
            String[] dest = Arrays.copyOf(src1, len1 + len2);
            System.arraycopy(src2, 0, dest, len1, len2);
            return dest;
        }
    }


    /**
     * <设置指定文字的字体、颜色和大小>
     *
     * @param sourceText
     *            传入的字符串
     * @param targetText
     *            需要设置字体的字符串
     * @param fontFamily
     *            字体族
     * @param textSize
     *            字体大小
     * @param color
     *            字体颜色
     * @return SpannableString
     */
    @NonNull
    public static SpannableString getSpannableString(String sourceText, String targetText,
                                                     String fontFamily, int textSize, int color)
    {
        // Only the first occurrence of targetText is styled; empty inputs give an empty spannable,
        // and text that lacks the target comes back unstyled.
        if (TextUtils.isEmpty(sourceText) || TextUtils.isEmpty(targetText) || TextUtils.isEmpty(fontFamily))
        {
            return new SpannableString("");
        }
        SpannableString spannable = new SpannableString(sourceText);

        int start = sourceText.indexOf(targetText);
        if (start < 0)
        {
            Log.error(true, TAG, "Did not find this focusText");
            return spannable;
        }
        // end is exclusive: target "bc" in "abcd" starts at 1 and gives end 3.
        int end = start + targetText.length();
        // 字体颜色
        ForegroundColorSpan colorSpanText = new ForegroundColorSpan(color);
        // 通过CharacterStyle给字符串的不同部分应用不同的属性
        spannable.setSpan(new TypefaceSpan(fontFamily), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The spans are EXCLUSIVE_EXCLUSIVE, so text later inserted at either edge of the range
        // stays unstyled; the AbsoluteSizeSpan below reads textSize as pixels.
        spannable.setSpan(colorSpanText, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置字体属性
        spannable.setSpan(new AbsoluteSizeSpan(textSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Maps "not found" and empty inputs to 0, the same value as a match at the very start.
     */
    public static int getStringIndex(String destStr, String findStr)
    {
        int start = 0;
        if (!TextUtils.isEmpty(destStr) && !TextUtils.isEmpty(findStr))
        {
            start = destStr.indexOf(findStr);
        }
        if (start < 0)
        {
            start = 0;
        }
        return start;
    }

    /**
     * Null bytes or an empty charset name give ""; an unknown charset name raises the unchecked
     * IllegalStateException in place of the checked exception.
     */
    public static String newString(byte[] bytes, String charsetName)
    {
      if (bytes == null || TextUtils.isEmpty(charsetName))
      {
          return "";
      }

      try
      {
          return new String(bytes, charsetName);
      }
      catch (UnsupportedEncodingException e)
      {
          // if this vm support the charsetName,
          // it is impossible for UnsupportedEncodingException to be caught .
          throw createIllegalStateException(charsetName, e);
      }
    }

    /**
     * the default charset is UTF-8.
     *
     * @param bytes
     *            bytes
     * @return string
     */
    public static String newStringDefaultCharset(byte[] bytes)
    {
        return newString(bytes, UTF8_CHARSET);
    }

    public static String newStringUsAscii(byte[] bytes)
    {
        return newString(bytes, StandardCharsets.US_ASCII.name());
    }

    public static IllegalStateException createIllegalStateException(String charsetName,
                                                                    UnsupportedEncodingException e)
    {
        // The message is built by TwoStringConcat.concat from the charset name and
        // UNSUPPORTED_ENCODING_MESSAGE.
        return new IllegalStateException(TwoStringConcat.concat(charsetName, UNSUPPORTED_ENCODING_MESSAGE));
    }

    public static final String UNSUPPORTED_ENCODING_MESSAGE = "UnsupportedEncodingException";
    public static final String UTF8_CHARSET = "UTF-8";
    public static final String NUM_TYPE="num";
    public static final String CHAR_TYPE="char";
    public static final String NULL_STRING = "null";
    public static final String SEPARATOR = ",";

    public static final int ALPHABET_SIZE = 26;

    public static final int ASCII_LOWER_A = 97;

    public static final int DECIMAL_RADIX = 10;

    public static final int BINARY_RADIX = 2;

    public static final int ZERO =0;

    /**
     * <生成字母和数字随机组合>
     *
     * @param length
     *            长度
     * @return string
     */
    public static String getCharAndNumberRandom(int length)
    {
        StringBuffer buffer = new StringBuffer(BUFFER_CAPACITY);
        Random rand = CommonLibUtil.getSecureRandom();
        String tmpType = "";
        for (int i = 0; i < length; i++)
        {
            // nextInt(2) is already 0 or 1, so the remainder leaves it unchanged; 0 picks a letter
            // and 1 a digit, each about half the time.
            boolean flag = (rand.nextInt(BINARY_RADIX) % BINARY_RADIX == ZERO);
            if (flag)
            {
                tmpType = CHAR_TYPE;
            }
            else
            {
                tmpType = NUM_TYPE;
            }
            if (CHAR_TYPE.equalsIgnoreCase(tmpType))
            {
                // 97 is 'a', so offsets 0 to 25 give 'a' through 'z'; digits come from nextInt(10)
                // as 0 to 9, and a length of zero or less gives "".
                buffer.append((char) (rand.nextInt(ALPHABET_SIZE) + ASCII_LOWER_A));
            }
            else if (NUM_TYPE.equalsIgnoreCase(tmpType))
            {
                buffer.append(String.valueOf(rand.nextInt(DECIMAL_RADIX)));
            }
        }
        return buffer.toString();
    }

    /**
     * rule name should be string length < = 32.
     *
     * @param name
     *            as String
     * @return String
     */
    public static String getIftttRuleName(String name)
    {
        if (TextUtils.isEmpty(name))
        {
            return INVALID_RULE_NAME;
        }
        // Empty or null names become INVALID_RULE_NAME, and longer names are cut to their first 32
        // UTF-16 units, so a 40-character name keeps characters 0 to 31.
        return name.length() > MAX_RULE_NAME_LENGTH ? name.substring(0, MAX_RULE_NAME_LENGTH) : name;
    }

    public static final String TRUE_STRING = "TRUE";

    public static final int ONE_KB = 1024;

    public static boolean isTrue(String str)
    {
        // Case-insensitive, so "true" and "True" pass, but " true" does not because nothing is
        // trimmed; Locale.ROOT keeps the upper-casing independent of the device locale.
        return !isEmpty(str) && isEquals(TRUE_STRING, str.toUpperCase(Locale.ROOT));
    }

    public static boolean isEmpty(String str)
    {
        return str == null || str.length() == 0;
    }

    public static boolean isEquals(String str1, String str2)
    {
        // Two nulls count as equal, while a null and any string, even "", do not.
        return str1 == null ? str2 == null : TextUtils.equals(str1, str2);
    }

    /**
     * get the length of string,if string is null or empty,return 0.
     *
     * @param str
     *            as String
     * @return length
     */
    public static int getLength(String str)
    {
        return TextUtils.isEmpty(str) ? 0 : str.length();
    }

    /**
     * string to byte array.
     *
     * @param content
     *            as String
     * @return byte[]
     */
    public static byte[] getBytesDefaultCharset(String content)
    {
        return getBytesUnchecked(content, UTF8_CHARSET);
    }

    public static byte[] getBytesUnchecked(String content, String charsetName)
    {
        // A null content or an empty charset name returns CompatUtil.emptyByte(), while an empty
        // content string is still encoded; unknown charsets raise IllegalStateException.
        if (content == null || TextUtils.isEmpty(charsetName))
        {
            return CompatUtil.emptyByte();
        }

        try
        {
            return content.getBytes(charsetName);
        }
        catch (UnsupportedEncodingException e)
        {
            // if this vm support the charsetName,
            // it is impossible for UnsupportedEncodingException to be caught .
            throw createIllegalStateException(charsetName, e);
        }
    }

    /**
     * get QuantityString with the unit as singular or plural,according number.
     *
     * @param number
     *            as int
     * @param singularId
     *            as int
     * @param pluralId
     *            id
     * @return String
     */
    public static String getQuantityString(int number, @PluralsRes int singularId,
                                           @StringRes int pluralId)
    {
        // Zero is special-cased: pluralId is read as a plain string resource and formatted with 0,
        // while any other number, negatives included, goes through the quantity resource
        // singularId with number as both the quantity and the format argument. The app context
        // from BaseDeviceEnvironment must be set.
        if (number == 0)
        {
            return String.format(Locale.ENGLISH,
                    BaseDeviceEnvironment.getAppContext().getResources().getString(pluralId), number);
        }
        else
        {
            return BaseDeviceEnvironment.getAppContext().getResources().getQuantityString(
                    singularId, number, number);
        }
    }

    public static String substringFrom(String str, int offset)
    {
        // A null string comes back as null, and an offset outside 0..length is logged and gives
        // "": ("abc", 1) is "bc", ("abc", 3) is "", and ("abc", 5) reaches the catch and gives "".
        if (str == null)
        {
            return str;
        }

        try
        {
            return str.substring(offset);
        }
        catch (IndexOutOfBoundsException exception)
        {
            Log.error(TAG, "substring--Exception");
        }

        return "";
    }

    /**
     * 中国大陆国家码前缀
     */
    public static final String CHINA_PLUS_PREFIX = "+86";
    public static final String CHINA_CODE_PREFIX = "0086";

    /**
     * Null and empty both count as empty.
     */
    public static boolean isEmptyMap(Map<?, ?> map)
    {
        return map == null || map.isEmpty();
    }

    public static boolean isEmptyList(List<?> list)
    {
        return list == null || list.isEmpty();
    }

}
