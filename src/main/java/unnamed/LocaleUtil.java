package unnamed;

/**
 * The name under which the framework's language callers use LocaleUtil2.
 */
public class LocaleUtil extends LocaleUtil2 {
}
