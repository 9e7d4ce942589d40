/*
 * Defines fixed, named parameter sets for an sntrup key encapsulation mechanism, exposing each
 * set's sizes through read-only getters and implementing the Bouncy Castle KEMParameters
 * interface.
 */
package unnamed;

import org.bouncycastle.pqc.crypto.KEMParameters;

public class SntrupParameters implements KEMParameters {
    /**
     * Arguments are positional: name, dimension, modulus, weightA, publicKeyBytes, weightB,
     * privateKeyBytes, ciphertextBytes, sharedKeyBytes; so for this set getPublicKeyBytes returns
     * 994 and getCiphertextBytes returns 1518.
     */
    public static final SntrupParameters SNTRUP653 = new SntrupParameters("sntrup653", 653, 4621, 288, 994, 865, 994, 1518, 32);
    public static final SntrupParameters SNTRUP761 = new SntrupParameters("sntrup761", 761, 4591, 286, 1158, 1007, 1158, 1763, 32);
    public static final SntrupParameters SNTRUP857 = new SntrupParameters("sntrup857", 857, 5167, 322, 1322, 1152, 1322, 1999, 32);
    public static final SntrupParameters SNTRUP953 = new SntrupParameters("sntrup953", 953, 6343, 396, 1505, 1317, 1505, 2254, 32);
    public static final SntrupParameters SNTRUP1013 = new SntrupParameters("sntrup1013", 1013, 7177, 448, 1623, 1423, 1623, 2417, 32);
    public static final SntrupParameters SNTRUP1277 = new SntrupParameters("sntrup1277", 1277, 7879, 492, 2067, 1815, 2067, 3059, 32);
    /**
     * All fields are final, so a parameter set cannot change after construction.
     */
    public final String name;
    public final int dimension;
    public final int modulus;
    public final int weightA;
    public final int publicKeyBytes;
    public final int weightB;
    public final int privateKeyBytes;
    public final int ciphertextBytes;
    /**
     * Stored in bytes; every predefined set uses 32.
     */
    public final int sharedKeyBytes;

    /**
     * Performs no validation; any values, including nonpositive sizes, are stored as given.
     */
    public SntrupParameters(String name, int dimension, int modulus, int weightA, int publicKeyBytes, int weightB, int privateKeyBytes, int ciphertextBytes, int sharedKeyBytes) {
        this.name = name;
        this.dimension = dimension;
        this.modulus = modulus;
        this.weightA = weightA;
        this.publicKeyBytes = publicKeyBytes;
        this.weightB = weightB;
        this.privateKeyBytes = privateKeyBytes;
        this.ciphertextBytes = ciphertextBytes;
        this.sharedKeyBytes = sharedKeyBytes;
    }

    public String getName() {
        return this.name;
    }

    public int getDimension() {
        return this.dimension;
    }

    public int getCiphertextBytes() {
        return this.ciphertextBytes;
    }

    public int getPrivateKeyBytes() {
        return this.privateKeyBytes;
    }

    public int getModulus() {
        return this.modulus;
    }

    public int getWeightB() {
        return this.weightB;
    }

    public int getPublicKeyBytes() {
        return this.publicKeyBytes;
    }

    /**
     * Converts the byte count to bits, so 32 bytes reports 256.
     */
    public int getSharedKeyBits() {
        return this.sharedKeyBytes * 8;
    }

    public int getWeightA() {
        return this.weightA;
    }
}
