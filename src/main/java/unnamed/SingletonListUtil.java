package unnamed;

import java.util.ArrayList;

/**
 * Builds a mutable ArrayList that holds only the one given string.
 */
public final class SingletonListUtil {
    public static ArrayList<String> singletonArrayList(String item) {
        ArrayList<String> list = new ArrayList<>();
        list.add(item);
        return list;
    }
}
