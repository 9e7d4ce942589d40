package unnamed;

/**
 * Logging interface.
 */
public interface HubLogSink {
    /**
     * Record a debug level message.
     *
     * @param message The log message to record
     * @param params Supplemental parameters
     */
    void debug(String message, Object... params);

    /**
     * Record an error level message.
     *
     * @param message The log message to record
     * @param params Supplemental parameters
     */
    void error(String message, Object... params);

    /**
     * Record an info level message.
     *
     * @param message The log message to record
     * @param params Supplemental parameters
     */
    void info(String message, Object... params);

    /**
     * Record a warn level message.
     *
     * @param message The log message to record
     * @param params Supplemental parameters
     */
    void warn(String message, Object... params);
}
