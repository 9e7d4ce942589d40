/*
 * Wraps a short action id in a ShortHolder and returns whatever the given function yields for it.
 */
package unnamed;

public final class ShortMessageInvoker {

    public static Object invokeWithCode(short actionId, ObjectFunction block) {
        return block.invoke(new ShortHolder(actionId));
    }
}
