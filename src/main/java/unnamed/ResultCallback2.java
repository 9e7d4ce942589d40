package unnamed;

/**
 * Callback delivering a single string result; it also is a ResultCodeListener.
 */
public interface ResultCallback2 extends ResultCodeListener {
    void onResult(String result);
}
