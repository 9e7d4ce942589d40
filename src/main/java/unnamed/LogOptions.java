package unnamed;

import java.io.PrintStream;

/**
 * Options for logging
 */
public class LogOptions {

    /** The log level. */
    public int level = 2;

    /** Verbose mode. */
    public boolean verbose = false;

    public boolean enabled = true;

    public boolean strict = false;

    /**
     * Not initialised, so false by Java default. The other fields start at level 2, enabled,
     * printing to standard error.
     */
    public boolean quiet;

    public String prefix = null;

    public String suffix = null;

    public PrintStream output = System.err;
}
