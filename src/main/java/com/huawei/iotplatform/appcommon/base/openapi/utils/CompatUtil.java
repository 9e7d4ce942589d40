package com.huawei.iotplatform.appcommon.base.openapi.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Tool class
 */
public class CompatUtil
{
    /**
     * Every helper below returns a fallback value instead of throwing, so callers must check for
     * the fallback themselves.
     */
    public static final String    LOG_TAG    = "CompatUtil";
    
    public static final int       DEFAULT_SIZE = 10;
    
    public static final String    EMPTY = "";
    
    public static final String    LEFT_PAREN = "( ";
    
    public static final String    RIGHT_PAREN = " )";
    
    public static final String    DASH = "-";
    
    public static final String    COUNTRY_CODE_KEY = "country_code";
    
    public static final String    COUNTRY_CODE_PREF = "NewCountryCode";
    
    public static final String    OVERSEA_REGION = "OVERSEA";
    
    public static final int       DEFAULT_FIRST_VALUE = 0;
    
    public static final int       DEFAULT_INT_VALUE = 0;
    
    public static final int       DEFAULT_FLOAT_VALUE = 0;
    
    public static final float     FLOAT_EPSILON = 1e-06F;
    
    public static final float     FLOAT_ZERO = 0.0F;
    
    public static final double    DOUBLE_ZERO = 0.0;
    
    public static final double    DOUBLE_EPSILON = 1e-06;
    
    /**
     * Returns an empty array
     *
     * @return byte[]
     */
    public static byte[] emptyByte()
    {
        return new byte[0];
    }
    
    /**
     * Narrowing keeps only the low 8 bits, so 200 becomes -56 and 256 becomes 0.
     */
    public static byte getByte(int b)
    {
        return (byte) b;
    }
    
    /**
     * Declared as an empty int array
     *
     * @return Empty int array
     */
    public static int[] emptyIntArray()
    {
        return new int[0];
    }
    
    public static String[] emptyStringArray()
    {
        return new String[0];
    }
    
    /**
     * Returns a string concatenated as a string of string arguments
     *
     * @param list
     * @return Return string
     */
    @NonNull
    public static String join(List<String> list)
    {
        // A null list gives an empty string. Elements are joined with no separator, so ["a", "b"]
        // gives "ab" and an empty list gives "".
        if (list == null)
        {
            return "";
        }
        String[] strings = new String[list.size()];
        for (int i = 0; i < strings.length; i++)
        {
            strings[i] = list.get(i);
        }
        if (TextUtils.concat(strings) != null)
        {
            return TextUtils.concat(strings).toString();
        }
        else
        {
            return "";
        }
    }
    
    /**
     * String to integer
     *
     * @param value
     *            Incoming parameter
     * @return The integer corresponding to the parameter received
     */
    public static int getInteger(String value)
    {
        return getInteger(value, 0);
    }
    
    public static int getFirst(int[] values)
    {
        return getFirst(values, 0);
    }
    
    public static int getFirst(int[] values, int defalueValue)
    {
        // A null or empty array yields the default, and only index 0 is ever read.
        if ((values != null) && (values.length > 0))
        {
            return values[0];
        }
        return defalueValue;
    }
    
    /**
     * String to integer
     *
     * @param value
     *            Incoming parameter
     * @return The integer corresponding to the parameter received
     */
    public static int getInteger(String value, int defalueValue)
    {
        // Null, empty and whitespace-only input all yield the default without logging.
        if ((value == null) || value.trim().isEmpty())
        {
            return defalueValue;
        }
        value = value.trim();
        try
        {
            // Plain integers are tried first. A float holds exact integers only up to 2^24, so
            // "16777217" would lose precision on the fallback below.
            return Integer.parseInt(value);
        }
        catch (NumberFormatException e)
        {
            Log.error(true, LOG_TAG, "integerException NumberFormatException");
        }
        try
        {
            // This fallback handles decimal and exponent forms and truncates toward zero: "3.7"
            // gives 3, "-2.5" gives -2, "1e3" gives 1000. Float-to-int conversion saturates, so
            // "1e20" gives Integer.MAX_VALUE and "NaN" gives 0.
            return Float.valueOf(value)
                .intValue();
        }
        catch (NumberFormatException e)
        {
            Log.error(true, LOG_TAG, "floatException NumberFormatException");
        }
        // Reached only when both parses failed, and each failure has already been logged.
        return defalueValue;
    }
    
    /**
     * String to float
     *
     * @param floatString
     * @return Type conversion
     */
    public static float parseFloat(String floatString)
    {
        return parseFloat(floatString, 0);
    }
    
    /**
     * Divides two doubles, returning 0 when the divisor is close to zero
     *
     * @param denominator
     *            denominator
     * @param dividend
     *            dividend
     * @return Double result
     */
    public static double doubleDiv(double denominator, double dividend)
    {
        // The first argument is divided by the second. A divisor with magnitude below 1e-6,
        // including 0 and -0.0, returns 0 instead of Infinity or NaN. For example, doubleDiv(1,
        // 1e-7) is 0 while doubleDiv(1, 1e-5) is about 100000.
        if (Math.abs(dividend) < 0.000001d)
        {
            return 0.0d;
        }
        return denominator / dividend;
    }
    
    /**
     * Divides two doubles, returning value when the result is infinite
     *
     * @param denominator
     *            denominator
     * @param dividend
     *            dividend
     * @param value
     *            value
     * @return Double result
     */
    public static double doubleDiv(double denominator, double dividend, int value)
    {
        double ret = doubleDiv(denominator, dividend);
        // The divisor guard does not stop overflow: 1e308 / 1e-5 is Infinity and is replaced by
        // value. NaN is not infinite and is returned as is.
        if (Double.isInfinite(ret))
        {
            return value;
        }
        return ret;
    }
    
    public static <T> ArrayList<T> emptyList()
    {
        return new ArrayList<>(0);
    }
    
    /**
     * The class argument only fixes T for the caller and is never read.
     */
    public static <T> ArrayList<T> emptyList(Class<T> t)
    {
        return emptyList();
    }
    
    /**
     * String to float
     *
     * @param floatString
     * @return Type conversion
     */
    public static float parseFloat(String floatString, int defaultValue)
    {
        // The int default is widened to float before any parse.
        float ret = defaultValue;
        // TextUtils.isEmpty catches only null and "". Whitespace-only input trims to "", fails the
        // parse and also leaves the default. No truncation to int happens here.
        if (TextUtils.isEmpty(floatString))
        {
            return ret;
        }
        
        String value = floatString.trim();
        try
        {
            ret = Float.parseFloat(value);
        }
        catch (NumberFormatException e)
        {
            Log.error(true, LOG_TAG, "NumberFormatException");
        }
        
        return ret;
    }
    
    /**
     * Return int
     *
     * @param value
     * @return The value converted to int type
     */
    public static int parseInt(String value)
    {
        // Same rules as getInteger: trimmed input, a float fallback, and 0 on failure.
        return getInteger(value);
    }
    
    /**
     * Whether the stored country code marks the oversea branch
     *
     * @param context
     *            Context
     * @return boolean
     */
    public static boolean isOverseaBranch(Context context)
    {
        if (context == null)
        {
            return false;
        }
        // Reads the same preference file and key as CustCommUtil, but without its cached region,
        // so the stored value is read afresh on each call.
        SharedPreferences prf = context.getSharedPreferences(COUNTRY_CODE_PREF, Context.MODE_PRIVATE);
        if (prf == null)
        {
            return false;
        }
        // Only the exact value "OVERSEA" counts. A missing key reads as "" and gives false.
        return OVERSEA_REGION.equals(prf.getString("country_code", ""));
    }
    
    /**
     * Divides two floats, returning value when the result is infinite
     *
     * @param denominator
     *            denominator
     * @param dividend
     *            dividend
     * @param value
     *            value
     * @return float result
     */
    public static float floatDiv(float denominator, float dividend, int value)
    {
        float ret = floatDiv(denominator, dividend);
        // Float overflows far sooner than double: 1e38f / 1e-5f is Infinity and is replaced by
        // value.
        if (Float.isInfinite(ret))
        {
            return value;
        }
        return ret;
    }
    
    /**
     * Divides two floats, returning 0 when the divisor is close to zero
     *
     * @param denominator
     *            denominator
     * @param dividend
     *            dividend
     * @return float result
     */
    public static float floatDiv(float denominator, float dividend)
    {
        // Uses the same 1e-6 threshold as doubleDiv: floatDiv(1f, 1e-7f) is 0 and floatDiv(1f,
        // 0.5f) is 2.
        if (Math.abs(dividend - 0.0f) < 0.000001f)
        {
            return 0.0f;
        }
        return denominator / dividend;
    }
    
    /**
     * Converted to long data types
     *
     * @param value
     * @return long
     */
    public static long parseLongDefaultMin(String value)
    {
        try
        {
            // Input is not trimmed here. Both " 5" and null fail and give Long.MIN_VALUE, which
            // cannot be told apart from a parsed minimum.
            return Long.parseLong((value));
        }
        catch (NumberFormatException e)
        {
            return Long.MIN_VALUE;
        }
    }
    
    public static boolean isEmpty(List<?> list)
    {
        return (list == null) || (list.isEmpty());
    }
    
    public static <T> boolean isEmpty(T[] list)
    {
        return (list == null) || (list.length == 0);
    }
    
    public static <T> ArrayList<T> defaultSizeArrayList()
    {
        return new ArrayList<>(DEFAULT_SIZE);
    }
    
    public static <T> HashMap<String, T> defaultSizeHashMap()
    {
        return new HashMap<>(DEFAULT_SIZE);
    }
    
    /**
     * Returns the first element of the collection
     *
     * @param elements Incoming parameter
     * @param <T> Generics
     * @return First element
     */
    public static <T> T getFirstElement(Collection<T> elements)
    {
        if (elements == null)
        {
            return null;
        }
        
        // The first element is whatever the collection's iterator yields first, and for hash-based
        // sets that order is unspecified. An empty collection and one whose first element is null
        // both give null.
        Iterator<T> iterator = elements.iterator();
        if (iterator.hasNext())
        {
            return iterator.next();
        }
        return null;
    }
    
    /**
     * Returns the first element of the list
     *
     * @param elements Incoming parameter
     * @param <T> Generics
     * @return First element
     */
    public static <T> T getFirstElement(List<T> elements)
    {
        if (elements == null)
        {
            return null;
        }
        
        // This overload is chosen at compile time for List arguments and returns the element at
        // index 0, or null.
        Iterator<T> iterator = elements.iterator();
        if (iterator.hasNext())
        {
            return iterator.next();
        }
        return null;
    }
    
    /**
     * To find the elements in a given location
     *
     * @param elements elements
     * @param <T> Generics
     * @return elements
     */
    public static <T> T getListElement(List<T> elements, int pos)
    {
        if (elements == null)
        {
            return null;
        }
        // Out-of-range positions, including negative ones, give null instead of throwing.
        if ((pos < 0) || (pos >= elements.size()))
        {
            return null;
        }
        return elements.get(pos);
    }
    
    public static JSONObject getFirstElement(JSONArray elements)
    {
        if (elements == null)
        {
            return null;
        }
        
        Iterator<Object> iterator = elements.iterator();
        // Only the first element is examined. If it is not a JSONObject the result is null, even
        // when later elements are JSONObjects.
        if (iterator.hasNext())
        {
            Object jsonObject = iterator.next();
            if (jsonObject instanceof JSONObject)
            {
                return (JSONObject) jsonObject;
            }
        }
        return null;
    }
    
    public static String getStringElement(String[] elements, int pos)
    {
        if (elements == null)
        {
            return EMPTY;
        }
        // Out-of-range positions give EMPTY, but a null stored at a valid position is returned as
        // null.
        if ((pos < 0) || (pos >= elements.length))
        {
            return EMPTY;
        }
        return elements[pos];
    }
    
    public static void closeAllStream(String logTag, @NonNull Closeable... closeables)
    {
        if (closeables == null)
        {
            return;
        }
        // Null entries are skipped and close failures are swallowed, so every remaining stream
        // still gets closed.
        for (Closeable closeable : closeables)
        {
            if (closeable == null)
            {
                continue;
            }
            try
            {
                closeable.close();
            }
            catch (IOException excep)
            {
                // do nothing
            }
        }
    }
    
    /**
     * Parses the trailing digits of a string as a long
     *
     * @param str Source string
     * @param maxLength  Default value
     * @return Parsed suffix, or the default value
     */
    public static long getSuffixLong(String str, long maxLength)
    {
        if (TextUtils.isEmpty(str))
        {
            return maxLength;
        }
        // Scans backwards over trailing digits: "abc123" gives 123 and "v2.10" gives 10. With no
        // trailing digit the suffix is empty and getLong returns maxLength. A minus sign is never
        // included, so "x-5" gives 5. Digit runs too long for a long fail to parse and also give
        // maxLength.
        int start = str.length() - 1;
        while (start >= 0)
        {
            if (!Character.isDigit(str.charAt(start)))
            {
                break;
            }
            start--;
        }
        start++;
        return getLong(str.substring(start), maxLength);
    }
    
    /**
     * Returns a long value
     *
     * @param str Input string
     * @param defaultValue  Default value
     * @return Long
     */
    public static long getLong(String str, long defaultValue)
    {
        String tmpStr = str;
        // Input is trimmed before parsing, so " 42 " gives 42. Any other unparsable text,
        // including overflow, is logged and gives the default.
        if ((tmpStr == null) || tmpStr.trim().isEmpty())
        {
            return defaultValue;
        }
        tmpStr = tmpStr.trim();
        try
        {
            return Long.parseLong(tmpStr);
        }
        catch (NumberFormatException e)
        {
            Log.error(true, LOG_TAG, "integerException NumberFormatException");
        }
        return defaultValue;
    }
    
    public static final List<String> HTTP_SCHEMES = Arrays.asList("https:", "http:");
    
    public static String getThreadName()
    {
        // Names containing an http or https scheme are passed through CommonLibUtil.fuzzyData
        // before use.
        String name = "" + Thread.currentThread().getName();
        for (String scheme : HTTP_SCHEMES)
        {
            if (!StringUtil.isEmpty(scheme) && name.contains(scheme))
            {
                name = CommonLibUtil.fuzzyData(name);
                break;
            }
        }
        // The result has the form name( javaThreadId-osTid ), for example "main( 1-12345 )". The
        // Java thread id and the kernel id from Process.myTid generally differ.
        return new StringBuffer(name).append(LEFT_PAREN)
            .append(Thread.currentThread()
                .getId())
            .append(DASH)
            .append(Process.myTid())
            .append(RIGHT_PAREN)
            .toString();
        
    }
    
    public static int intDiv(int dividend, int divisor)
    {
        // Division by zero gives 0 instead of ArithmeticException. Integer.MIN_VALUE / -1 still
        // overflows to Integer.MIN_VALUE.
        if (divisor == 0)
        {
            return 0;
        }
        return dividend / divisor;
    }
    
    public static int intValue(long value)
    {
        // Keeps the low 32 bits: 4294967297L gives 1 and 2147483648L gives -2147483648.
        return (int) value;
    }
    
    public static boolean isHttpSchema(String check)
    {
        if (TextUtils.isEmpty(check))
        {
            return false;
        }
        for (String scheme : HTTP_SCHEMES)
        {
            if (check.startsWith(scheme))
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Whether the list is null, empty or starts with a null element
     *
     * @param list List
     * @return Boolean
     */
    public static boolean isNullOrEmpty(List<?> list)
    {
        // Only the first element is checked for null: [null, "a"] counts as empty while ["a",
        // null] does not.
        return ((list == null) || (list.size() == 0) || (list.get(0) == null));
    }
    
    /**
     * Whether any of the collections is null or empty
     *
     * @param objects Object array
     * @return Boolean
     */
    public static boolean isExistEmptyCollection(String tag, @NonNull Collection<?>... objects)
    {
        // Stops at the first null or empty collection and logs under tag. An empty argument list
        // gives false.
        if (objects == null)
        {
            return true;
        }
        
        for (Collection<?> object : objects)
        {
            if (object == null)
            {
                Log.error(true, LOG_TAG, tag, "isExistEmptyCollection collection is null");
                return true;
            }
            
            if (object.isEmpty())
            {
                Log.error(true, LOG_TAG, tag, "isExistEmptyCollection collection.size == 0");
                return true;
            }
        }
        return false;
    }
    
    /**
     * Whether any of the maps is null or empty
     *
     * @param objects Object array
     * @return Boolean
     */
    public static boolean isExistEmptyMap(String tag, @NonNull Map<?, ?>... objects)
    {
        // Applies the same rules as isExistEmptyCollection to maps.
        if (objects == null)
        {
            return true;
        }
        
        for (Map<?, ?> object : objects)
        {
            if (object == null)
            {
                Log.error(true, LOG_TAG, tag, "isExistEmptyMap collection is null");
                return true;
            }
            
            if (object.isEmpty())
            {
                Log.error(true, LOG_TAG, tag, "isExistEmptyMap collection.size == 0");
                return true;
            }
        }
        return false;
    }
    
    /**
     * Whether any of the strings is empty
     *
     * @param objects Object array
     * @return Boolean
     */
    public static boolean isExistEmptyString(String tag, @NonNull String... objects)
    {
        if (objects == null)
        {
            return true;
        }
        
        // Emptiness is decided by StringUtil.isEmpty, and the first empty entry stops the scan. An
        // empty argument list gives false.
        for (String object : objects)
        {
            if (StringUtil.isEmpty(object))
            {
                Log.error(true, LOG_TAG, tag, "string is null");
                return true;
            }
        }
        return false;
    }
    
    /**
     * Whether any of the objects is null
     *
     * @param objects Object array
     * @return Boolean
     */
    public static boolean isExistNullObject(String tag, @NonNull Object... objects)
    {
        if (objects == null)
        {
            return true;
        }
        
        // Unlike the other checks, nothing is logged here.
        for (Object object : objects)
        {
            if (object == null)
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Whether any of the objects is null, or an empty string, map or collection
     *
     * @param objects Object array
     * @return Boolean
     */
    public static boolean isExistNullOrEmptyObject(String tag, @NonNull Object... objects)
    {
        if (objects == null)
        {
            return true;
        }
        
        for (Object object : objects)
        {
            // Strings, maps and collections are tested for emptiness. Any other type, including an
            // empty array, fails only when null. A nested empty check logs once and this method
            // then logs again.
            boolean isEmpty = false;
            if (object instanceof String)
            {
                isEmpty = isExistEmptyString(tag, (String) object);
            }
            else if (object instanceof Map<?, ?>)
            {
                isEmpty = isExistEmptyMap(tag, (Map<?, ?>) object);
            }
            else if (object instanceof Collection<?>)
            {
                isEmpty = isExistEmptyCollection(tag, (Collection<?>) object);
            }
            else
            {
                if (object == null)
                {
                    Log.error(true, LOG_TAG, tag, "object is isNullOrEmptyObject");
                    return true;
                }
                continue;
            }
            
            if (isEmpty)
            {
                Log.error(true, LOG_TAG, tag, "object is isNullOrEmptyObject");
                return true;
            }
        }
        return false;
    }
    
    /**
     * Casts the object to the given class, or returns null if it is not an instance
     *
     * @param object       Modify object
     * @param classz filterClass
     * @return Modify as expected types
     */
    public static <T> T convertToGenerics(Object object, Class<T> classz)
    {
        // A null object is never an instance, so null input gives null. A mismatched type also
        // gives null rather than throwing.
        if ((classz != null) && (classz.isInstance(object)))
        {
            try
            {
                return classz.cast(object);
            }
            catch (ClassCastException e)
            {
                Log.error("CompatUtil", "ClassCastException convert error");
            }
        }
        return null;
    }
    
    /**
     *
     * Type conversion
     *
     * @param obj obj
     * @return int
     */
    public static int convertToInt(Object obj, int defaultVal)
    {
        if (null == obj)
        {
            return defaultVal;
        }
        
        // Only Integer and Long are recognised, and Short, Double, String and others give
        // defaultVal. Long values are narrowed to their low 32 bits.
        if (obj instanceof Integer)
        {
            return (Integer) obj;
        }
        
        if (obj instanceof Long)
        {
            return ((Long) obj).intValue();
        }
        
        return defaultVal;
    }
    
    /**
     *
     * Type conversion. Convert the object to int
     *
     * @param obj obj
     * @return int
     */
    public static int convertToIntDefaultMin(Object obj)
    {
        // Integer.MIN_VALUE marks "no value", so a real Integer.MIN_VALUE input cannot be told
        // apart from a failure.
        return convertToInt(obj, Integer.MIN_VALUE);
    }
    
    /**
     *
     * Type conversion
     *
     * @param obj obj
     * @return long
     */
    public static long convertToLong(Object obj, long defaultVal)
    {
        
        // A null object fails both checks and yields defaultVal.
        if (obj instanceof Integer)
        {
            return ((Integer) obj).longValue();
        }
        
        if (obj instanceof Long)
        {
            return (Long) obj;
        }
        
        return defaultVal;
    }
    
    /**
     *
     * Parses a boolean, returning the default value for empty input
     *
     * @param value value
     * @param defaultValue defaultValue
     * @return boolean
     */
    public static boolean getBoolean(String value, boolean defaultValue)
    {
        String tmpStr = value;
        if ((tmpStr == null) || tmpStr.trim().isEmpty())
        {
            return defaultValue;
        }
        
        tmpStr = tmpStr.trim();
        
        try
        {
            // Only "true" or "false" in any letter case is parsed. Other non-blank text such as "yes"
            // or "1" gives the default. Whitespace is trimmed first, so " TRUE " gives true.
            if ("true".equalsIgnoreCase(tmpStr) || "false".equalsIgnoreCase(tmpStr))
            {
                return Boolean.parseBoolean(tmpStr);
            }
        }
        catch (NumberFormatException e)
        {
            Log.error(true, LOG_TAG, "BooleanException NumberFormatException");
        }
        
        return defaultValue;
    }
    
    /**
     *
     * Invokes the first public method with the given name on the target
     *
     * @param objTarget
     *            objTarget
     * @param methodName
     *            methodName
     * @param args
     *            args
     * @return Result of the call, or null on failure
     */
    @SuppressWarnings("unused")
    @Nullable
    public static Object invoke(Object objTarget, String methodName, Object... args)
    {
        if (objTarget == null)
        {
            Log.warn(true, LOG_TAG, "invoke object", methodName, "failed");
            return null;
        }
        try
        {
            Class<?> cls = objTarget.getClass();
            // getMethods returns public methods, including inherited ones, in no specified order.
            // With overloads the method picked is therefore arbitrary, and parameter types are
            // never compared with args.
            Method[] methodArray = cls.getMethods();
            Method fetchmethod = null;
            for (Method method : methodArray)
            {
                if (method != null)
                {
                    if (StringUtil.isEquals(method.getName(), methodName))
                    {
                        fetchmethod = method;
                        break;
                    }
                }
            }
            if (fetchmethod == null)
            {
                Log.warn(true, LOG_TAG, "invoke object", methodName, "failed");
                return null;
            }
            // A wrong argument count or type surfaces as IllegalArgumentException, and exceptions
            // thrown by the target arrive wrapped in InvocationTargetException. Both are logged
            // and give null, just as a method returning null or void does.
            return fetchmethod.invoke(objTarget, args);
        }
        catch (IllegalArgumentException e)
        {
            Log.error(true, LOG_TAG, "invoke object", methodName, "failed");
        }
        catch (IllegalAccessException e)
        {
            Log.error(true, LOG_TAG, "invoke object", methodName, "failed");
        }
        catch (InvocationTargetException e)
        {
            Log.error(true, LOG_TAG, "invoke object", methodName, "failed");
        }
        catch (SecurityException e)
        {
            Log.error(true, LOG_TAG, "invoke object", methodName, "failed");
        }
        
        return null;
    }
}
