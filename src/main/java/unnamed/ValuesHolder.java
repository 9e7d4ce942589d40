/*
 * Stores keyframes for values of type V and serves them through KeyframeProvider; a single value
 * becomes a one-element immutable list.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class ValuesHolder<V, O> implements KeyframeProvider<V, O> {
    public final List<Keyframe<V>> values;

    public ValuesHolder(V v) {
        this(Collections.singletonList(new Keyframe<>(v)));
    }

    /**
     * The list is kept as given, not copied, so later changes to it show through getKeyframes.
     */
    public ValuesHolder(List<Keyframe<V>> list) {
        this.values = list;
    }

    @Override
    public List<Keyframe<V>> getKeyframes() {
        return this.values;
    }

    @Override
    public boolean hasKeyframes() {
        if (this.values.isEmpty() || (this.values.size() == 1 && this.values.get(0).isHold())) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // An empty list yields an empty string.
        StringBuilder builder = new StringBuilder();
        if (!this.values.isEmpty()) {
            builder.append("values=");
            builder.append(Arrays.toString(this.values.toArray()));
        }
        return builder.toString();
    }
}
