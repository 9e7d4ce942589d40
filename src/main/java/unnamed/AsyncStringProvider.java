package unnamed;

/**
 * Yields a string through the returned AbstractTask; each implementation decides what the flag means.
 */
public interface AsyncStringProvider {
    AbstractTask<String> fetch(boolean flag);
}
