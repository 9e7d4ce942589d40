/*
 * Callback interface adding attach, detach and untyped event notifications to AddCallback.
 */
package unnamed;

public interface SubsystemListener extends AddCallback {
    void onAttach();

    void onDetach();

    void onEvent(Object payload);
}
