package unnamed;

/**
 * String resolver
 */
public interface StringResolver {
    /**
     * @param s string
     * @return logger
     */
    Logger2 resolve(String s);
}
