/*
 * Long-click listener that consumes every long click without acting on it; both constructors do
 * nothing.
 */
package unnamed;

import android.view.View;

public final class LongClickHandler implements View.OnLongClickListener {
    public LongClickHandler() {
    }

    @Override
    public final boolean onLongClick(View view) {
        return true;
    }

    public LongClickHandler(int i) {
    }
}
