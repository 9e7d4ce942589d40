package unnamed;

/**
 * Base class for password based parameter generators.
 */
public abstract class PbeParametersGenerator
{
    public byte[] password;
    public byte[] salt;
    public int iterationCount;

    /**
     * base constructor.
     */
    public PbeParametersGenerator()
    {
    }

    /**
     * initialise the PBE generator.
     *
     * @param password the password converted into bytes (see below).
     * @param salt the salt to be mixed with the password.
     * @param iterationCount the number of iterations the "mixing" function
     * is to be applied for.
     */
    public void init(
            byte[]  password,
            byte[]  salt,
            int     iterationCount)
    {
        // The arrays are stored by reference with no checks. Later changes to them by the caller
        // affect derivation.
        this.password = password;
        this.salt = salt;
        this.iterationCount = iterationCount;
    }

    /**
     * return the password byte array.
     *
     * @return the password byte array.
     */
    public byte[] getPassword()
    {
        return password;
    }

    /**
     * return the salt byte array.
     *
     * @return the salt byte array.
     */
    public byte[] getSalt()
    {
        return salt;
    }

    /**
     * return the iteration count.
     *
     * @return the iteration count.
     */
    public int getIterationCount()
    {
        return iterationCount;
    }

    /**
     * Generate a key parameter derived from the password, salt, and iteration
     * count we are currently initialised with.
     *
     * @param keySize the size of the key we want
     * @return the derived parameters.
     */
    public abstract CipherParameters deriveKeyParameters(int keySize);

    /**
     * Generate a key with initialisation vector parameter derived from
     * the password, salt, and iteration count we are currently initialised
     * with.
     *
     * @param keySize the size of the key we want
     * @param ivSize the size of the iv we want
     * @return the derived parameters.
     */
    public abstract CipherParameters deriveKeyAndIvParameters(
            int keySize, int ivSize);

    /**
     * Generate a key parameter for use with a MAC derived from the password,
     * salt, and iteration count we are currently initialised with.
     *
     * @param keySize the size of the key we want
     * @return the derived parameters.
     */
    public abstract CipherParameters
    deriveMacParameters(
            int keySize);

    /**
     * converts a password to a byte array, one byte (the low 8 bits) per
     * character, no padding.
     *
     * @param password a character array representing the password.
     * @return a byte array representing the password.
     */
    public static byte[] toLatin1Bytes(char[] password)
    {
        // A null password yields an empty array, not an exception.
        if (password == null)
        {
            return new byte[0];
        }

        byte[] bytes = new byte[password.length];

        for (int i = 0; i != bytes.length; i++)
        {
            bytes[i] = (byte)password[i];
        }

        return bytes;
    }

    /**
     * converts a password to a byte array as UTF-16, Big Endian, with 2 zero
     * bytes of padding at the end.
     *
     * @param password a character array representing the password.
     * @return a byte array representing the password.
     */
    public static byte[] toUtf16Bytes(char[] password)
    {
        // Null or empty input gives an empty array with no terminating zeros. Only non-empty
        // passwords get the two zero bytes.
        if (password == null || password.length <= 0)
        {
            return new byte[0];
        }

        // Big-endian UTF-16 plus two zero bytes, which are left from array initialisation. For
        // example, "ab" gives 6 bytes: 00 61 00 62 00 00.
        byte[] bytes = new byte[(password.length + 1) * 2];

        for (int i = 0; i != password.length; i++)
        {
            bytes[i * 2] = (byte)(password[i] >>> 8);
            bytes[i * 2 + 1] = (byte)password[i];
        }

        return bytes;
    }

    /**
     * converts a password to a byte array with {@link ConversionUtils8#encode}.
     *
     * @param password a character array representing the password
     * @return a byte array representing the password.
     */
    public static byte[] toUtf8Bytes(char[] password)
    {
        // Null gives an empty array, matching the other conversions.
        if (password != null)
        {
            return ConversionUtils8.encode(password);
        }

        return new byte[0];
    }
}
