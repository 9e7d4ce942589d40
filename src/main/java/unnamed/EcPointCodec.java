/*
 * Decodes encoded bytes into an ECPoint: the curve is rebuilt in EcCurve form, that curve parses
 * the bytes, and the result is converted back.
 */
package unnamed;

import java.security.spec.ECFieldF2m;
import java.security.spec.ECFieldFp;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;

/**
 * EC point decode.
 */

public class EcPointCodec {
    public static ECPoint decodePoint(EllipticCurve curve, byte[] encoded) {
        EcCurve ecCurve;
        ECFieldF2m fieldF2m;
        if (curve.getField() instanceof ECFieldFp) {
            ecCurve = new EcCurve.PrimeCurve(((ECFieldFp) curve.getField()).getP(), curve.getA(),
                    curve.getB(), null, null, false);
        } else {
            fieldF2m = ((ECFieldF2m) curve.getField());
            int[] ks = fieldF2m.getMidTermsOfReductionPolynomial();
            // Three middle terms mean a pentanomial reduction polynomial; they are passed in the
            // reverse of the order the field returns them, and any other count is read as a
            // trinomial with one middle term.
            if (ks.length == 3) {
                ecCurve = new EcCurve.BinaryCurve(((ECFieldF2m) curve.getField()).getM(),
                        ks[2], ks[1], ks[0], curve.getA(), curve.getB(), null, null);
            } else {
                ecCurve = new EcCurve.BinaryCurve(((ECFieldF2m) curve.getField()).getM(),
                        ks[0], curve.getA(), curve.getB(), null, null);
            }
        }
        EcPoint secCv = ecCurve.decodePoint(encoded);
        return EcPointConverter.convertPoint(secCv);
    }
}
