/*
 * Converts between JCA AlgorithmParameters and ASN.1 objects. Each direction first asks for the
 * "ASN.1" encoding format and, if that call throws, retries with the provider's default encoding.
 */
package unnamed;

import java.io.IOException;
import java.security.AlgorithmParameters;

public class AlgorithmParameterUtils
{
    public static Asn1Encodable decodeParameters(final AlgorithmParameters algParams) throws IOException {
        Asn1Primitive params;
        try {
            params = Asn1Primitive.fromByteArray(algParams.getEncoded("ASN.1"));
        }
        catch (Exception e) {
            // The fallback call has no guard, so if it fails its IOException goes to the caller.
            params = Asn1Primitive.fromByteArray(algParams.getEncoded());
        }
        return params;
    }
    
    public static void encodeParameters(final AlgorithmParameters params, final Asn1Encodable paramSpec) throws IOException {
        try {
            params.init(paramSpec.toAsn1Primitive().getEncoded(), "ASN.1");
        }
        catch (Exception e) {
            params.init(paramSpec.toAsn1Primitive().getEncoded());
        }
    }
}
