/*
 * Logs only the exception's simple class name, appended to s, under s2.
 */
package unnamed;

public final class ExceptionTypeLogger
{
    public static void logException(final Exception ex, final String s, final String s2, final boolean b) {
        InfoLogUtil.log(s2, s.concat(ex.getClass().getSimpleName()), b);
    }
}
