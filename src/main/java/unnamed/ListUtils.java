/*
 * Reads the i-th element counting back from the end, so i = 1 gives the last element.
 */
package unnamed;

import java.util.ArrayList;

public final class ListUtils {
	public static Object getFromEnd(ArrayList array, int i)
	{
		return array.get(array.size()-i);

	}
}
