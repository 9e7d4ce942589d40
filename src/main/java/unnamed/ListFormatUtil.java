/*
 * Appends a list's string form and then a separator to the builder, and returns everything the
 * builder holds, including any earlier text.
 */
package unnamed;

import java.util.List;

public final class ListFormatUtil
{
    public static String format(StringBuilder contents, List list, String separator)
    {
        contents.append(list);
        contents.append(separator);
        return contents.toString();
    }
}
