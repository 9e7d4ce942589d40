package unnamed;

/**
 * The name under which the open API and the service binders use ConfigManager3, the privacy sign
 * manager; its single instance is ConfigManager3.getInstance().
 */
public class PrivacySignManager extends ConfigManager3 {
}
