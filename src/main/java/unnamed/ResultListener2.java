package unnamed;

public interface ResultListener2 {

    /**
     * This is the only abstract method, so a lambda can implement the interface.
     */
    void onResult(int result);

}
