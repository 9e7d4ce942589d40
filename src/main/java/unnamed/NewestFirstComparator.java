/*
 * Orders File objects by last-modified time, newest first; neither constructor keeps state.
 */
package unnamed;

import java.io.File;
import java.nio.file.FileStore;
import java.util.Comparator;

public class NewestFirstComparator
    implements Comparator
{
    public NewestFirstComparator(FileStore store) {}

    @Override
    public int compare(Object o1, Object o2)
    {
        File f1 = (File)o1;
        File f2 = (File)o2;
        long lm1 = f1.lastModified();
        long lm2 = f2.lastModified();
        long result = lm1 - lm2;
        // A positive difference means o1 is newer, so it sorts first; comparing signs avoids
        // truncating the long to int.
        return result > 0 ? -1 : ((result == 0) ? 0 : 1);
    }

    public NewestFirstComparator() {}
}
