package unnamed;

import androidx.annotation.RequiresApi;
import androidx.annotation.NonNull;
import androidx.annotation.DoNotInline;
import android.widget.ListView;

/**
 * ListView Compat
 */
public final class ListViewCompat {
    /**
     * @param view   list view
     * @param amount amount
     * @return whether the list can scroll
     */
    public static boolean canScrollList(@NonNull ListView view, int amount) {
        // Calls the API 19 helper with no version check, so callers must already run on API 19 or
        // later.
        return ListViewApi19.canScrollList(view, amount);
    }

    /**
     * @param view   list view
     * @param amount amount
     */
    public static void scrollListBy(@NonNull ListView view, int amount) {
        ListViewApi19.scrollListBy(view, amount);
    }

    @RequiresApi(19)
    public static class ListViewApi19 {
        @DoNotInline
        public static boolean canScrollList(ListView listView, int direction) {
            return listView.canScrollList(direction);
        }

        @DoNotInline
        public static void scrollListBy(ListView listView, int y) {
            listView.scrollListBy(y);
        }
    }
}
