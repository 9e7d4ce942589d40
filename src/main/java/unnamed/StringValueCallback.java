package unnamed;

/**
 * Has a single method, so a lambda can implement it.
 */
public interface StringValueCallback {

    /**
     * Receives a string value.
     * 
     * @param value the value
     */
    public void onValue(String value);
}
