/*
 * Elliptic-curve parameters tagged with a curve name and a seed. The curve, generator, order and
 * cofactor come from a given spec or from a lookup by name.
 */
package unnamed;

import java.security.spec.ECParameterSpec;

/**
 * 自定义椭圆曲线参数
 **/
public class NamedCurveSpec extends ECParameterSpec {
    public final CipherParams3 curveName;

    public final byte[] seed;

    public NamedCurveSpec(CipherParams3 curveName) {
        // Gets the curve parameters for this name from EcPointConverter and uses KeyEnvelope's
        // default bytes as the seed.
        this(curveName, EcPointConverter.getParameterSpec(curveName), KeyEnvelope.getDefaultBytes());
    }

    public NamedCurveSpec(CipherParams3 curveName, ECParameterSpec spec, byte[] seed) {
        super(spec.getCurve(), spec.getGenerator(), spec.getOrder(), spec.getCofactor());
        this.curveName = curveName;
        this.seed = ByteUtils4.copy(seed);
    }

    public byte[] getSeed() {
        return ByteUtils4.copy(seed);
    }

    @Override
    public boolean equals(Object obj) {
        // Equality and hashCode use only curveName, so two specs with the same name match even if
        // their seeds differ.
        if (obj instanceof NamedCurveSpec) {
            NamedCurveSpec otherSpec = (NamedCurveSpec) obj;

            return this.curveName.equals(otherSpec.curveName);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return this.curveName.hashCode();
    }
}
