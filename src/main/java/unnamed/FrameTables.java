/*
 * Holds sets of lookup tables and int arrays, and picks one table per request from a
 * CipherEngine's type and mode, wrapping it in a CounterState whose value is scaled. Types 128 and
 * 256 use tableD, tableE and tableF. Types 129 and 255 use tableL, tableN, tableP, tableM and
 * tableO. Type 192 uses that second group only when mode is 4, and any other type gives null.
 * Static helpers load int arrays from a Properties entry or a DataInputStream.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Properties;

public abstract class FrameTables
{
    public LookupTable tableD;
    public LookupTable tableE;
    public LookupTable tableF;
    public LookupTable tableL;
    public LookupTable tableM;
    public LookupTable tableN;
    public LookupTable tableO;
    public LookupTable tableP;
    public int[] tableA;
    public int[] tableB;
    public int[] tableC;
    public int[] tableG;
    public int[] tableH;
    public int[] tableI;
    public int[] tableJ;
    public int[] tableK;
    
    /**
     * Builds a fresh CounterState on the table and multiplies its starting value by n: a value of
     * 5 with n of 3 gives 15, and n of 0 gives 0.
     */
    public final CounterState scaled(final LookupTable table, final int n) {
        final CounterState counterState = new CounterState(table);
        counterState.value = counterState.getValue() * n;
        return counterState;
    }
    
    public CounterState forTypeE(final CipherEngine cipherEngine, final int n) {
        LookupTable table = null;
        switch (cipherEngine.type) {
            case 128:
            case 256: {
                table = this.tableE;
                break;
            }
            case 129:
            case 255: {
                table = this.tableN;
                break;
            }
            case 192: {
                // Type 192 switches group by mode: mode 4 picks tableN and any other mode picks
                // tableE.
                table = ((cipherEngine.mode == 4) ? this.tableN : this.tableE);
                break;
            }
            default: {
                return null;
            }
        }
        return this.scaled(table, n);
    }
    
    /**
     * Only the second group has an O table, so types 128 and 256 get null. The value is scaled by
     * 0, so a returned state always starts at 0.
     */
    public CounterState forTypeO(final CipherEngine cipherEngine) {
        switch (cipherEngine.type) {
            case 129:
            case 255: {
                return this.scaled(this.tableO, 0);
            }
            case 192: {
                if (cipherEngine.mode == 4) {
                    return this.scaled(this.tableO, 0);
                }
                return null;
            }
            default: {
                return null;
            }
        }
    }
    
    public CounterState forTypeD(final CipherEngine cipherEngine, final int n) {
        LookupTable table = null;
        switch (cipherEngine.type) {
            case 128:
            case 256: {
                table = this.tableD;
                break;
            }
            case 129:
            case 255: {
                table = this.tableL;
                break;
            }
            case 192: {
                table = ((cipherEngine.mode == 4) ? this.tableL : this.tableD);
                break;
            }
            default: {
                return null;
            }
        }
        return this.scaled(table, n);
    }
    
    /**
     * Like forTypeO, this is defined only for types 129 and 255, or 192 with mode 4.
     */
    public CounterState forTypeM(final CipherEngine cipherEngine, final int n) {
        switch (cipherEngine.type) {
            case 129:
            case 255: {
                return this.scaled(this.tableM, n);
            }
            case 192: {
                if (cipherEngine.mode == 4) {
                    return this.scaled(this.tableM, n);
                }
                return null;
            }
            default: {
                return null;
            }
        }
    }
    
    public CounterState forTypeF(final CipherEngine cipherEngine, final int n) {
        LookupTable table = null;
        switch (cipherEngine.type) {
            case 128:
            case 256: {
                table = this.tableF;
                break;
            }
            case 129:
            case 255: {
                table = this.tableP;
                break;
            }
            case 192: {
                table = ((cipherEngine.mode == 4) ? this.tableP : this.tableF);
                break;
            }
            default: {
                return null;
            }
        }
        return this.scaled(table, n);
    }
    
    public static int[] loadIntTable(final Properties properties, final String s, final int n) {
        // A missing key gives null from getProperty, and parseCommaBytes then throws
        // NullPointerException.
        final byte[] bytes = HexUtil2.decode(parseCommaBytes(properties.getProperty(s)));
        final int[] array = new int[n];
        // Every four decoded bytes form one int through ByteConversion.toInt: with 10 bytes, two
        // ints fill array[0] and array[1] and the last two bytes are dropped. Because the array
        // always has length n, slots past the decoded data stay 0.
        for (int i = 0; i < bytes.length / 4; ++i) {
            array[i] = ByteConversion.toInt(bytes, i * 4);
        }
        return array;
    }
    
    public static int[] readIntArray(final DataInputStream dataInputStream) throws IOException {
        // The count comes first as a four-byte big-endian int; a negative count makes the array
        // allocation throw.
        final int count = dataInputStream.readInt();
        final int[] array = new int[count];
        for (int i = 0; i != count; ++i) {
            array[i] = dataInputStream.readInt();
        }
        return array;
    }
    
    public static byte[] parseCommaBytes(final String s) {
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Commas are dropped and every other char is written as its low eight bits, so "ab,cd"
        // yields the four bytes 'a', 'b', 'c', 'd'.
        for (int i = 0; i != s.length(); ++i) {
            if (s.charAt(i) != ',') {
                byteArrayOutputStream.write(s.charAt(i));
            }
        }
        return byteArrayOutputStream.toByteArray();
    }
}
