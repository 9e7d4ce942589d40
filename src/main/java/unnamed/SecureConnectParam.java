package unnamed;

/**
 * What a secure connection to a speaker is set up with: the PIN that the device speaks.
 */
public class SecureConnectParam {
    public String pin;

    public String getPin() {
        return pin;
    }
}
