/*
 * Maps a RecyclerView to its adapter as a raw Function; the cast makes any other argument throw
 * ClassCastException.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import java.util.function.Function;

public final class RecyclerViewAdapterGetter implements Function {

    public RecyclerViewAdapterGetter() {
    }

    @Override
    public final Object apply(Object recyclerView) {
        return ((RecyclerView) recyclerView).getAdapter();
    }

    public RecyclerViewAdapterGetter(int i) {
    }
}
