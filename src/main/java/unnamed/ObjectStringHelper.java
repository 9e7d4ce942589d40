package unnamed;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class ObjectStringHelper {
    /**
     * A helper method to append the simple class name and hash code of an object to a string
     * builder, i.e. for {@code new Object()} this outputs {@code Object{<hash code>}; the brace
     * is left open.
     *
     * @param obj          The object to output class and hash code.
     * @param stringBuilder The stringBuilder to output to.
     */
    public static void appendSimpleClassAndHash(Object obj, StringBuilder stringBuilder) {
        // A null object is written as "null" with no brace.
        if (obj == null) {
            stringBuilder.append("null");
            return;
        }
        String simpleName = obj.getClass().getSimpleName();
        // Anonymous classes have an empty simple name, so the package is stripped from the full
        // name instead. For example, "a.b.Foo$1" becomes "Foo$1".
        if (simpleName.length() <= 0) {
            simpleName = obj.getClass().getName();
            final int idx = simpleName.lastIndexOf('.');
            if (idx > 0) {
                simpleName = simpleName.substring(idx + 1); // strip package name
            }
        }
        stringBuilder.append(simpleName);
        stringBuilder.append('{');
        // The identity hash ignores any overridden hashCode.
        stringBuilder.append(Integer.toHexString(System.identityHashCode(obj)));
    }
}
