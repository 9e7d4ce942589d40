/*
 * Implements the splitter interface by keeping an endomorphism parameter set and a transform built
 * once from the curve-reduced modulus. split hands the scalar to EndoUtils with the parameters'
 * curve, and isConnected is constant true.
 */
package unnamed;

import java.math.BigInteger;

public class EccKeyHolder implements BigIntegerSplitter {
    public final GlvEndomorphismParams info;
    public final PacketTransformer params;

    public EccKeyHolder(EcCurve curve, GlvEndomorphismParams info) {
        this.info = info;
        this.params = new ParameterTransform(curve.reduce(info.getModulus()));
    }

    @Override // unnamed.BigIntegerSplitter
    public boolean isConnected() {
        return true;
    }

    @Override // unnamed.BigIntegerSplitter
    public PacketTransformer getTransport() {
        return this.params;
    }

    @Override // unnamed.BigIntegerSplitter
    public BigInteger[] split(BigInteger modulus) {
        return EndoUtils.splitScalar(this.info.getCurve(), modulus);
    }
}
