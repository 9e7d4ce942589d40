/*
 * Provides static hooks for state, code, level and name changes plus reset and release calls, and
 * each of them does nothing when called.
 */
package unnamed;

public class NoOpActions
{
    public static void onStateChanged(int state)
    {
        // NO-OP
    }

    public static void onCodeChanged(int code)
    {
        // NO-OP
    }

    public static void resetAll()
    {
        // NO-OP
    }

    public static void onLevelChanged(int level)
    {
        // NO-OP
    }

    public static void releaseAll()
    {
        // NO-OP
    }

    public static void onNameChanged(String name)
    {
        // NO-OP
    }
}
