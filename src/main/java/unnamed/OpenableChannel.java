/*
 * Contract for a channel that accepts offered items and can be opened, closed and checked for
 * readiness.
 */
package unnamed;

public interface OpenableChannel<T> {
    boolean offer(T obj);
    void close();
    boolean isClosed();
    boolean isOpen();
    void open();
    boolean isReady();
}
