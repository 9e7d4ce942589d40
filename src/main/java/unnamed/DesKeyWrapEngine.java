/*
 * Key-wrap engine that derives its working key before delegating to WrapEngineBase. init takes a
 * key, an optional S-box carried in an EncapsulatedKey and a byte array from WrappedBytes. It runs
 * cryptBlock over them and passes the derived key, the same bytes and the S-box to the superclass.
 */
package unnamed;

public class DesKeyWrapEngine extends WrapEngineBase
{
    public DesKeyWrapEngine() {
    }
    
    public static boolean isBitSet(final byte b, final int bitNumber) {
        // Bit 0 is the least significant, so bitNumber should be 0 to 7. For example, b = 0x05 and
        // bit 2 gives 0x05 & 0x04 = 4, which is true.
        return (b & 1 << bitNumber) != 0x0;
    }
    
    // Transforms the key in place over eight rounds; each byte of r selects which key words are summed into A or B.
    public static byte[] cryptBlock(final byte[] c, final byte[] r, final byte[] key) {
        for (int j = 0; j != 8; ++j) {
            int A = 0;
            int B = 0;
            for (int i = 0; i != 8; ++i) {
                // The loop reads eight 4-byte words at offsets 0 through 28, so c must hold at
                // least 32 bytes and r at least 8.
                final int t = LengthEncoder.readInt(c, i * 4);
                if (isBitSet(r[j], i)) {
                    A += t;
                }
                else {
                    B += t;
                }
            }
            final byte[] mw = new byte[8];
            LengthEncoder.writeInt(A, mw, 0);
            LengthEncoder.writeInt(B, mw, 4);
            // A fresh cipher is keyed each round with the current contents of c, so every round
            // depends on the previous round's output and on this round's A and B sums in mw.
            final FeedbackBlockCipher dEng = new FeedbackBlockCipher(new SBoxBlockEngine());
            dEng.init(true, new ByteDataWrapper(new EncapsulatedKey(new KeyParameter(c), key), mw));
            // The four calls encrypt c's 8-byte blocks in place, covering all 32 bytes.
            dEng.processBlock(c, 0, c, 0);
            dEng.processBlock(c, 8, c, 8);
            dEng.processBlock(c, 16, c, 16);
            dEng.processBlock(c, 24, c, 24);
        }
        return c;
    }
    
    @Override
    public void init(final boolean forWrapping, final CipherParameters param) {
        // The parameters are accepted directly or unwrapped from ParametersWithRandom; anything
        // that is not a WrappedBytes fails the cast.
        final WrappedBytes returnParam = (WrappedBytes)(param instanceof ParametersWithRandom ? ((ParametersWithRandom)param).getParameters() : param);
        KeyParameter key;
        byte[] sbox;
        if (returnParam.getSource() instanceof EncapsulatedKey) {
            key = (KeyParameter)((EncapsulatedKey)returnParam.getSource()).getKey();
            sbox = ((EncapsulatedKey)returnParam.getSource()).getEncapsulation();
        }
        else {
            key = (KeyParameter)returnParam.getSource();
            sbox = null;
        }
        final byte[] kek = cryptBlock(key.getKey(), returnParam.getBytes(), sbox);
        final KeyParameter kParam = new KeyParameter(kek);
        WrappedBytes parameter;
        if (sbox != null) {
            parameter = new WrappedBytes(new EncapsulatedKey(kParam, sbox), returnParam.getBytes());
        }
        else {
            parameter = new WrappedBytes(kParam, returnParam.getBytes());
        }
        super.init(forWrapping, parameter);
    }
    
    public DesKeyWrapEngine(final int unused) {
    }
}
