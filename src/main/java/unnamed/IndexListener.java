package unnamed;

/**
 * A listener interface for receiving index-related events.
 *
 * @param <T> The type of elements in the indexed container.
 */
public interface IndexListener<T> {
    /**
     * Called when an element at a specific index has changed or a new element has been added at that index.
     *
     * @param index The index of the changed or added element.
     * @param val   The new value of the element at the given index.
     */
    void onIndexChanged(int index, T val);

    /**
     * Called when an element has been removed from a specific index.
     *
     * @param index The index of the removed element.
     */
    void onIndexRemoved(int index);
}
