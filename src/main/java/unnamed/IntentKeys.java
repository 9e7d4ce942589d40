/*
 * Gathers string key names, each constant holding its key text, for namespace, intent,
 * identifiers, entity ids, version, renewal and several info sections.
 */
package unnamed;

public class IntentKeys {
    public static final String namespaceKey = "namespace";
    public static final String intentKey = "intent";
    public static final String nameKey = "name";
    public static final String identifierKey = "identifier";
    /**
     * identifierKey and identifiersKey differ only by the trailing "s", so the two are easy to
     * confuse.
     */
    public static final String identifiersKey = "identifiers";
    public static final String entityIdsKey = "entityIds";
    public static final String intentVersionKey = "intentVersion";
    public static final String intentActionInfoKey = "intentActionInfo";
    public static final String intentEntityInfoKey = "intentEntityInfo";
    public static final String intentServiceInfoKey = "intentServiceInfo";
    public static final String customFormInfoKey = "customFormInfo";
    public static final String intentTargetInfoKey = "intentTargetInfo";
    public static final String renewKey = "renew";
}
