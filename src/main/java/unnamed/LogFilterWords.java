package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Words that FileLogger masks when a thread name contains one. The list starts empty; words are
 * added at run time.
 */
public class LogFilterWords {
    public static final List<String> words = new CopyOnWriteArrayList<>();
}
