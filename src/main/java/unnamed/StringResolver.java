package unnamed;

/**
 * String resolver
 */
public interface StringResolver {
    /**
     * @param s string
     * @return logger
     */
    org.slf4j.Logger resolve(String s);
}
