/*
 * Models the two-byte general purpose flag field of a ZIP entry header. parse reads the short at
 * an offset and sets the data-descriptor, UTF-8, strong-encryption and encryption flags plus
 * derived deflate settings, and encodeTo writes the flags back into a buffer. Only those four
 * flags take part in encoding, equals and hashCode; the deflate window size and level come from
 * parsing and are never written back. Setting strong encryption also sets encryption, and
 * usesStrongEncryption reports true only when both are set.
 */
package unnamed;

import org.apache.commons.compress.archivers.zip.ZipShort;

public final class GeneralPurposeBit
        implements Cloneable {
    public static final int ENCRYPTED_FLAG_BIT = 1;
    public static final int DEFLATE_OPTION_1 = 2;
    public static final int DEFLATE_OPTION_2 = 4;
    public static final int DATA_DESCRIPTOR_FLAG_BIT = 8;
    public static final int STRONG_ENCRYPTION_FLAG_BIT = 64;
    public static final int UTF8_FLAG_BIT = 2048;
    public boolean encryptedFlag = false;
    public int deflateWindowSize;
    public int deflateLevel;
    public boolean dataDescriptorFlag = false;
    public boolean strongEncryptionFlag = false;
    public boolean utf8Flag = false;

    public static GeneralPurposeBit parse(byte[] data, int offset) {
        int generalPurposeFlag = ZipShort.getValue(data, offset);
        GeneralPurposeBit bits = new GeneralPurposeBit();
        bits.useDataDescriptor((generalPurposeFlag & 8) != 0);
        bits.useUTF8ForNames((generalPurposeFlag & 2048) != 0);
        bits.useStrongEncryption((generalPurposeFlag & 64) != 0);
        // Runs after useStrongEncryption, so bit 1 alone decides encryptedFlag: a flag of 64
        // without bit 1 leaves it false, and usesStrongEncryption then reports false.
        bits.useEncryption((generalPurposeFlag & 1) != 0);
        // Bit 2 chooses the window: for example, a flag of 0x0802 gives UTF-8 on and 8192, while
        // 0x0800 gives 4096.
        bits.deflateWindowSize = (generalPurposeFlag & 2) != 0 ? 8192 : 4096;
        // Bit 4 chooses the level value: set gives 3, clear gives 2.
        bits.deflateLevel = (generalPurposeFlag & 4) != 0 ? 3 : 2;
        return bits;
    }

    public void encodeTo(byte[] data, int offset) {
        int generalPurposeFlag = (this.dataDescriptorFlag ? 8 : 0) | (this.utf8Flag ? 2048 : 0) | (this.encryptedFlag ? 1 : 0) | (this.strongEncryptionFlag ? 64 : 0);
        ZipShort.putShort(generalPurposeFlag, data, offset);
    }

    public byte[] toBytes() {
        byte[] data = new byte[2];
        encodeTo(data, 0);
        return data;
    }

    @Override // java.lang.Object
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new UnsupportedOperationException("GeneralPurposeBit is not Cloneable?", ex);
        }
    }

    public int getDeflateLevel() {
        return this.deflateLevel;
    }

    public int getDeflateWindowSize() {
        return this.deflateWindowSize;
    }

    @Override // java.lang.Object
    public boolean equals(Object o) {
        if (!(o instanceof GeneralPurposeBit)) {
            return false;
        }
        GeneralPurposeBit g = (GeneralPurposeBit) o;
        return g.encryptedFlag == this.encryptedFlag && g.strongEncryptionFlag == this.strongEncryptionFlag && g.utf8Flag == this.utf8Flag && g.dataDescriptorFlag == this.dataDescriptorFlag;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Combines the same four flags that equals compares, keeping the two consistent.
        return 3 * (7 * (13 * (17 * (this.encryptedFlag ? 1 : 0) + (this.strongEncryptionFlag ? 1 : 0)) + (this.utf8Flag ? 1 : 0)) + (this.dataDescriptorFlag ? 1 : 0));
    }

    public void useDataDescriptor(boolean b) {
        this.dataDescriptorFlag = b;
    }

    public boolean usesDataDescriptor() {
        return this.dataDescriptorFlag;
    }

    public void useEncryption(boolean b) {
        this.encryptedFlag = b;
    }

    public boolean usesEncryption() {
        return this.encryptedFlag;
    }

    public void useStrongEncryption(boolean b) {
        this.strongEncryptionFlag = b;
        // Clearing strong encryption leaves encryptedFlag unchanged.
        if (b) {
            useEncryption(true);
        }
    }

    public boolean usesStrongEncryption() {
        return this.encryptedFlag && this.strongEncryptionFlag;
    }

    public void useUTF8ForNames(boolean utf8) {
        this.utf8Flag = utf8;
    }

    public boolean usesUTF8ForNames() {
        return this.utf8Flag;
    }
}
