package unnamed;

/**
 * The name under which the account and market callers use Task3; every TaskImpl is one.
 */
public abstract class Task<TResult> extends Task3<TResult> {
}
