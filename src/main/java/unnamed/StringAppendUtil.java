/*
 * Appends HexFormatter.format(i) to sb, then returns sb's entire contents.
 */
package unnamed;

public final class StringAppendUtil {
    public static String appendCode(int i, StringBuilder sb) {
        sb.append(HexFormatter.format(i));
        return sb.toString();
    }
}
