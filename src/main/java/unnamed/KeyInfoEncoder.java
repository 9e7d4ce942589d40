/*
 * Turns a public key parameter object into a SubjectPublicKeyInfo by testing its runtime type in a
 * fixed order: RSA, DSA, the elliptic-curve KeyHandleTask, X25519, X448, Ed448, then Ed25519. Any
 * other type throws IOException. Within the elliptic-curve case, named-curve domain parameters
 * take their own path: putUnsignedBigInteger writes the point's coordinates least-significant byte
 * first into a fixed-width buffer, and the OID comes from supportedCurves or the size of X. The
 * other elliptic-curve cases wrap the domain parameters together with the uncompressed point.
 */
package unnamed;

import java.io.IOException;
import java.math.BigInteger;
import java.util.HashSet;
import java.util.Set;

public class KeyInfoEncoder {
    /**
     * These are the curve OIDs for which the named-curve branch uses 32-byte coordinates and
     * OID_19. The initial capacity of 5 matches the five OIDs added in the static block.
     */
    public static Set supportedCurves = new HashSet(5);

    static {
        supportedCurves.add(OidConstants2.OID_CURVE_1);
        supportedCurves.add(OidConstants2.OID_CURVE_2);
        supportedCurves.add(OidConstants2.OID_CURVE_3);
        supportedCurves.add(OidConstants2.OID_36_0);
        supportedCurves.add(OidConstants2.OID_36_1);
    }

    /**
     * Return X.509 SubjectPublicKeyInfo object corresponding to the passed in key parameters.
     *
     * @param keyParam the parameters defining the key.
     * @return a SubjectPublicKeyInfo object.
     * @throws IOException if there is a problem encoding the key.
     */
    public static SubjectPublicKeyInfo encodeKeyInfo(BooleanParameter keyParam)
            throws IOException {
        if (keyParam instanceof RsaKey) {
            RsaKey params = (RsaKey) keyParam;

            // RSA uses an algorithm identifier with NULL parameters, and the key is built from the
            // modulus and exponent.
            return new SubjectPublicKeyInfo(new AlgorithmIdentifier(Asn1Convertible.rsaEncryption, Asn1Null.INSTANCE), new RsaPublicKey(params.getModulus(), params.getExponent()));
        }

        if (keyParam instanceof DsaKey) {
            DsaKey params = (DsaKey) keyParam;

            BigIntegerParams dParams = params.getParams();
            // Without DSA domain parameters, the algorithm identifier is built with null
            // parameters and carries only the public value.
            TripleIntegerSequence derDSAParams = null;

            if (dParams != null) {
                derDSAParams = new TripleIntegerSequence(dParams.getPrime(), dParams.getOrder(), dParams.getGenerator());
            }

            return new SubjectPublicKeyInfo(new AlgorithmIdentifier(X962Oids.dsaAlgorithm, derDSAParams), new Asn1Integer(params.getPublicValue()));
        }

        if (keyParam instanceof KeyHandleTask) {
            KeyHandleTask params = (KeyHandleTask) keyParam;

            KeyAlgorithmId algId;
            CipherParams3 domainParams = params.getDomainParams();
            if (domainParams == null) {
                // Missing domain parameters give an ASN.1 NULL algorithm id, and the point is then
                // encoded like the other non-named cases below.
                algId = new KeyAlgorithmId(Asn1Null.INSTANCE);
            } else if (domainParams instanceof NamedCurveDomainParams) {
                NamedCurveDomainParams dom = (NamedCurveDomainParams) domainParams;

                BigInteger pubX = params.getPublicPoint().getXCoord().toBigInteger();
                BigInteger pubY = params.getPublicPoint().getYCoord().toBigInteger();
                ObjectIdentifier curveOid;
                int fieldSize;
                int orderSize;

                CurveParamsSequence curveParams = new CurveParamsSequence(dom.getCurveOid(), dom.getDigestOid());

                // The width is chosen as follows. A listed curve gives 32-byte coordinates in a
                // 64-byte buffer. Otherwise, an X of more than 256 bits gives 64 and 128 with
                // arc112, so for example a 255-bit X gives 32 and 64 with arc111.
                if (supportedCurves.contains(dom.getCurveOid())) {
                    fieldSize = 32;
                    orderSize = 64;
                    curveOid = OidConstants2.OID_19;
                } else {
                    if (pubX.bitLength() > 256) {
                        fieldSize = 64;
                        orderSize = 128;
                        curveOid = RosstandartOids.arc112;
                    } else {
                        fieldSize = 32;
                        orderSize = 64;
                        curveOid = RosstandartOids.arc111;
                    }
                }

                byte[] ug_enc = new byte[orderSize];

                // X fills bytes 0 through fieldSize - 1 and Y fills the next fieldSize bytes, each
                // one least-significant byte first.
                putUnsignedBigInteger(ug_enc, fieldSize, 0, pubX);
                putUnsignedBigInteger(ug_enc, fieldSize, fieldSize, pubY);

                try {
                    return new SubjectPublicKeyInfo(new AlgorithmIdentifier(curveOid, curveParams), new Asn1SequenceImpl(ug_enc, 0));
                } catch (IOException e) {
                    return null;
                }
            } else if (domainParams instanceof ECNamedDomainParameters) {
                algId = new KeyAlgorithmId(((ECNamedDomainParameters) domainParams).getAlgorithmOid());
            } else {
                ECParamsParser x962Params = new ECParamsParser(domainParams.getCurve(), new PointEncoder(domainParams.getBasePoint(), false)
                        , domainParams.getOrder(), domainParams.getCofactor(), domainParams.getSeed()
                );

                algId = new KeyAlgorithmId(x962Params);
            }

            // Passing false requests the uncompressed point encoding.
            byte[] q = params.getPublicPoint().getEncoded(false);

            return new SubjectPublicKeyInfo(new AlgorithmIdentifier(X962Oids.ansiX962SchemeSub1, algId), q);
        } else if (keyParam instanceof X25519PublicKey) {
            X25519PublicKey dhParams = (X25519PublicKey) keyParam;

            return new SubjectPublicKeyInfo(new AlgorithmIdentifier(EdwardsCurveOids.idX25519), ArrayUtils.clone(dhParams.key));
        } else if (keyParam instanceof X448PublicKey) {
            X448PublicKey dhParams = (X448PublicKey) keyParam;

            return new SubjectPublicKeyInfo(new AlgorithmIdentifier(EdwardsCurveOids.idX448), ArrayUtils.clone(dhParams.key));
        } else if (keyParam instanceof Ed448PublicKey) {
            Ed448PublicKey params = (Ed448PublicKey) keyParam;

            return new SubjectPublicKeyInfo(new AlgorithmIdentifier(EdwardsCurveOids.idEd448), params.getEncoded());
        } else if (keyParam instanceof Ed25519PublicKey) {
            Ed25519PublicKey params = (Ed25519PublicKey) keyParam;


            return new SubjectPublicKeyInfo(new AlgorithmIdentifier(EdwardsCurveOids.idEd25519), params.getEncoded());
        }

        // A null keyParam also ends here, since instanceof is false for null.
        throw new IOException("key parameters not recognized");
    }

    /**
     * toByteArray gives big-endian two's complement, sometimes with a leading zero sign byte.
     * Shorter arrays are left-padded with zeros up to length, and the loop copies the last length
     * bytes in reverse, dropping any higher bytes. For example, 0x0102 with length 4 pads to 00 00
     * 01 02 and writes 02 01 00 00. dst must have room for offset + length bytes.
     */
    public static void putUnsignedBigInteger(byte[] dst, int length, int offset, BigInteger x) {
        byte[] arr = x.toByteArray();

        if (arr.length < length) {
            byte[] copy = new byte[length];

            System.arraycopy(arr, 0, copy, length - arr.length, arr.length);

            arr = copy;
        }

        for (int i = 0; i != length; ++i) {
            dst[offset + i] = arr[arr.length - 1 - i];
        }
    }
}
