package unnamed;

/**
 * Has a single abstract method, so a lambda can implement it.
 */
public interface ResultListener3 {

    /**
     * Receives a result.
     *
     * @param copyResult The {@link IdentifiedPayload} holding the result.
     */
    void onResult(IdentifiedPayload copyResult);


}
