/*
 * Names modes 0 (off) and 1 (on); isValidMode accepts only these two.
 */
package unnamed;

public class ModeConstants {
    public static final int MODE_OFF = 0;
    public static final int MODE_ON = 1;

    public static boolean isValidMode(int mode) {
        return mode == MODE_OFF || mode == MODE_ON;
    }
}
