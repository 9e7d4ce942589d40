/*
 * Displays text in upper case, using the locale read from the context's configuration when the
 * object is built. The locale is captured once, so a later locale change does not reach an
 * existing instance. Focus changes have no effect.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.annotation.RestrictTo;

import java.util.Locale;

/**
 * 使用当前区域设置将文本转换为全大写。
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class LocaleCapsTransformation implements TransformationMethod {

    public Locale locale;

    /**
     * @param context 我们用来确定区域设置的上下文。
     */
    public LocaleCapsTransformation(Context context) {
        locale = context.getResources().getConfiguration().locale;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // Null passes through as null. Because of toString, any spans on the source are dropped
        // from the shown text.
        return (source != null) ? source.toString().toUpperCase(locale) : null;
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused,
            int direction, Rect previouslyFocusedRect) {
        // No action needed here.
    }

}
