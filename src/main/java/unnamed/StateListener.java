/*
 * Callback interface through which a source reports changes to a listener. These cover status,
 * state resets, links, frames, annotation lists, counts, items, levels, ranges, configuration and
 * attachments. The listener also hands back a Snapshot and is switched on or off with setActive.
 */
package unnamed;

import java.util.ArrayList;

public interface StateListener {
    void notifyStatusChanged(int mask, ValueType value, TypePair typePair);

    void notifyStateReset(int state);

    void notifyLinkUpdated(Entity entity, ValueType value0, ValueType value1);

    void notifyFrameReceived(Frame frame);

    void notifyListChanged(ArrayList<AnnotationValue> aList);

    void notifyCountChanged(int state);

    void notifyItemChanged(AnnotationValue aValue);

    void notifyCleared();

    /**
     * The only member that returns a value; the listener supplies a Snapshot instead of receiving
     * one.
     */
    Snapshot getSnapshot();

    void notifyPropertyChanged(Entity entity, int flag);

    void notifyExtendedUpdate(Entity entity, ValueType value0, ValueType value1, ValueType value2);

    void notifyLevelChanged(Entity entity, int level);

    void notifyRemoved(ValueType value);

    void notifyAttached(Entity entity, ValueType value);

    void setActive(boolean active);

    void notifyConfigChanged(Entity entity, Snapshot snapshot);

    void notifyRangeChanged(Entity entity, int start, int end);
}
