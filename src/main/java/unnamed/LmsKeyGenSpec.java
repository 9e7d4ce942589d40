/*
 * Wraps a non-empty array of LMS key-generation parameter sets as an AlgorithmParameterSpec,
 * copying the array both when it is stored and when it is returned.
 */
package unnamed;

import java.security.spec.AlgorithmParameterSpec;

public class LmsKeyGenSpec implements AlgorithmParameterSpec {
    public final LmsKeyGenParameters[] specs;

    public LmsKeyGenSpec(LmsKeyGenParameters... parameterSpecArr) {
        if (parameterSpecArr.length == 0) {
            throw new IllegalArgumentException("at least one LMSKeyGenParameterSpec required");
        }
        // The clone is shallow, so later changes to the caller's array do not reach this spec, but
        // the elements are shared.
        this.specs = (LmsKeyGenParameters[]) parameterSpecArr.clone();
    }

    public LmsKeyGenParameters[] getSpecs() {
        return (LmsKeyGenParameters[]) this.specs.clone();
    }
}
