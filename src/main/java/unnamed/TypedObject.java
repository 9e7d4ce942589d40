/*
 * Pairs each value with a Class: fromArrays zips parallel type and value arrays into TypedObject
 * arrays, and values and types split them back apart.
 */
package unnamed;

import android.util.Log;

public class TypedObject {
    public static final String TAG = "CtrlBus";
    public Object value;
    public Class<?> type;

    public TypedObject(Object value, Class<?> type) {
        this.value = value;
        this.type = type;
    }

    public static TypedObject empty() {
        return new TypedObject(null, null);
    }

    public static TypedObject[] fromArrays(Class<?>[] types, Object[] values) {
        // Null arrays or unequal lengths are logged and give an empty array rather than an
        // exception, so two types with three values yield length 0.
        if (types == null || values == null || types.length != values.length) {
            Log.e(TAG, "null object array");
            return new TypedObject[0];
        }
        TypedObject[] result = new TypedObject[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = new TypedObject(values[i], types[i]);
        }
        return result;
    }

    public static Object[] values(TypedObject[] tos) {
        if (tos == null) {
            Log.e(TAG, "null typed object array");
            return new Object[0];
        }
        Object[] result = new Object[tos.length];
        for (int i = 0; i < tos.length; i++) {
            // Elements must be non-null; a null entry throws NullPointerException here and in
            // types.
            result[i] = tos[i].value;
        }
        return result;
    }

    public static Class<?>[] types(TypedObject[] tos) {
        if (tos == null) {
            Log.e(TAG, "null typed object array");
            return new Class<?>[0];
        }
        Class<?>[] result = new Class[tos.length];
        for (int i = 0; i < tos.length; i++) {
            result[i] = tos[i].type;
        }
        return result;
    }
}
