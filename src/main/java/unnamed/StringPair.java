/*
 * An immutable holder for two strings; the non-null rule is only an annotation and is not checked
 * at runtime.
 */
package unnamed;

import androidx.annotation.NonNull;

/**
 * 两个不为空的 String 成对保存
 */
public class StringPair {

    public final String first;
    public final String second;

    public StringPair(@NonNull String first, @NonNull String second) {
        this.first = first;
        this.second = second;
    }

}
