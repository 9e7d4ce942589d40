/*
 * Interface that yields a SlotPair and accepts KeyGenerationParameters through setListener.
 */
package unnamed;

public interface AuthProvider {
    SlotPair getProvider();

    void setListener(KeyGenerationParameters keyGenerationParameters);
}
