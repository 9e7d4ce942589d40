package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * Writes values bit by bit, most significant bit first: the counterpart of BitInputReader.
 */
public class PacketWriter {
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    private int currentByte;

    private int bitCount;

    /**
     * Writes the low bits of value, most significant first.
     */
    public void writeNumber(int value, int bits) {
        for (int bitPosition = bits - 1; bitPosition >= 0; --bitPosition) {
            currentByte = (currentByte << 1) | ((value >> bitPosition) & 0x01);
            if (++bitCount == 8) {
                output.write(currentByte);
                currentByte = 0;
                bitCount = 0;
            }
        }
    }

    /**
     * Writes the value in whole bytes, least significant first, as BitInputReader.readLittleEndian
     * reads it.
     */
    public void writeLength(int value, int bits) {
        int byteCount = (bits + 7) / 8;
        for (int i = 0; i < byteCount; i++) {
            writeNumber((value >> (i * 8)) & 0xFF, 8);
        }
    }

    public void writeBytes(byte[] bytes) {
        if (bytes == null) {
            return;
        }
        for (byte b : bytes) {
            writeNumber(b & 0xFF, 8);
        }
    }

    /**
     * Pads the byte being written with zero bits, so that what follows starts on a byte boundary.
     */
    public void writeSeparator() {
        if (bitCount > 0) {
            writeNumber(0, 8 - bitCount);
        }
    }

    public byte[] toByteArray() {
        writeSeparator();
        return output.toByteArray();
    }
}
