package unnamed;

public interface ResultCodeListener {

    /**
     * This is the only abstract method, so a lambda can implement the interface.
     */
    void onResult(int result);

    /**
     * Called when no answer came in time; listeners that do not care keep this no-op.
     */
    default void onTimeout() {
    }
}
