/*
 * Holds a fixed warning text for a server being accessed too many times.
 */
package unnamed;

public class ServerLimitMessages {
    public static final String TOO_MANY_REQUESTS_MESSAGE = "attention! access server too many times.";
}
