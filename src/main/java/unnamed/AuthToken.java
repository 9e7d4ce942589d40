package unnamed;

/**
 * An access token from the auth service and the absolute time in epoch milliseconds when it
 * expires.
 */
public class AuthToken {
    public String accessToken;

    public long expireTime;

    public String getAccessToken() {
        return accessToken;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expireTime;
    }
}
