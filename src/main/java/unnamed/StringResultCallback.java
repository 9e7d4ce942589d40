package unnamed;

/**
 * Callback delivering a single string result; it also is a ResultCodeListener.
 */
public interface StringResultCallback extends ResultCodeListener {
    void onResult(String result);
}
