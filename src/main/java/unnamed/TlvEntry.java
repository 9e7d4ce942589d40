package unnamed;

/**
 * One type-length-value item of a TLV message that a device sends over Wi-Fi Aware.
 */
public class TlvEntry {
    private final int type;

    private final int length;

    private final byte[] value;

    public TlvEntry(int type, int length, byte[] value) {
        this.type = type;
        this.length = length;
        this.value = value;
    }

    public int getType() {
        return this.type;
    }

    public int getLength() {
        return this.length;
    }

    public byte[] getValue() {
        return this.value;
    }
}
