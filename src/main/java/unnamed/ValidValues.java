/*
 * isValid accepts only 0 and 1; 2 or -1 return false.
 */
package unnamed;

public class ValidValues {
  public static final int FIRST = 0;
  public static final int SECOND = 1;

  public static boolean isValid(int number) {
    return number == FIRST || number == SECOND;
  }
}
