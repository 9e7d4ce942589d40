/*
 * Reads a character counted from the end of a string: offset 1 is the last character, and offset 0
 * or above the length throws StringIndexOutOfBoundsException.
 */
package unnamed;

public final class StringTails {
   public static char charFromEnd(String str, int offset) {
      return str.charAt(str.length() - offset);
   }
}
