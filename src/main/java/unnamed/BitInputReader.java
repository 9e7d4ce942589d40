/*
 * Reads a byte array most-significant bit first, keeping one partly consumed byte in currentByte
 * and its next bit position in bitIndex. Bit reads refill from the stream when bitIndex drops
 * below zero. readBytes copies straight from the stream only when no byte is partly consumed;
 * otherwise it builds each byte from eight bit reads.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

/**
 * 按位读取
 */
public class BitInputReader {

    public static final int UNKNOWN_POSITION = -1;
    public static final int UNKNOWN_LENGTH = -1;

    public final ByteArrayInputStream input;
    public byte currentByte;
    /**
     * Next bit to read in currentByte, with 7 as the top bit; -1 means nothing is buffered, so the
     * next bit read pulls a fresh byte.
     */
    public int bitIndex;

    public BitInputReader(ByteArrayInputStream input) {
        // A null stream becomes an empty one, so the methods need no null checks.
        this.input = null == input ? new ByteArrayInputStream(new byte[0]) : input;
        this.currentByte = 0;
        this.bitIndex = UNKNOWN_POSITION;
    }


    public BitInputReader(byte[] bytes) {
        this(new ByteArrayInputStream(Arrays.copyOf(bytes, bytes.length)));
    }


    public final void fillByte() {
        int ichar = input.read();
        // At end of stream a zero byte is buffered, so reads past the end yield zero bits rather
        // than failing.
        currentByte = (byte) (ichar >= 0 ? ichar : 0x00);
        bitIndex = 7;
    }

    public long readLong(int bitsToRead) {
        int bit;
        long value = 0;

        // Bits fill value from the top down: readInt(3) on 0xA5 takes 1,0,1 to give 5 and leaves
        // bitIndex at 4.
        for (int bitPosition = bitsToRead - 1; bitPosition >= 0; --bitPosition) {
            if (bitIndex < 0) {
                fillByte();
            }

            bit = 0;
            if (((currentByte >> bitIndex) & 0x01) !=0) {
                bit = 1;
            }

            if (bit == 1) {
                value |= (1L << bitPosition);
            }

            --bitIndex;
        }

        return value;
    }

    public byte[] readRemainingBytes() {
        return readBytes(UNKNOWN_LENGTH);
    }

    public int readInt(int bitsToRead) {
        int bit;
        int value = 0;

        for (int bitPosition = bitsToRead - 1; bitPosition >= 0; --bitPosition) {
            if (bitIndex < 0) {
                fillByte();
            }

            bit = 0;
            if (((currentByte >> bitIndex) & 0x01 )!=0) {
                bit =  1;
            }

            if (bit == 1) {
                value |= (1 << bitPosition);
            }

            --bitIndex;
        }

        return value;
    }

    public boolean hasMoreBytes() {
        return (input.available() > 0);
    }

    public int bitsAvailable() {
        // Adds the buffered bits to the unread stream bytes: after readInt(3) on two bytes this is
        // 4+1+8=13.
        return bitIndex + 1 + (input.available() * 8);
    }

    public int readLittleEndian(int bitsToRead) {
        // Rounds up to whole bytes, then places the first byte lowest: 12 bits over 0x34,0x12
        // gives 0x1234.
        int byteCount = bitsToRead / 8;
        int bool = bitsToRead % 8;
        if (bool != 0) {
            ++byteCount;
        }

        byte[] tmpBuffer = readBytes(byteCount);
        int value = 0;

        for (int i = 0; i < byteCount && i < tmpBuffer.length; ++i) {
            int shiftBitBy = i * 8;
            value |= ((tmpBuffer[i] & 0xFF) << (shiftBitBy));

        }

        return value;
    }

    public byte[] readBytes(int numberToRead) {
        if (numberToRead < 0) {
            numberToRead = input.available();
        }

        if (numberToRead < 0) {
            return CompatUtil.emptyByte();
        }

        byte[] bytesRead = new byte[numberToRead];

        if (bitIndex >= 0) {
            for (int i = 0; i < numberToRead; ++i) {
                bytesRead[i] = (byte) readInt(8);
            }
        } else {
            int bytesActuallyRead = input.read(bytesRead, 0, numberToRead);
            if (bytesActuallyRead < 0) {
                return CompatUtil.emptyByte();
            }

        }

        return bytesRead;
    }

    public boolean hasAvailable(int required) {
        return input.available() >= required;
    }
}
