/*
 * A certificate whose encoded form is settled at construction: getEncoded either rethrows a stored
 * encoding error or returns stored bytes. All other constructor arguments go to
 * X509CertificateBase.
 */
package unnamed;

import java.security.cert.CertificateEncodingException;

public class EncodedCertificateResult extends X509CertificateBase {
    public final CertificateEncodingException encodeError;
    public final byte[] encodedBytes;

    public EncodedCertificateResult(CertificateContext cert, CertificateStructure tbsCert, CertificateAttributes sigAlgName, boolean[] bArr,
                                    String str, byte[] data, byte[] encoded, CertificateEncodingException error) {
        super(cert, tbsCert, sigAlgName, bArr, str, data);
        this.encodedBytes = encoded;
        this.encodeError = error;
    }

    @Override
    public byte[] getEncoded() throws CertificateEncodingException {
        // A stored error takes priority, even when bytes are also present.
        if (this.encodeError != null) {
            throw this.encodeError;
        }
        // With neither an error nor bytes stored, a new exception without a message is thrown.
        if (this.encodedBytes == null) {
            throw new CertificateEncodingException();
        }
        return this.encodedBytes;
    }
}
