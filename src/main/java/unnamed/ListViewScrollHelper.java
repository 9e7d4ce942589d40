/*
 * Adapts a ListView to the ft base class. l passes only the vertical delta, together with the
 * list, to rc5.a.b; a always returns false; b reports whether the list can still move in a
 * direction, and zero or an empty list gives false.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.widget.ListView;

public class ListViewScrollHelper extends ft {
    public final ListView listView;

    public ListViewScrollHelper(@NonNull ListView src) {
        super(src);
        this.listView = src;
    }

    @Override
    public void l(int deltaX, int deltaY) {
        rc5.a.b(this.listView, deltaY);
    }

    @Override
    public boolean a(int direction) {
        return false;
    }

    @Override
    public boolean b(int direction) {
        ListView target = this.listView;
        int itemCount = target.getCount();
        if (itemCount == 0) {
            return false;
        }
        int childCount = target.getChildCount();
        int firstPosition = target.getFirstVisiblePosition();
        // One past the last visible index: first visible 15 with 5 children gives 20, which with
        // 20 items means the last item is on screen.
        int lastPosition = firstPosition + childCount;
        if (direction > 0) {
            if (lastPosition >= itemCount && target.getChildAt(childCount - 1).getBottom() <= target.getHeight()) {
                return false;
            }
        } else if (direction >= 0) {
            return false;
        } else {
            if (firstPosition <= 0 && target.getChildAt(0).getTop() >= 0) {
                return false;
            }
        }
        return true;
    }
}
