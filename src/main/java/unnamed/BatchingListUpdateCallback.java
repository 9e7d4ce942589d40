package unnamed;

import androidx.annotation.NonNull;

/**
 * Coalesces consecutive adjacent inserts, removes or same-payload changes into one call on the
 * wrapped callback. A pending event is held until a different event arrives or dispatchLastEvent
 * runs, so callers must call it when done.
 */
public class BatchingListUpdateCallback implements ListUpdateCallback {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_ADD = 1;
    public static final int TYPE_REMOVE = 2;
    public static final int TYPE_CHANGE = 3;

    public final ListUpdateCallback wrapped;
    public int lastEventType = TYPE_NONE;
    public int lastEventPosition = -1;
    public int lastEventCount = -1;
    public Object lastEventPayload = null;

    public BatchingListUpdateCallback(@NonNull ListUpdateCallback wrapped) {
        this.wrapped = wrapped;
    }

    /**
     * Batches the call and dispatches after a call to a different event type,
     * {@link #dispatchLastEvent()} is called or the first time that a position unrelated event is
     * received.
     */
    @Override
    public void onInserted(int position, int count) {
        // Merges when the new insert starts inside or right after the pending range. For example,
        // pending 3 count 2 plus insert at 5 count 1 gives 3 count 3.
        if (lastEventType == TYPE_ADD && position >= lastEventPosition
                && position <= lastEventPosition + lastEventCount) {
            lastEventCount += count;
            lastEventPosition = Math.min(position, lastEventPosition);
            return;
        }
        dispatchLastEvent();
        lastEventPosition = position;
        lastEventCount = count;
        lastEventType = TYPE_ADD;
    }

    /**
     * Batches the call and dispatches after a call to a different event type,
     * {@link #dispatchLastEvent()} is called or the first time that a position unrelated event is
     * received.
     */
    @Override
    public void onRemoved(int position, int count) {
        // Merges when the pending removal's start lies within the new removed range. For example,
        // pending 5 count 2 plus remove at 3 count 2 gives 3 count 4.
        if (lastEventType == TYPE_REMOVE && lastEventPosition >= position
                && lastEventPosition <= position + count) {
            lastEventCount += count;
            lastEventPosition = position;
            return;
        }
        dispatchLastEvent();
        lastEventPosition = position;
        lastEventCount = count;
        lastEventType = TYPE_REMOVE;
    }

    /**
     * Dispatches any pending batched event, then forwards the move to the wrapped callback.
     */
    @Override
    public void onMoved(int fromPosition, int toPosition) {
        // Moves are never batched. Flushing first keeps any pending event ahead of the move.
        dispatchLastEvent();
        wrapped.onMoved(fromPosition, toPosition);
    }

    /**
     * Batches the call and dispatches after a call to a different event type,
     * {@link #dispatchLastEvent()} is called or the first time that an position unrelated event is
     * received.
     */
    @Override
    public void onChanged(int position, int count, Object payload) {
        // Ranges must overlap or touch, and payloads must be the same reference, not merely equal.
        if (lastEventType == TYPE_CHANGE &&
                !(position > lastEventPosition + lastEventCount
                        || position + count < lastEventPosition || lastEventPayload != payload)) {
            // take potential overlap into account
            int previousEnd = lastEventPosition + lastEventCount;
            lastEventPosition = Math.min(position, lastEventPosition);
            // Pending 2 count 3 plus change at 4 count 4 gives end max(5, 8), so 2 count 6.
            lastEventCount = Math.max(previousEnd, position + count) - lastEventPosition;
            return;
        }
        dispatchLastEvent();
        lastEventPosition = position;
        lastEventCount = count;
        lastEventPayload = payload;
        lastEventType = TYPE_CHANGE;
    }

    /**
     * Dispatches the last batched event to the wrapped callback and resets the internal state.
     */
    public void dispatchLastEvent() {
        if (lastEventType == TYPE_NONE) {
            return;
        }
        switch (lastEventType) {
            case TYPE_ADD:
                wrapped.onInserted(lastEventPosition, lastEventCount);
                break;
            case TYPE_REMOVE:
                wrapped.onRemoved(lastEventPosition, lastEventCount);
                break;
            case TYPE_CHANGE:
                wrapped.onChanged(lastEventPosition, lastEventCount, lastEventPayload);
                break;
        }
        // Position and count stay stale but are only read once the type matches again.
        lastEventPayload = null;
        lastEventType = TYPE_NONE;
    }
}
