/*
 * Wraps an ECPublicKey so that its encoding is rebuilt rather than passed through. getEncoded
 * parses the wrapped key's SubjectPublicKeyInfo and finds the curve from a named-curve OID or from
 * explicit parameters. It decodes the public point on that curve and re-encodes it with
 * PointEncoder. It then builds a new SubjectPublicKeyInfo with the original algorithm identifier.
 * All other ECPublicKey methods return the wrapped key's values.
 */
package unnamed;

import java.io.IOException;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;

public class EcPublicKeys {
    /**
     * Wraps the given key so that {@link ECPublicKey#getEncoded()} re-encodes the public point.
     *
     * @param key key to be wrapped
     */
    public static ECPublicKey wrap(ECPublicKey key) {
        return new EcPublicKeyWrapper(key);
    }

    public static class EcPublicKeyWrapper implements ECPublicKey {
        public final ECPublicKey key;

        public EcPublicKeyWrapper(ECPublicKey key) {
            this.key = key;
        }

        @Override
        public String getAlgorithm() {
            return key.getAlgorithm();
        }

        @Override
        public byte[] getEncoded() {
            SubjectPublicKeyInfo info = SubjectPublicKeyInfo.parse(key.getEncoded());
            KeyAlgorithmId algorithmIdentifier = KeyAlgorithmId.parse(info.getAlgorithmIdentifier().getParameters());
            EcCurve curve;
            if (algorithmIdentifier.isNamedCurve()) { // if it's a well known named curve
                ObjectIdentifier namedCurveId = (ObjectIdentifier) algorithmIdentifier.getParameters();
                // CurveLookup2 is tried first, and CurveLookup only when it returns null.
                CachedFactory cachedCurve = CurveLookup2.getByOid(namedCurveId);
                if (cachedCurve == null) {
                    cachedCurve = CurveLookup.findCurveSpecByOid(namedCurveId);
                }
                curve = cachedCurve.getCurve(); // the curve of this named curve
            } else if (algorithmIdentifier.isImplicitlyCa()) {
                // Implicit-CA parameters name no curve here, so encoding stops with
                // IllegalStateException.
                throw new IllegalStateException("unable to identify implictlyCA");
            } else { // it's not a named curve, so decode explicit parameters
                EcParameters curveParams = EcParameters.parse(algorithmIdentifier.getParameters());
                curve = curveParams.getCurve();
            }

            // Decode the EC point value
            BitString pubKey = info.getPublicKey();
            CurvePoint point = curve.decodePoint(pubKey.getBytes());
            // Re-encode the point
            byte[] explicitEncoded = new PointEncoder(point, true).encoding;

            // Only the contents of the parsed element go into the new key info, as its public key
            // bytes.
            Asn1Element explicitParams = Asn1Element.parse(explicitEncoded);
            try {
                return new SubjectPublicKeyInfo(info.getAlgorithmIdentifier(), explicitParams.getContents()).getEncoded();
            } catch (IOException e) {
                // An IOException from encoding is rethrown as IllegalStateException, so callers of
                // getEncoded face no checked exception.
                throw new IllegalStateException(ExceptionMessages.append(e, new StringBuilder("unable to encode EC public key: ")));
            }
        }

        /**
         * Format, parameters and point are returned unchanged from the wrapped key; only
         * getEncoded differs.
         */
        @Override
        public String getFormat() {
            return key.getFormat();
        }

        @Override
        public ECParameterSpec getParams() {
            return key.getParams();
        }

        @Override
        public ECPoint getW() {
            return key.getW();
        }
    }
}
