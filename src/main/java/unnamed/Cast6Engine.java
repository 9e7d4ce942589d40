/*
 * Encrypts and decrypts single 16-byte blocks with a key schedule that setKey must build first,
 * since encryptWords and decryptWords read only maskingKeys and rotationKeys. setKey fills subKeys
 * and rotations from fixed constants, loads the key into the eight state words and mixes them over
 * 12 rounds. After each round it stores one key block of four entries in each key array.
 * encryptBlock and decryptBlock convert bytes to four words with bytesToInt, run the word routine,
 * and write the resulting words back with intToBytes.
 */
package unnamed;

/**
 * An implementation of the CAST6 (CAST-256) block cipher.
 */
public final class Cast6Engine
    extends CastEngineBase
{
    //====================================
    // Useful constants
    //====================================

    /**
     * Rounds to execute per call.
     */
    public static final int
    ROUNDS_ENCRYPT = 12,
    BLOCK_SIZE     = 16;  // bytes = 128 bits

    //====================================
    // Instance variables
    //====================================

    public int[] maskingKeys = new int[4*ROUNDS_ENCRYPT];

    /**
     * Holds full 32-bit words passed as the second argument of f1/f2/f3, while maskingKeys holds
     * 5-bit values passed as the third; entry 4*b+q belongs to key block b, step q.
     */
    public int[] rotationKeys = new int[4*ROUNDS_ENCRYPT];
        
    // Temporary rotation keys
    //
    public int[] rotations = new int[4*6*8];
        
    // Temporary masking keys
    //
    public int[] subKeys = new int[4*6*8];
        
    // Key schedule working state
    //
    public int[] state = new int[8];


    @Override
    public String getAlgorithmName()
    {
        return "CAST6";
    }

    @Override
    public int getBlockSize()
    {
        return BLOCK_SIZE;
    }

    @Override
    public int encryptBlock(byte[] in, int inOff, byte[] out, int outOff)
    {
        // Allocated per call, so calls do not share an output buffer, though they share the key
        // arrays.
        int[] block = new int[4];

        // Reads bytes inOff..inOff+15 as words A, B, C, D in that order; out likewise needs 16
        // bytes from outOff.
        encryptWords(bytesToInt(in,inOff   ),
                     bytesToInt(in,inOff+ 4),
                     bytesToInt(in,inOff+ 8),
                     bytesToInt(in,inOff+12), block);

        intToBytes(block[0], out, outOff   );
        intToBytes(block[1], out, outOff+ 4);
        intToBytes(block[2], out, outOff+ 8);
        intToBytes(block[3], out, outOff+12);

        return BLOCK_SIZE;
    }
    
    @Override
    public void reset()
    {
    }
    
    @Override
    public int decryptBlock(byte[] in, int inOff, byte[] out, int outOff)
    {
        int[] block = new int[4];

        // Same word layout as encryptBlock, so decrypting an encrypted block with the same key
        // restores it.
        decryptWords(bytesToInt(in,inOff   ),
                     bytesToInt(in,inOff+ 4),
                     bytesToInt(in,inOff+ 8),
                     bytesToInt(in,inOff+12), block);

        intToBytes(block[0], out, outOff   );
        intToBytes(block[1], out, outOff+ 4);
        intToBytes(block[2], out, outOff+ 8);
        intToBytes(block[3], out, outOff+12);

        return BLOCK_SIZE;
    }
    
    @Override
    public void setKey(byte[] k)
    {
        int i, j, l, t;

        //----------------------------------
        // initialize Kmi and Kri
        //----------------------------------
        for (i=0, t=1518500249, l=19; i<24; i++) {
            // These tables depend only on constants, never on k, so every setKey rebuilds
            // identical values.
            for (j=0; j<8; j++) {
                // t is never reset between rows, so the 192 entries form one running sequence,
                // each adding the constant to the last with 32-bit wraparound.
                subKeys[i*8+j] = t;
                t += 1859775393;

                rotations[i*8+j] = l;
                // Steps by 17 modulo 32 and stays in 0..31 across all rows, e.g. 19, 4, 21, 6.
                l = (l + 17) & 0x1f;
            }
        }

        //----------------------------------
        // construct the key schedule
        //----------------------------------
        byte[] paddedKey = new byte[64];
        // Shorter keys are zero-padded; only bytes 0..31 are ever read; a key over 64 bytes makes
        // arraycopy throw, and a null key throws NullPointerException.
        System.arraycopy(k, 0, paddedKey, 0, k.length);
        
        for (i=0; i<8; i++) {
            state[i] = bytesToInt(paddedKey, i*4);
        }

        // Round i consumes rows 2i and 2i+1 of the 24 rows: i=0 uses entries 0..15 and i=11 uses
        // 176..191, so each of the 192 entries is used once.
        for (i=0; i<ROUNDS_ENCRYPT; i++) {
            // Each step feeds the word updated just before it, in the order 6, 5, 4, 3, 2, 1, 0,
            // 7; reordering these lines changes every key block.
            state[6] ^= f1(state[7], subKeys[16*i   ], rotations[16*i   ]);
            state[5] ^= f2(state[6], subKeys[16*i+ 1], rotations[16*i+ 1]);
            state[4] ^= f3(state[5], subKeys[16*i+ 2], rotations[16*i+ 2]);
            state[3] ^= f1(state[4], subKeys[16*i+ 3], rotations[16*i+ 3]);
            state[2] ^= f2(state[3], subKeys[16*i+ 4], rotations[16*i+ 4]);
            state[1] ^= f3(state[2], subKeys[16*i+ 5], rotations[16*i+ 5]);
            state[0] ^= f1(state[1], subKeys[16*i+ 6], rotations[16*i+ 6]);
            state[7] ^= f2(state[0], subKeys[16*i+ 7], rotations[16*i+ 7]);

            // (2*i+1)*8 equals 16*i+8, the second row of this round's pair.
            state[6] ^= f1(state[7], subKeys[(2*i+1)*8  ], rotations[(2*i+1)*8  ]);
            state[5] ^= f2(state[6], subKeys[(2*i+1)*8+1], rotations[(2*i+1)*8+1]);
            state[4] ^= f3(state[5], subKeys[(2*i+1)*8+2], rotations[(2*i+1)*8+2]);
            state[3] ^= f1(state[4], subKeys[(2*i+1)*8+3], rotations[(2*i+1)*8+3]);
            state[2] ^= f2(state[3], subKeys[(2*i+1)*8+4], rotations[(2*i+1)*8+4]);
            state[1] ^= f3(state[2], subKeys[(2*i+1)*8+5], rotations[(2*i+1)*8+5]);
            state[0] ^= f1(state[1], subKeys[(2*i+1)*8+6], rotations[(2*i+1)*8+6]);
            state[7] ^= f2(state[0], subKeys[(2*i+1)*8+7], rotations[(2*i+1)*8+7]);

            //----------------------------------
            // store the key blocks (encryption)
            //----------------------------------
            maskingKeys[4*i  ] = state[0] & 0x1f;
            maskingKeys[4*i+1] = state[2] & 0x1f;
            maskingKeys[4*i+2] = state[4] & 0x1f;
            maskingKeys[4*i+3] = state[6] & 0x1f;

            // Paired with the 5-bit values above, step q of block i takes its full word from
            // state[7-2q] and its 5-bit value from state[2q]; for q=1 these are state[5] and
            // state[2].
            rotationKeys[4*i  ] = state[7];
            rotationKeys[4*i+1] = state[5];
            rotationKeys[4*i+2] = state[3];
            rotationKeys[4*i+3] = state[1];
        }
    }

    /**
     * Walks key blocks 0 up to 11: six quad-rounds in the order C, B, A, D, then six in reverse
     * order. decryptWords walks 11 down to 0 with the same pattern. Each reversed quad-round undoes
     * a forward one with the same key block, so the two methods are exact inverses.
     */
    public final void encryptWords(
        int A, int B, int C, int D, int[] block)
    {
        int i;

        //----------------------------------
        // Execute first six rounds
        //----------------------------------
        for (i=0; i<6; i++) {
            // Each line uses the word the previous line just changed, so the order C, B, A, D must
            // hold.
            C ^= f1(D, rotationKeys[4*i  ], maskingKeys[4*i  ]);
            B ^= f2(C, rotationKeys[4*i+1], maskingKeys[4*i+1]);
            A ^= f3(B, rotationKeys[4*i+2], maskingKeys[4*i+2]);
            D ^= f1(A, rotationKeys[4*i+3], maskingKeys[4*i+3]);
        }

        //----------------------------------
        // Execute second six rounds
        //----------------------------------
        for (;i<12; i++) {
            // i continues from 6, so these six quad-rounds use blocks 6..11 with the steps in
            // reverse order.
            D ^= f1(A, rotationKeys[4*i+3], maskingKeys[4*i+3]);
            A ^= f3(B, rotationKeys[4*i+2], maskingKeys[4*i+2]);
            B ^= f2(C, rotationKeys[4*i+1], maskingKeys[4*i+1]);
            C ^= f1(D, rotationKeys[4*i  ], maskingKeys[4*i  ]);
        }

        // Copy the output block
        block[0] = A;
        block[1] = B;
        block[2] = C;
        block[3] = D;
    }

    /**
     * Index 11-i maps i=0..5 to blocks 11..6 and i=6..11 to blocks 5..0; the first loop's C, B, A,
     * D order undoes encryptWords' reversed quad-rounds and the second loop's reversed order
     * undoes its forward ones.
     */
    public final void decryptWords(
        int A, int B, int C, int D, int[] block)
    {
        int i;

        //----------------------------------
        // Execute first six rounds
        //----------------------------------
        for (i=0; i<6; i++) {
            C ^= f1(D, rotationKeys[4*(11-i)  ], maskingKeys[4*(11-i)  ]);
            B ^= f2(C, rotationKeys[4*(11-i)+1], maskingKeys[4*(11-i)+1]);
            A ^= f3(B, rotationKeys[4*(11-i)+2], maskingKeys[4*(11-i)+2]);
            D ^= f1(A, rotationKeys[4*(11-i)+3], maskingKeys[4*(11-i)+3]);
        }

        //----------------------------------
        // Execute second six rounds
        //----------------------------------
        for (;i<12; i++) {
            D ^= f1(A, rotationKeys[4*(11-i)+3], maskingKeys[4*(11-i)+3]);
            A ^= f3(B, rotationKeys[4*(11-i)+2], maskingKeys[4*(11-i)+2]);
            B ^= f2(C, rotationKeys[4*(11-i)+1], maskingKeys[4*(11-i)+1]);
            C ^= f1(D, rotationKeys[4*(11-i)  ], maskingKeys[4*(11-i)  ]);
        }

        // Copy the output block
        block[0] = A;
        block[1] = B;
        block[2] = C;
        block[3] = D;
    }
}
