package unnamed;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Products whose auth code is already at hand, so that registration need not fetch one from the
 * cloud. Nothing records a product yet: every registration fetches its auth code.
 */
public final class AuthCodeStatusManager {
    private static final AuthCodeStatusManager INSTANCE = new AuthCodeStatusManager();

    private final Set<String> readyProducts = ConcurrentHashMap.newKeySet();

    private AuthCodeStatusManager() {
    }

    public static AuthCodeStatusManager getInstance() {
        return INSTANCE;
    }

    public boolean isAuthCodeReady(String productId) {
        return productId != null && readyProducts.contains(productId);
    }
}
