/*
 * Builds a StringBuilder holding s1, then the decimal form of i, then s2; for example, ("a", 5,
 * "b") gives "a5b".
 */
package unnamed;

public final class NumberInfixBuilder {
    public static StringBuilder concatToBuilder(String s1, int i, String s2) {
        return new StringBuilder(s1).append(i).append(s2);
    }
}
