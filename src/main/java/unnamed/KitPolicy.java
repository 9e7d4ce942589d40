package unnamed;

/**
 * The cloud's policy for one kit: "pass", "alert" or "deny".
 */
public class KitPolicy {
    public String kitName;

    public String policy;

    public String getKitName() {
        return kitName;
    }

    public String getPolicy() {
        return policy;
    }
}
