/*
 * Enum with two constants, SDM and VDR, carrying no extra state.
 */
package unnamed;

public enum RegionType {
    SDM,
    VDR;

    private RegionType() {
    }
}
