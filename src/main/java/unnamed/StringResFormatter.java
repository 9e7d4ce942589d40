package unnamed;

import android.content.Context;

/**
 * Appends a string resource to the text already in the builder and gives the whole text.
 */
public final class StringResFormatter {
    private StringResFormatter() {
    }

    public static String format(Context context, int resId, StringBuilder builder) {
        return builder.append(context.getString(resId)).toString();
    }

    public static String appendString(Context context, int resId, StringBuilder builder) {
        return format(context, resId, builder);
    }

    public static String appendResString(Context context, int resId, StringBuilder builder) {
        return format(context, resId, builder);
    }
}
