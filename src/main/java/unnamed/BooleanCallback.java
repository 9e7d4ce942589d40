package unnamed;

/**
 * Receives one yes/no result.
 */
public interface BooleanCallback {
    void onResult(boolean result);
}
