package unnamed;

/**
 * The name under which the account and market callers use AbstractTask; every TaskImpl is one.
 */
public abstract class Task<TResult> extends AbstractTask<TResult> {
}
