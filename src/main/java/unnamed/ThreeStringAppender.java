/*
 * Appends three strings to the given builder and returns its full text, including anything already
 * in it.
 */
package unnamed;

public final class ThreeStringAppender {

  public static String appendAll(
      StringBuilder builder,
      String string1,
      String string2,
      String string3) {
    return builder.append(string1)
            .append(string2)
            .append(string3)
            .toString();
  }
}
