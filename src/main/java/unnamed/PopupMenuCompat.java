package unnamed;

import androidx.annotation.RequiresApi;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import androidx.annotation.DoNotInline;
import android.view.View;
import android.widget.PopupMenu;

/**
 * Helper for accessing features in {@link PopupMenu} in a backwards compatible fashion.
 *
 */
public final class PopupMenuCompat {

    /**
     * Returns a {@link View.OnTouchListener} which allows the given {@link PopupMenu} to be dragged
     * open.
     *
     * @param popupMenu the {@link PopupMenu} to access the drag listener for.
     */
    @Nullable
    public static View.OnTouchListener getDragToOpenListener(@NonNull Object popupMenu) {
        // The argument must be a PopupMenu or the cast throws ClassCastException; the call goes
        // through the nested class marked for API 19.
        return PopupMenuApi19.getDragToOpenListener((PopupMenu) popupMenu);
    }

    @RequiresApi(19)
    public static class PopupMenuApi19 {
        @DoNotInline
        public static View.OnTouchListener getDragToOpenListener(PopupMenu popupMenu) {
            return popupMenu.getDragToOpenListener();
        }
    }
}
