/*
 * Encrypts and decrypts block-cipher records laid out as IV, then content, then MAC, then padding
 * bytes that each hold the padding length. encryptRecord builds this layout, using computeMac over
 * the additional data and plaintext. decryptRecord reverses it: it decrypts, reads the padding
 * length from the last byte, checks it with checkPadding, writes the content length into the
 * additional data, recomputes the MAC with computeMac and compares it to the received one. Cipher,
 * Mac and digest are the cipher suite's thread-local instances, so every use reinitialises them
 * first.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import org.eclipse.californium.scandium.dtls.cipher.CipherSuite;
import org.eclipse.californium.scandium.dtls.cipher.InvalidMacException;

public class RecordCipherUtil {

    /**
     * 256 filler bytes from a SecureRandom, copied after decrypted data so the fixed-length scans
     * past the content read this filler.
     */
    public static final byte[] RANDOM_PAD = AbstractToken.randomBytes(new SecureRandom(), 256);

    // Checks the padding bytes in constant time; the bytes beyond the padding are folded into the last byte.
    public static boolean checkPadding(int paddingLength, byte[] decrypted, int paddingOffest) {

        // Both loops together always read the 256 bytes from the offset through offset+255,
        // whatever paddingLength is, so that span must be present.
        if (decrypted.length < paddingOffest + 257) {
            throw new IllegalArgumentException("data must contain 257 bytes from offset on!");
        }

        byte paddingValue = (byte) (paddingLength & 0xff);

        byte goodPadding = 0;
        // The OR of the XORs stays zero only if every byte matches; for paddingLength 3, bytes 03
        // 03 03 03 give zero.
        for (int i = 0; i <= paddingLength; i++) {
            goodPadding |= paddingValue ^ decrypted[paddingOffest + i];
        }

        byte badPadding = 0;
        // Scanning the rest up to 255 keeps the loop count the same for every padding length.
        for (int i = paddingLength + 1; i < 256; i++) {
            badPadding |= paddingValue ^ decrypted[paddingOffest + i];
        }

        decrypted[decrypted.length - 1] ^= badPadding;

        return goodPadding == 0;
    }

    public static byte[] decryptRecord(CipherSuite cipherSuite, SecretKey sessionKey, SecretKey sessionMacKey,
                                       byte[] additionalData, byte[] record) throws GeneralSecurityException {

        int recordLength = record.length;
        // The spare room holds the random filler and the 256-byte padding scan beyond the
        // plaintext.
        int decryptedLength = Math.max(cipherSuite.getMacMessageBlockLength(), 256);
        byte[] decrypted = new byte[recordLength + decryptedLength];

        int ivLength = cipherSuite.getRecordIvLength();
        Cipher cipher = cipherSuite.getThreadLocalCipher();
        // The first ivLength bytes of the record are the IV, and the ciphertext follows.
        cipher.init(Cipher.DECRYPT_MODE, sessionKey, new IvParameterSpec(record, 0, ivLength));
        int decryptedLen = cipher.doFinal(record, ivLength, record.length - ivLength, decrypted);

        System.arraycopy(RANDOM_PAD, 0, decrypted, decryptedLen, cipherSuite.getMacMessageBlockLength());
        int macLength = cipherSuite.getMacLength();
        // At least the MAC plus the padding-length byte is needed; the buffer is zeroed before
        // throwing.
        if (decryptedLen < macLength + 1) {
            Arrays.fill(decrypted, (byte) 0);
            throw new InvalidMacException();
        }
        int paddingLength = decrypted[decryptedLen - 1] & 0xff;
        // Example: 64 decrypted bytes, a 20-byte MAC and a last byte of 11 give macOffset 43 and
        // contentLength 32.
        int macOffset = decryptedLen - macLength - 1;
        int contentLength = macOffset - paddingLength;

        // A padding length larger than the space before the MAC is treated as zero padding.
        if (contentLength < 0) {
            contentLength = macOffset;
            paddingLength = 0;
        }

        // Padding starts right after the MAC. A bad padding falls back to zero padding, so the MAC
        // comparison below decides the outcome.
        if (!checkPadding(paddingLength, decrypted, contentLength + macLength)) {
            paddingLength = 0;
            contentLength = macOffset;
        }

        // The last two bytes of the additional data carry the content length.
        int additionalDataLength = additionalData.length;
        // Big-endian, high byte first; the caller's additionalData array is changed in place.
        additionalData[additionalDataLength - 2] = (byte) (contentLength >> 8 & 0xff);
        additionalData[additionalDataLength - 1] = (byte) (contentLength & 0xff);

        MessageDigest macMessageDigest = cipherSuite.getThreadLocalMacMessageDigest();
        macMessageDigest.reset();
        Mac mac = cipherSuite.getThreadLocalMac();
        byte[] mac2 = computeMac(mac, sessionMacKey, additionalData, decrypted, contentLength);
        int macMessageLengthHeader = cipherSuite.getMacMessageLengthBytes();
        int macBlockLength = cipherSuite.getMacMessageBlockLength();
        int macInputLength = additionalData.length + contentLength + macMessageLengthHeader;
        // Extra digest blocks keep the timing independent of the padding length.
        macMessageDigest.update(decrypted, contentLength, ((paddingLength + macInputLength)
                / macBlockLength - macInputLength / macBlockLength) * macBlockLength + 1);
        macMessageDigest.reset();

        // The received MAC sits directly after the content.
        byte[] mac1 = Arrays.copyOfRange(decrypted, contentLength, contentLength + macLength);
        boolean available = MessageDigest.isEqual(mac1, mac2);
        AbstractToken.wipe(mac2);
        Arrays.fill(mac1, (byte) 0);

        // The result is copied out before the buffer is wiped, and the exception comes after the
        // wipe, so both paths leave the buffer zeroed.
        byte[] result = null;
        if (available) {
            result = Arrays.copyOf(decrypted, contentLength);
        }
        Arrays.fill(decrypted, (byte) 0);
        if (!available) {
            throw new InvalidMacException();
        }

        return result;
    }

    public static byte[] encryptRecord(CipherSuite cipherSuite, SecretKey sessionKey,
                                       SecretKey sessionMacKey, byte[] additionalData, byte[] plaintext) throws GeneralSecurityException {

        Object writerShared = ByteWriter2.SHARED;
        ByteWriter2 byteStream = new ByteWriter2(plaintext.length + cipherSuite.getMacLength() + cipherSuite
                .getRecordIvLength(), true);
        byteStream.write(plaintext);
        byte[] mac = computeMac(cipherSuite.getThreadLocalMac(), sessionMacKey, additionalData, plaintext,
                plaintext.length);

        byteStream.write(mac);
        AbstractToken.wipe(mac);

        int blockLength = cipherSuite.getRecordIvLength();
        // The IV length serves as the block length; one byte is added for the padding-length byte.
        // Example: 30 bytes of plaintext, a 20-byte MAC and 16-byte blocks give 51 % 16 = 3, so
        // paddingLength is 13 and 14 bytes of value 13 follow, 64 bytes in all.
        int remainder = (plaintext.length + cipherSuite.getMacLength() + 1) % blockLength;
        int paddingLength = remainder > 0 ? blockLength - remainder : 0;
        byte[] padding = new byte[paddingLength + 1];
        Arrays.fill(padding, (byte) paddingLength);
        byteStream.write(padding);
        Arrays.fill(padding, (byte) 0);

        Cipher cipher = cipherSuite.getThreadLocalCipher();
        // No IV is passed, so the cipher provides one, which getIV then returns.
        cipher.init(Cipher.ENCRYPT_MODE, sessionKey);
        byte[] iv = cipher.getIV();
        plaintext = byteStream.toBytes();
        byteStream.close();
        // The IV goes in front of the ciphertext, where decryptRecord reads it.
        byte[] ciphertext = Arrays.copyOf(iv, iv.length + plaintext.length);
        cipher.doFinal(plaintext, 0, plaintext.length, ciphertext, iv.length);

        return ciphertext;
    }

    public static byte[] computeMac(Mac mac, SecretKey sessionMacKey, byte[] additionalData,
                                    byte[] fragment, int fragmentLength) throws InvalidKeyException {
        // The MAC covers the additional data, then the first fragmentLength bytes; the reset
        // leaves the thread-local Mac ready for the next call.
        mac.init(sessionMacKey);
        mac.update(additionalData);
        mac.update(fragment, 0, fragmentLength);
        byte[] result = mac.doFinal();
        mac.reset();
        return result;
    }
}
