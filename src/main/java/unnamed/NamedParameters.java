/*
 * Adds a name to the base key parameters; each constructor passes the curve, generator, order and,
 * where given, cofactor and seed straight to the matching base constructor, then stores the name.
 */
package unnamed;

import java.math.BigInteger;

public class NamedParameters extends BaseKeyParameters {
    public String name;

    public NamedParameters(String name, EcCurve curve, CurvePoint generator, BigInteger order) {
        super(curve, generator, order);
        this.name = name;
    }

    public NamedParameters(String name, EcCurve curve, CurvePoint generator, BigInteger order, BigInteger cofactor) {
        super(curve, generator, order, cofactor);
        this.name = name;
    }

    public NamedParameters(String name, EcCurve curve, CurvePoint generator, BigInteger order, BigInteger cofactor,
            byte[] seed) {
        super(curve, generator, order, cofactor, seed);
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
