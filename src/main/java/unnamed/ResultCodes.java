/*
 * Integer result codes: 0 means success, 1 means failure.
 */
package unnamed;

public class ResultCodes {
    public static final int FAILURE = 1;
    public static final int SUCCESS = 0;
}
