/*
 * Draws a RecyclerView item during a touch gesture by moving it to the gesture offset and, while
 * the gesture is active, raising it above its siblings. onDraw keeps the item's original elevation
 * in a view tag under ELEVATION_TAG_ID, and only sets it when the tag is absent, so the lift
 * happens once. clearView restores that elevation and clears the tag, so it must run before a
 * later gesture can lift the item again.
 */
package unnamed;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DefaultItemTouchUi implements ItemTouchUi {
    /**
     * Shared instance; the class keeps no fields, so one object can serve any number of lists.
     */
    public static final ItemTouchUi DEFAULT = new DefaultItemTouchUi(0);

    public DefaultItemTouchUi() {
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView recyclerView, View itemView, float dX, float dY,
                       int actionState, boolean isCurrentlyActive) {
        if (isCurrentlyActive) {
            Object originalElevation = itemView.getTag(ResourceIds11.DrawableIds.ELEVATION_TAG_ID);

            // Lift the dragged item above its siblings and remember its elevation for clearView.
            if (originalElevation == null) {
                originalElevation = ViewCompat.getElevation(itemView);
                // Example: siblings at elevation 2 and 4 give the dragged item 5, so it draws over
                // them; the dragged item's own elevation is left out of the search.
                float newElevation = 1.0F + findMaxElevation(recyclerView, itemView);
                ViewCompat.Api21Impl.setElevation(itemView, newElevation);
                itemView.setTag(ResourceIds11.DrawableIds.ELEVATION_TAG_ID, originalElevation);
            }
        }

        itemView.setTranslationX(dX);
        itemView.setTranslationY(dY);
    }

    public static float findMaxElevation(RecyclerView recyclerView, View itemView) {
        int childCount = recyclerView.getChildCount();
        float max = 0.0F;

        for (int i = 0; i < childCount; ++i) {
            View child = recyclerView.getChildAt(i);
            if (child != itemView) {
                float elevation = ViewCompat.getElevation(child);
                if (elevation > max) {
                    max = elevation;
                }
            }
        }

        return max;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
    }

    @Override
    public void clearView(View view) {
        Object tag = view.getTag(ResourceIds11.DrawableIds.ELEVATION_TAG_ID);
        // The tag holds a Float boxed from the view's elevation. When it is absent, as after an
        // earlier clearView, elevation is left as it is and only the translation is reset.
        if (tag instanceof Float) {
            ViewCompat.setElevation(view, (Float) tag);
        }

        view.setTag(ResourceIds11.DrawableIds.ELEVATION_TAG_ID, null);
        view.setTranslationX(0.0F);
        view.setTranslationY(0.0F);
    }

    @Override
    public void onSelected(View view) {
    }

    public DefaultItemTouchUi(int i) {
    }
}
