package unnamed;

import androidx.annotation.NonNull;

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
    void onView(@NonNull View view);
}
