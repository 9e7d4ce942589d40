/*
 * Appends a list's size and then the splitter to sbd, and passes sbd's whole text, not only the
 * new part, to j.h.
 */
package unnamed;

import java.util.List;

public final class ListLogUtil {

    public static void appendSizeAndLog(List list, StringBuilder sbd, String splitter) {
        sbd.append(list.size());
        sbd.append(splitter);
        org.apache.commons.compress.harmony.pack200.j.h(sbd.toString());
    }
}
