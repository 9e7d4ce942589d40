// Stand-in for the car system's gear query (outside vehicle SDK): this host is no car and has no
// gear to read, so it never reports the park gear and the parking check stays in force.
package unnamed;

public class ParkingUtils {
    /**
     * Whether the car is in the park gear.
     *
     * @return false: no vehicle reports a gear here
     */
    public static boolean isParkGear() {
        return false;
    }
}
