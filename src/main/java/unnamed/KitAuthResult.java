package unnamed;

import java.util.List;

/**
 * The cloud's answer to a kit authentication, token reset or token activation.
 */
public class KitAuthResult {
    public int retCode;

    public int status;

    public String newToken;

    public String tokenId;

    public String ticket;

    public TokenAuthInfo tokenAuthInfo;

    public AuthStats authStats;

    public int getRetCode() {
        return retCode;
    }

    public int getStatus() {
        return status;
    }

    public String getNewToken() {
        return newToken;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getTicket() {
        return ticket;
    }

    public TokenAuthInfo getTokenAuthInfo() {
        return tokenAuthInfo;
    }

    public AuthStats getAuthStats() {
        return authStats;
    }

    /**
     * The outcome of the compatibility check: 0 when the kit passes as it is, otherwise the
     * policies that decide it.
     */
    public static class AuthStats {
        public int resultCode;

        public List<KitPolicy> policies;

        public int getResultCode() {
            return resultCode;
        }

        public List<KitPolicy> getPolicies() {
            return policies;
        }
    }
}
