/*
 * Maps key sizes to a security strength in bits. A curve gets half its field size, rounded up and
 * capped at 256. An integer is bucketed by bit length into 20, 80, 112, 128, 192 or 256.
 */
package unnamed;

import java.math.BigInteger;

public class SecurityStrengthUtils {

    public static int getCurveSecurityStrength(EcCurve ecCurve) {
        // A 521-bit field gives (521 + 1) / 2 = 261, which is capped to 256; a 255-bit field gives
        // 128.
        int digestBits = (ecCurve.getFieldSize() + 1) / 2;
        if (digestBits > 256) {
            return 256;
        }
        return digestBits;
    }

    public static int getSecurityStrength(BigInteger bigIntValue) {
        return getSecurityStrengthForBits(bigIntValue.bitLength());
    }

    public static int getSecurityStrengthForBits(int bits) {
        // Lower bounds are inclusive: 3071 bits yields 112, while 3072 yields 128.
        if (bits >= 2048) {
            if (bits < 3072) {
                return 112;
            }
            if (bits < 7680) {
                return 128;
            }
            if (bits < 15360) {
                return 192;
            }
            return 256;
        } else if (bits >= 1024) {
            return 80;
        } else {
            return 20;
        }
    }
}
