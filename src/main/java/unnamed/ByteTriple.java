/*
 * Holds three public bytes behind plain getters and setters, and encodes them as one string
 * through ByteUtil.toHexString in the order first, second, third.
 */
package unnamed;

public class ByteTriple {
    public byte firstByte;
    public byte secondByte;
    public byte thirdByte;

    public ByteTriple() {
    }

    public byte getThirdByte() {
        return this.thirdByte;
    }

    public byte getSecondByte() {
        return this.secondByte;
    }

    public byte getFirstByte() {
        return this.firstByte;
    }

    /**
     * The array is rebuilt on every call, so the string always reflects the current field values.
     */
    public String toEncodedString() {
        return ByteUtil.toHexString(new byte[]{this.firstByte, this.secondByte, this.thirdByte});
    }

    public void setThirdByte(byte b) {
        this.thirdByte = b;
    }

    public void setSecondByte(byte b) {
        this.secondByte = b;
    }

    public void setFirstByte(byte b) {
        this.firstByte = b;
    }

    public ByteTriple(int i) {
    }
}
