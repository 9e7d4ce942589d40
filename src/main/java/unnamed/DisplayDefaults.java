/*
 * Holds shared default values as interface fields, which are implicitly public, static and final:
 * boxed Integer and Float numbers, empty PointF instances, a ColorFilter, an empty Integer array,
 * the default Typeface, a one-pixel ALPHA_8 Bitmap, a text value and a Path. None is a
 * compile-time constant, so the first read of any field initializes the whole interface, including
 * creating the Bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Typeface;

public interface DisplayDefaults {
    public static final Integer INT_1 = 1;
    public static final Integer INT_2 = 2;
    public static final Integer INT_3 = 3;
    public static final Integer INT_4 = 4;
    public static final Integer INT_5 = 5;
    /**
     * Each PointF is one instance shared by every user, so writing its x or y changes it for all
     * readers.
     */
    PointF POINT_F = new PointF();
    PointF POINT_G = new PointF();
    Float FLOAT_15 = Float.valueOf(15.0f);
    Float FLOAT_16 = Float.valueOf(16.0f);
    Float FLOAT_17 = Float.valueOf(17.0f);
    PointF POINT_K = new PointF();
    PointF POINT_L = new PointF();
    Float FLOAT_ZERO_ALIAS_1 = Float.valueOf(0.0f);
    PointF POINT_N = new PointF();
    DisplayValue DISPLAY_VALUE = new DisplayValue();
    Float FLOAT_ONE = 1.0f;
    /**
     * Interface fields initialize in textual order, so FLOAT_ZERO_ALIAS_1 must stay declared above
     * this; both names then refer to the same Float object.
     */
    Float DEFAULT_ZERO
        = FLOAT_ZERO_ALIAS_1;
    Float DEFAULT_ZERO_ALIAS
        = DEFAULT_ZERO;
    public static final Float FLOAT_2 = 2.0f;
    public static final Float FLOAT_3 = 3.0f;
    public static final Float FLOAT_4 = 4.0f;
    public static final Float FLOAT_5 = 5.0f;
    public static final Float FLOAT_6 = 6.0f;
    public static final Float FLOAT_7 = 7.0f;
    public static final Float FLOAT_8 = 8.0f;
    public static final Float FLOAT_9 = 9.0f;
    public static final Float FLOAT_10 = 10.0f;
    public static final Float FLOAT_11 = 11.0f;
    public static final Float FLOAT_12 = 12.0f;
    Float FLOAT_12_1 = 12.1f;
    public static final Float FLOAT_13 = 13.0f;
    public static final Float FLOAT_14 = 14.0f;
    /**
     * These refer to the same objects as FLOAT_15 to FLOAT_17, so == between each pair is true.
     */
    Float ALIAS_FLOAT_15 = FLOAT_15;
    Float ALIAS_FLOAT_16 = FLOAT_16;
    Float ALIAS_FLOAT_17 = FLOAT_17;
    public static final Float FLOAT_18 = 18.0f;
    ColorFilter COLOR_FILTER = new ColorFilter();
    /**
     * A zero-length array has no elements to change, so sharing it is harmless.
     */
    Integer[] INTEGER_ARRAY = new Integer[0];
    Typeface TYPEFACE_DEFAULT = Typeface.DEFAULT;
    /**
     * Created when the interface initializes, so any field read needs the Android graphics
     * runtime.
     */
    Bitmap BITMAP_ONE_PIXEL = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
    CharSequence DYNAMIC_TEXT = "dynamic_text";
    Path PATH = new Path();
}
