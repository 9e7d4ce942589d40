package unnamed;

import android.view.View;

/**
 * Callback of view
 */
public interface ViewListener {
    /**
     * Called on view
     *
     * @param view the view
     */
    void onView(@ga6 View view);
}
