/*
 * Maps each character of a fixed alphabet to its position and back, so char arrays become byte
 * arrays of alphabet indices and return again. The constructor fills two maps together, so they
 * always hold the same pairs. Both encode and decode pick the byte width from the alphabet size:
 * one byte per character for at most 256 entries, two big-endian bytes otherwise.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class AlphabetCodec
    implements CharCodec
{

    /**
     * Filled only by the constructor; a char outside the alphabet makes get return null, and
     * unboxing it throws NullPointerException.
     */
    public Map<Character, Integer> charToIndex = new HashMap<>();
    public Map<Integer, Character> indexToChar = new HashMap<>();

    public AlphabetCodec(String alphabet)
    {
        this(alphabet.toCharArray());
    }

    public AlphabetCodec(char alphabet[])
    {
        for (int i = 0; i != alphabet.length; i++)
        {
            // Repeated characters are rejected because a second put would override the first index
            // and break the round trip.
            if (charToIndex.containsKey(Character.valueOf(alphabet[i])))
            {
                throw new IllegalArgumentException((new StringBuilder()).append("duplicate key detected in alphabet: ").append(alphabet[i]).toString());
            }
            charToIndex.put(Character.valueOf(alphabet[i]), Integer.valueOf(i));
            indexToChar.put(Integer.valueOf(i), Character.valueOf(alphabet[i]));
        }

    }

    @Override
    public byte[] encode(char chars[])
    {
        byte bytes[];
        if (charToIndex.size() <= 256)
        {
            bytes = new byte[chars.length];
            for (int i = 0; i != chars.length; i++)
            {
                // Indices 128 to 255 become negative bytes, for example 200 becomes -56; decode
                // restores them with a 0xff mask.
                bytes[i] = charToIndex.get(Character.valueOf(chars[i])).byteValue();
            }

        } else
        {
            bytes = new byte[chars.length * 2];
            for (int j = 0; j != chars.length; j++)
            {
                int index = charToIndex.get(Character.valueOf(chars[j])).intValue();
                // With a 300-character alphabet, index 299 is written as 0x01 then 0x2B.
                bytes[j * 2] = (byte)(index >> 8 & 0xff);
                bytes[(j * 2) + 1] = (byte)(index & 0xff);
            }

        }
        return bytes;
    }

    @Override
    public int getBlockSize()
    {
        return charToIndex.size();
    }

    @Override
    public char[] decode(byte bytes[])
    {
        char chars[];
        if (indexToChar.size() <= 256)
        {
            chars = new char[bytes.length];
            for (int i = 0; i != bytes.length; i++)
            {
                chars[i] = indexToChar.get(Integer.valueOf(bytes[i] & 0xff)).charValue();
            }

        } else
        {
            // An odd length would leave the final byte without its low partner.
            if ((bytes.length & 1) != 0)
            {
                throw new IllegalArgumentException("two byte radix and input string odd length");
            }
            chars = new char[bytes.length / 2];
            for (int j = 0; j != bytes.length; j += 2)
            {
                chars[j / 2] = indexToChar.get(Integer.valueOf(bytes[j] << 8 & 0xff00 | bytes[j + 1] & 0xff)).charValue();
            }

        }
        return chars;
    }
}
