/*
 * Post-processes the key pair from EcKeyPairGenerator: the public key is rebuilt with its point
 * normalized and the same parameters, and the private key is passed through unchanged.
 */
package unnamed;

public class PairAdjuster extends EcKeyPairGenerator
{
    public PairAdjuster() {
    }
    
    public PairAdjuster(final int i) {
    }
    
    @Override
    public SlotPair getProvider() {
        final SlotPair pair = super.getProvider();
        final ECPublicKey2 ecPublicKey2 = (ECPublicKey2)pair.getFirst();
        final EcPrivateKeyParams ecPrivateKeyParams = (EcPrivateKeyParams)pair.getSecond();
        return new SlotPair(new ECPublicKey2(ecPublicKey2.getPoint().normalize(), ecPublicKey2.getParameters()), ecPrivateKeyParams);
    }
}
