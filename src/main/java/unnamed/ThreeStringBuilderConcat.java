/*
 * Static helpers for joining values. concat with three strings returns a String. concat with two
 * objects returns a StringBuilder for further appending. The five other two-argument methods
 * delegate to it unchanged.
 */
package unnamed;

public final class ThreeStringBuilderConcat
{
    /**
     * Вернет конкатенацию строк
     */
    public static String concat(String str1, String str2, String str3)
    {
        // A null str1 makes this constructor throw NullPointerException. A null str2 or str3 is
        // appended as "null".
        StringBuilder sb = new StringBuilder(str1);
        sb.append(str2);
        sb.append(str3);

        return sb.toString();
    }

    /**
     * A new StringBuilder holding the two texts, for the caller to go on appending to.
     */
    public static StringBuilder concat(Object first, Object second)
    {
        // append(Object) uses String.valueOf, so a null argument becomes the text "null" rather
        // than throwing.
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder builderOf(Object first, Object second)
    {
        return concat(first, second);
    }

    public static StringBuilder join(Object first, Object second)
    {
        return concat(first, second);
    }

    public static StringBuilder joinToBuilder(Object first, Object second)
    {
        return concat(first, second);
    }

    public static StringBuilder newBuilder(Object first, Object second)
    {
        return concat(first, second);
    }

    public static StringBuilder startBuilder(Object first, Object second)
    {
        return concat(first, second);
    }
}
