package unnamed;

import org.slf4j.Marker;

/**
 * Logger that is given the caller's class name and a numeric level.
 */
public interface LogSink extends org.slf4j.Logger {
    /**
     * Levels are spaced by 10, and a higher value is more severe: trace 0 up to error 40.
     */
    int LEVEL_TRACE = 0;
    int LEVEL_DEBUG = 10;
    int LEVEL_INFO = 20;
    int LEVEL_WARN = 30;
    int LEVEL_ERROR = 40;

     void logMessage(Marker marker, String callerFQCN, int level/* LEVEL_INFO|LEVEL_WARN|ETC */,
                           String messagePattern, Object[] arguments, Throwable t);
}
