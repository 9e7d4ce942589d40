/*
 * Static logging front end that sends every call to one shared, replaceable Logger5, which starts
 * out as a WarnOnceLogger.
 */
package unnamed;

public class LogFacade {
    public static Logger5 logger = new WarnOnceLogger(0);

    public static void debug(String message) {
        logger.debug(message);
    }

    public static void debugWithThrowable(String message, Throwable throwable) {
        logger.debug(message, throwable);
    }

    public static void errorWithThrowable(String message, Throwable throwable) {
        logger.error(message, throwable);
    }

    /**
     * Replaces the shared logger used by every later call through this class.
     */
    public static void setLogger(Logger5 logger2) {
        logger = logger2;
    }

    public static void info(String message) {
        logger.info(message);
    }

    public static void warnWithThrowable(String message, Throwable throwable) {
        logger.warn(message, throwable);
    }
}
