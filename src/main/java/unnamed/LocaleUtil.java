package unnamed;

/**
 * The name under which the framework's language callers use BaseLocaleUtil.
 */
public class LocaleUtil extends BaseLocaleUtil {
}
