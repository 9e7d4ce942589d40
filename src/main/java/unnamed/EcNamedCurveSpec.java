package unnamed;

import java.math.BigInteger;
import java.security.spec.ECField;
import java.security.spec.ECFieldF2m;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;

public class EcNamedCurveSpec extends ECParameterSpec {

    public String curveName;

    /**
     * Constructor for Elliptic Curve Specification.
     *
     * @param name curve name
     * @param curve Elliptic Curve information
     * @param g Generator point
     * @param n Order information
     */
    public EcNamedCurveSpec(String name, EcCurve curve, CurvePoint g, BigInteger n) {
        // Without an explicit cofactor, 1 is passed.
        super(createCurve(curve, null), EcPointConverter.convertPoint(g), n, 1);
        this.curveName = name;
    }

    /**
     * Constructor for Elliptic Curve Specification.
     *
     * @param name curve name
     * @param curve Elliptic Curve information
     * @param g Generator point
     * @param n Order information
     * @param h Cofactor information
     */
    public EcNamedCurveSpec(String name, EcCurve curve, CurvePoint g, BigInteger n,
                            BigInteger h) {
        // intValue keeps only the low 32 bits of h. ECParameterSpec rejects a non-positive n or h
        // with IllegalArgumentException.
        super(createCurve(curve, null), EcPointConverter.convertPoint(g), n, h.intValue());
        this.curveName = name;
    }

    /**
     * Constructor for Elliptic Curve Specification.
     *
     * @param name curve name
     * @param curve Elliptic Curve information
     * @param g Generator point
     * @param n Order information
     * @param h Cofactor information
     * @param seed Seed information
     */
    public EcNamedCurveSpec(String name, EcCurve curve, CurvePoint g, BigInteger n, BigInteger h,
                            byte[] seed){
        super(createCurve(curve, seed), EcPointConverter.convertPoint(g), n, h.intValue());
        this.curveName = name;
    }

    /**
     * Constructor for Elliptic Curve Specification.
     *
     * @param name curve name
     * @param curve Elliptic Curve information
     * @param g Generator point
     * @param n Order information
     */
    public EcNamedCurveSpec(String name, EllipticCurve curve, ECPoint g, BigInteger n){
        super(curve, g, n, 1);
        this.curveName = name;
    }

    /**
     * Constructor for Elliptic Curve Specification.
     *
     * @param name curve name
     * @param curve Elliptic Curve information
     * @param g Generator point
     * @param n Order information
     * @param h Cofactor information
     */
    public EcNamedCurveSpec(String name, EllipticCurve curve, ECPoint g, BigInteger n,
                            BigInteger h){
        super(curve, g, n, h.intValue());
        this.curveName = name;
    }

    /**
     * seed may be null. Only the seeded EcCurve constructor passes one.
     */
    public static EllipticCurve createCurve(EcCurve curve, byte[] seed) {
        return new EllipticCurve(createField(curve.getField()),
                curve.getA().toBigInteger(),
                curve.getB().toBigInteger(),
                seed);
    }

    // Prime fields map to ECFieldFp, binary fields to ECFieldF2m built from the polynomial exponents
    public static ECField createField(BigNumberSource field) {
        // Any field that is not prime must also be a ParamsProvider, or the cast below throws
        // ClassCastException.
        if (EcFieldUtils.isPrimeField(field)) {
            return new ECFieldFp(field.getBigValue());
        } else {
            FieldPolynomial polynomial = ((ParamsProvider) field).getKeyParameters();
            int degree = polynomial.getDegree();
            int[] exp = polynomial.getExponents();
            // Drops the first and last exponents and reverses the rest. For example, exponents {0,
            // 1, 3, 4, 8} with degree 8 give {4, 3, 1}, the descending middle terms ECFieldF2m
            // expects.
            int[] exps = ArraysUtil.reverse(ArraysUtil.copyOfRange(exp, 1, exp.length - 1));
            return new ECFieldF2m(degree, exps);
        }
    }

    /**
     * Get curve name
     *
     * @return curve name
     */
    public String getCurveName() {
        return curveName;
    }
}
