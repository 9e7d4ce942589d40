/*
 * Wraps a FrameLayout as a RecyclerView item holder; create builds a full-size container under the
 * given parent's context, and getFrameLayout returns it with its concrete type.
 */
package unnamed;
import androidx.core.view.ViewCompat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;

public final class FrameLayoutViewHolder extends RecyclerView.ViewHolder {

    public FrameLayoutViewHolder(@NonNull FrameLayout view) {
        super(view);
    }

    @NonNull
    public static FrameLayoutViewHolder create(@NonNull ViewGroup parent) {
        final FrameLayout layout = new FrameLayout(parent.getContext());
        layout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        // Each container gets a unique generated id, and state saving is switched off so its view
        // state is not saved or restored.
        layout.setId(ViewCompat.generateViewId());
        layout.setSaveEnabled(false);

        return new FrameLayoutViewHolder(layout);
    }

    @NonNull
    public FrameLayout getFrameLayout() {
        // Casts itemView, so holders built with the View constructor must be given a FrameLayout
        // or this throws ClassCastException.
        return (FrameLayout) itemView;
    }

    public FrameLayoutViewHolder(View view) {
        super(view);
    }
}
