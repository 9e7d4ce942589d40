/*
 * Carries the settings for a cipher operation: an algorithm name, a tag length, an optional nested
 * parameter spec, a key-derivation AlgorithmIdentifier and a salt. Callers normally create the
 * nested Builder, which fills in defaults, adjust it with its setters, then call build to get the
 * spec.
 */
package unnamed;

import java.security.spec.AlgorithmParameterSpec;

public class CipherParameterSpec
    implements AlgorithmParameterSpec
{
    public final AlgorithmIdentifier kdfParams;
    public final String algorithmName;
    public final int tagLength;
    public byte[] salt;
    public final AlgorithmParameterSpec paramSpec;

    public CipherParameterSpec(String algorithmName, int tagLength, AlgorithmParameterSpec paramSpec, AlgorithmIdentifier kdfParams, byte[] salt)
    {
        this.algorithmName = algorithmName;
        this.tagLength = tagLength;
        this.paramSpec = paramSpec;
        this.kdfParams = kdfParams;
        this.salt = salt;
    }

    public AlgorithmIdentifier getKdfParams()
    {
        return kdfParams;
    }

    public String getAlgorithmName()
    {
        return algorithmName;
    }

    public int getTagLength()
    {
        return tagLength;
    }

    /**
     * Hands back the result of ByteUtils4.clone on the stored salt, not the field reference
     * itself.
     */
    public byte[] getSalt()
    {
        return ByteUtils4.clone(salt);
    }

    public AlgorithmParameterSpec getParamSpec()
    {
        return paramSpec;
    }

    public static final class Builder
    {
        public final String algorithmName;
        public final int tagLength;
        public byte[] salt;
        public AlgorithmIdentifier kdfParams;
        public AlgorithmParameterSpec paramSpec;

        public Builder(String algorithmName, int tagLength)
        {
            this(algorithmName, tagLength, null);
        }

        /**
         * Starts with the default KDF identifier, whose parameter is a digest identifier, and
         * leaves paramSpec null. A null salt becomes an empty array, so a spec built this way
         * never holds a null salt.
         */
        public Builder(String algorithmName, int tagLength, byte[] salt)
        {
            this.algorithmName = algorithmName;
            this.tagLength = tagLength;
            this.kdfParams = new AlgorithmIdentifier(X962Oids.ieee1363Sub1Sub2, new AlgorithmIdentifier(DigestOids.digestOid));
            this.salt = (salt == null) ? new byte[0] : ByteUtils4.clone(salt);
        }

        public CipherParameterSpec build()
        {
            return new CipherParameterSpec(algorithmName, tagLength, paramSpec, kdfParams, salt);
        }

        public Builder setKdfParams(AlgorithmIdentifier kdfParams)
        {
            this.kdfParams = kdfParams;
            return this;
        }

        /**
         * After this call, build passes null as kdfParams, so getKdfParams on the result returns
         * null instead of the default.
         */
        public Builder clearKdfParams()
        {
            this.kdfParams = null;
            return this;
        }

        public Builder setParamSpec(AlgorithmParameterSpec paramSpec)
        {
            this.paramSpec = paramSpec;
            return this;
        }
    }
}
