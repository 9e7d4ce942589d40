package unnamed;

import org.bouncycastle.crypto.CryptoServicePurpose;

/**
 * Maps a cipher's encryption flag onto the Bouncy Castle service purpose enum.
 */
public class CryptoPurposes
{
    /**
     * Method to return the CryptoServicePurpose enumerations based
     * on encryption/decryption mode type.
     *
     * @param forEncryption boolean value that specifies encryption or decryption mode
     */
    public static CryptoServicePurpose purposeOf(boolean forEncryption)
    {
        return forEncryption ? CryptoServicePurpose.ENCRYPTION : CryptoServicePurpose.DECRYPTION;
    }
}
