package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps object identifiers to their key sizes.
 */
public class AlgorithmKeySizes
{
    /**
     * Public and mutable; sizes are in bits.
     */
    public static Map keySizes;

    static
    {
        keySizes = new HashMap();

        keySizes.put(Asn1Convertible.keyOid192.getId(), 192);
        keySizes.put(Asn1Convertible.keyOid192, 192);
        keySizes.put(DigestOids.oid128, 128);
        keySizes.put(DigestOids.oid192, 192);
        keySizes.put(DigestOids.oid256, 256);
        keySizes.put(CipherOids.oid128, 128);
        keySizes.put(CipherOids.oid192, 192);
        keySizes.put(CipherOids.oid256, 256);
    }

    /**
     * Look up the key size for the given object identifier and return
     * it. If unable to find a key size, -1 is returned.
     *
     * @param oid
     *            the object identifier for the cipher
     *
     * @return the size of the key or -1 if one cannot be found.
     */
    public static int getKeySize(ObjectIdentifier oid)
    {
        // Found only when the map holds a key equal to the given identifier object.
        Integer keyInt = (Integer) keySizes.get(oid);

        if (keyInt != null)
        {
            return keyInt.intValue();
        }

        return -1;
    }
}
