/*
 * Resolves every name to SLF4J's shared no-op logger, so all logging through it is discarded.
 */
package unnamed;

import org.slf4j.helpers.NOPLogger;

public class NopLoggerFactory implements StringResolver {

    public NopLoggerFactory() {
    }

    @Override
    public org.slf4j.Logger resolve(String s) {
        return NOPLogger.NOP_LOGGER;
    }

    public NopLoggerFactory(int i) {
    }

}
