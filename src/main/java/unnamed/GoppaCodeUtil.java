/*
 * Binary Galois field helpers that build and use key matrices. createMatrix evaluates a polynomial
 * at every field element and packs the resulting field-element table into a bit matrix with 32
 * columns per int. generateKeyPair draws random seeds until the sub-key picked out of the seeded
 * key has an inverse, then left-multiplies by that inverse. extractSubspace derives a polynomial
 * from a bit vector and marks each field element that is one of its roots.
 */
package unnamed;

import java.security.SecureRandom;

/**
 * Helpers for generating key matrices over a binary Galois field.
 */
public final class GoppaCodeUtil {

    /**
     * Builds the packed bit matrix from the field and the polynomial vector.
     */
    public static McElieceKey createMatrix(GaloisField2 galoisField, GfVector gfVector) {
        // With m = field degree, the field has 2^m elements and one column is built per element;
        // length is the polynomial's degree t.
        final int galoisExp = galoisField.getDegree();
        final int galoisSize = 1 << galoisExp;
        final int length = gfVector.getDegree();

        int[][] harrays = new int[length][galoisSize];
        int[][] bufferArrays = new int[length][galoisSize];

        // Row 0 holds the inverse of the polynomial's value at each element j, and each later row
        // multiplies the previous one by j, so row i equals j^i divided by that value.
        for (int i = 0; i < galoisSize; i++) {
            bufferArrays[0][i] = galoisField.inverse(gfVector.evaluateAt(i));
        }
        for (int i = 1; i < length; i++) {
            for (int j = 0; j < galoisSize; j++) {
                bufferArrays[i][j] = galoisField.multiply(bufferArrays[i - 1][j], j);
            }
        }

        for (int i = 0; i < length; i++) {
            for (int j = 0; j < galoisSize; j++) {
                // Each entry sums earlier rows weighted by coefficients from t downward; for i = 0
                // only coefficient t is used, and row i uses coefficients t-i through t.
                for (int s = 0; s <= i; s++) {
                    harrays[i][j] = galoisField.add(harrays[i][j], galoisField
                            .multiply(bufferArrays[s][j], gfVector.getCoefficient(length + s - i)));
                }
            }
        }

        // Each field-element row expands into m bit rows, and columns are packed 32 to an int,
        // rounded up; for example, 1024 elements give (1024+31)>>>5 = 32 ints per row.
        bufferArrays = new int[length * galoisExp][(galoisSize + (1 << 5) - 1) >>> 5];
        for (int substitution = 0; substitution < galoisSize; substitution++) {
            int indexInVector = substitution >>> 5;
            int value = 1 << (substitution & 31);

            for (int row = 0; row < length; row++) {
                int elem = harrays[row][substitution];

                for (int step = 0; step < galoisExp; step++) {
                    if (((elem >>> step) & 1) != 0) {
                        // Bit step of an element goes to row offset m-1-step inside its block, so
                        // the most significant bit comes first; with m = 10 and row 0, step 0
                        // lands in bit row 9.
                        bufferArrays[(row + 1) * galoisExp - step - 1][indexInVector] ^= value;
                    }
                }
            }
        }

        return new McElieceKey(galoisSize, bufferArrays);
    }

    public static class MatrixHolder {

        public McElieceKey key;
        public int[] vector;

        public MatrixHolder(McElieceKey key, int[] vector) {
            this.key = key;
            this.vector = vector;
        }

        public McElieceKey getKey() {
            return key;
        }

        public int[] getVector() {
            return vector;
        }

    }

    public static class KeyPairHolder {

        public McElieceKey firstKey;
        public McElieceKey secondKey;
        public RandomSeed random;

        public KeyPairHolder(McElieceKey firstKey, McElieceKey secondKey, RandomSeed random) {
            this.firstKey = firstKey;
            this.secondKey = secondKey;
            this.random = random;
        }

        public McElieceKey getFirstKey() {
            return firstKey;
        }

        public McElieceKey getSecondKey() {
            return secondKey;
        }

        public RandomSeed getRandom() {
            return random;
        }

    }

    /**
     * Draws random seeds until the derived part of the key can be inverted.
     */
    public static KeyPairHolder generateKeyPair(McElieceKey otherKey, SecureRandom random) {
        int auxiliaryMatrixRank = otherKey.getSize();
        McElieceKey temp;
        McElieceKey msg;
        RandomSeed seed;

        // The loop ends only when invert succeeds; each failed attempt discards the seed and draws
        // a new one from random.
        while (true) {
            seed = new RandomSeed(auxiliaryMatrixRank, random);
            temp = (McElieceKey) otherKey.applySeed(seed);

            boolean msgFormula = false;
            msg = temp.getSubKey();
            McElieceKey inverse = null;
            try {
                inverse = (McElieceKey) msg.invert();
                msgFormula = true;
            } catch (ArithmeticException exception) {
                // 矩阵不存在逆矩阵（非满秩矩阵）时抛出异常，下一次循环会重新生成temp
            }
            if (msgFormula) {
                // Left-multiplying the seeded key by the sub-key's inverse, then normalizing,
                // gives the second key returned; the holder also carries the sub-key and the seed
                // that worked.
                otherKey = ((McElieceKey) inverse.multiply(temp)).normalize();
                break;
            }
        }

        return new KeyPairHolder(msg, otherKey, seed);
    }


    /**
     * Marks every field position at which the derived polynomial evaluates to zero.
     */
    public static BitVector extractSubspace(
            BitVector bitVector,
            GaloisField2 gf2m,
            GfVector elem,
            GfVector[] g) {
        int galoisSize = 1 << gf2m.getDegree();
        BitVector temp = new BitVector(galoisSize);

        // The do-while(false) acts as a breakable block: a zero input skips all work and returns
        // an all-clear vector of 2^m bits.
        do {
            if (bitVector.isZero()) {
                break;
            }

            GfVector[] holder = new GfVector(bitVector.toFieldVector(gf2m)).multiplyMod(elem)
                    .addMonomial(1).applyMatrix(g).toFraction(elem);
            GfVector msg = holder[0].multiply(holder[0]).add(
                    holder[1].multiply(holder[1]).multiplyByMonomial(1));
            // Scaling by the inverse of the leading coefficient makes the polynomial monic without
            // changing its roots.
            msg = msg.multiplyByElement(gf2m.inverse(msg.getLeadingCoefficient()));

            // Every field element is tested in turn, so the cost is 2^m evaluations of msg.
            for (int i = 0; i < galoisSize; i++) {
                if (msg.evaluateAt(i) == 0) {
                    temp.setBit(i);
                }
            }
        } while (false);

        return temp;
    }

}
