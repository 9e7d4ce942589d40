/*
 * Creates typefaces on API 28 and later. A single font family object goes into a one-element array
 * and is passed through reflection to Typeface's createFromFamiliesWithDefault, with "sans-serif"
 * as the fallback family and -1 for both int arguments. Weight and italic variants instead use the
 * public Typeface.create.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
@RequiresApi(28)
public class TypefaceCompatApi28Impl extends TypefaceCompatBaseImpl {
    public static final String CREATE_FROM_FAMILIES_METHOD = "createFromFamiliesWithDefault";
    public static final int NO_WEIGHT = -1;
    public static final String DEFAULT_FAMILY = "sans-serif";

    public TypefaceCompatApi28Impl() {
    }

    // Typeface.createFromFamiliesWithDefault(FontFamily[], String, int, int) is hidden, so it is looked up by reflection.
    @Override
    public Method getCreateFromFamiliesMethod(Class<?> familyArray) throws NoSuchMethodException {
        Class asList = Typeface.class;
        // A throwaway one-element array is built only to get the array Class that the method
        // lookup needs as its first parameter type.
        Object instances = Array.newInstance(familyArray, 1);
        Method method = asList.getDeclaredMethod(CREATE_FROM_FAMILIES_METHOD, new Class[]{instances.getClass(), String.class, Integer.TYPE, Integer.TYPE});
        // setAccessible allows the later invoke call to bypass the method's access check.
        method.setAccessible(true);
        return method;
    }

    @NonNull
    @Override
    public Typeface createWeightStyle(@NonNull Context context, @NonNull Typeface base, int weight, boolean italic) {
        // Typeface.create(Typeface, int, boolean) is public from API 28, so reflection is not
        // needed here.
        return Typeface.create(base, weight, italic);
    }

    @Override
    public Typeface createFromFamilyObject(Object family) {
        try {
            // fontFamilyClass and createFromFamiliesMethod are not declared in this class, so they
            // come from TypefaceCompatBaseImpl.
            Object array = Array.newInstance(fontFamilyClass, 1);
            Array.set(array, 0, family);
            // The target method is static, so the receiver is null, and -1 (NO_WEIGHT) fills both
            // int arguments.
            return (Typeface) createFromFamiliesMethod.invoke(null, new Object[]{array, DEFAULT_FAMILY, -1, -1});
        } catch (IllegalAccessException | InvocationTargetException e) {
            // Reflection failures are rethrown unchecked, so callers see a RuntimeException
            // wrapping the original cause.
            throw new RuntimeException(e);
        }
    }

    public TypefaceCompatApi28Impl(int unused) {
    }
}
