/*
 * Holder for HKDF inputs: input keying material, a flag to skip the extract step, an optional salt
 * and context info. Every array passes through ByteArrays.copy on the way in and again in each
 * getter. A null ikm is rejected at construction.
 */
package unnamed;

public class HkdfParameters
    implements ByteSource
{
    public final byte[] ikm;
    public final boolean skipExtract;
    public final byte[] salt;
    public final byte[] info;

    public HkdfParameters(byte[] ikm,
                          boolean skipExtract,
                          byte[] salt,
                          byte[] info)
    {
        if (ikm == null)
        {
            throw new IllegalArgumentException("IKM (input keying material) should not be null");
        }

        this.ikm = ByteArrays.copy(ikm);
        this.skipExtract = skipExtract;

        // A null or zero-length salt is stored as null, so both cases end up stored identically.
        if (salt == null || salt.length == 0)
        {
            this.salt = null;
        }
        else
        {
            this.salt = ByteArrays.copy(salt);
        }

        // A null info becomes an empty array, so the info field is never null.
        if (info == null)
        {
            this.info = new byte[0];
        }
        else
        {
            this.info = ByteArrays.copy(info);
        }
    }

    // Constructor for HKDF without skipping extraction
    public HkdfParameters(byte[] ikm, byte[] salt, byte[] info)
    {
        this(ikm, false, salt, info);
    }

    /**
     * Plain HKDF: extraction runs, with no salt and empty info.
     */
    public static HkdfParameters ofIkm(byte[] ikm)
    {
        return new HkdfParameters(ikm, false, null, null);
    }

    /**
     * Skips extraction and uses no salt. A null info is allowed here and becomes empty.
     */
    public static HkdfParameters ofSkipExtract(byte[] ikm, byte[] info)
    {
        return new HkdfParameters(ikm, true, null, info);
    }

    public byte[] getIkm()
    {
        return ByteArrays.copy(ikm);
    }

    public byte[] getInfo()
    {
        return ByteArrays.copy(info);
    }

    public byte[] getSalt()
    {
        return ByteArrays.copy(salt);
    }

    public boolean isSkipExtract()
    {
        return skipExtract;
    }
}
