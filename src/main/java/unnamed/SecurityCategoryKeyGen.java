/*
 * Generates a key pair for security category 5 or 6. setListener stores the random source and the
 * category from SecurityKeyGenerationParameters. getProvider then sizes both buffers for that
 * category, fills them with the matching scheme and wraps them in a SlotPair. setListener must run
 * before getProvider, since until then the category is 0 and random is null.
 */
package unnamed;

import java.security.SecureRandom;

public final class SecurityCategoryKeyGen
    implements AuthProvider
{

    public int securityCategory;
    public SecureRandom random;

    public SecurityCategoryKeyGen()
    {
    }

    @Override
    public final SlotPair getProvider()
    {
        // Both buffers are allocated from the category's size table before the switch, and the
        // chosen scheme writes into them in place.
        byte privateKey[] = newSharedSecretBuffer(securityCategory);
        byte publicKey[] = newCiphertextBuffer(securityCategory);
        switch(securityCategory)
        {
        default:
            throw new IllegalArgumentException((new StringBuilder()).append("unknown security category: ").append(securityCategory).toString());

        case 5:
            CategoryFiveScheme.generateKeyPair(publicKey, privateKey, random);
            break;

        case 6:
            CategorySixScheme.generateKeyPair(publicKey, privateKey, random);
            break;
        }
        return new SlotPair(new SecurityKey(securityCategory, publicKey), new PrivateKeyParameters(securityCategory, privateKey));
    }

    @Override
    public final void setListener(KeyGenerationParameters keygenerationparameters)
    {
        SecurityKeyGenerationParameters parameters = (SecurityKeyGenerationParameters)keygenerationparameters;
        random = parameters.getRandom();
        securityCategory = parameters.getSecurityCategory();
    }

    public final byte[] newSharedSecretBuffer(int i)
    {
        return new byte[QteslaSecurityCategories.getPrivateKeySize(i)];
    }

    public final byte[] newCiphertextBuffer(int i)
    {
        return new byte[QteslaSecurityCategories.getPublicKeySize(i)];
    }
}
