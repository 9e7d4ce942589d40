/*
 * Callback that receives a single result of type T.
 */
package unnamed;

public interface TypedResultCallback<T> {
    void onResult(T t);
}
