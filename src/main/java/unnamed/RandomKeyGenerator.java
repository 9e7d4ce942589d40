/*
 * Produces a SlotPair of fresh byte and short buffers filled by KeyMaterial.generate. setListener
 * must run before getProvider, because the SecureRandom it stores is the source that getProvider
 * passes on.
 */
package unnamed;

import java.security.SecureRandom;

public class RandomKeyGenerator implements AuthProvider {

    public SecureRandom random;

    @Override
    public SlotPair getProvider() {

        byte[] temp1 = new byte[1824];
        short[] temp2 = new short[1024];

        KeyMaterial.generate(random, temp1, temp2);

        return new SlotPair(new ByteDataBlock(temp1), new ShortArrayPacket(temp2));
    }

    @Override
    public void setListener(KeyGenerationParameters s) {
        random = s.getRandom();
    }
}
