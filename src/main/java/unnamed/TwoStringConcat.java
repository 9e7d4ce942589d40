package unnamed;

public final class TwoStringConcat {

  /**
   * Returns the concatenation of str1 and str2 in a new String.
   *
   * <p>If either str1 or str2 is null, the corresponding string "null" is concated instead. If both
   * of them are null then the returned String is equal to "nullnull".
   */
  public static String concat(String str1, String str2) {
    // The + operator itself turns a null operand into "null".
    return str1 + str2;
  }
}
