package unnamed;

/**
 * Generic change listener interface.
 * @param <T> Type of data that we listen for changes to.
 */
public interface ChangeListener<T> {
    /** Notification of an update. */
    void onChanged(T updated);
}
