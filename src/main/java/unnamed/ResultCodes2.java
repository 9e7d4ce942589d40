/*
 * Holds two public int constants with consecutive values.
 */
package unnamed;

public class ResultCodes2 {
    public static final int CODE_FIRST = 100001;

    public static final int CODE_SECOND = 100002;
}
