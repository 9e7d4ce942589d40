/*
 * Parameter spec naming an Edwards curve, with the name normalized to either Ed25519 or Ed448.
 */
package unnamed;

import java.security.spec.AlgorithmParameterSpec;

public class EdCurveParameterSpec
        implements AlgorithmParameterSpec {
    public static final String ED25519_NAME = "Ed25519";
    public static final String ED448_NAME = "Ed448";

    public final String curveName;

    public EdCurveParameterSpec(String curveName) {
        // These matches ignore case, so "ed25519" is stored as "Ed25519"; a null name throws
        // NullPointerException here.
        if (curveName.equalsIgnoreCase(ED25519_NAME)) {
            this.curveName = ED25519_NAME;
        } else if (curveName.equalsIgnoreCase(ED448_NAME)) {
            this.curveName = ED448_NAME;
        } else if (curveName.equals(EdwardsCurveIds.ED25519.getName())) {
            this.curveName = ED25519_NAME;
        } else if (curveName.equals(EdwardsCurveIds.ED448.getName())) {
            this.curveName = ED448_NAME;
        } else {
            // Any other name is rejected, so curveName always holds one of the two constants.
            throw new IllegalArgumentException("unrecognized curve name: " + curveName);
        }
    }

    public String getCurveName() {
        return curveName;
    }
}
