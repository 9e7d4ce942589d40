package unnamed;

/**
 * Key derivation functions must take an octet string as input, the key material to be used in the
 * functions calculations, Ki. Optionally, they can also have label and context values.
 * This class offers a single place to parse and validate that input for the different
 * key derivation functions.
 * 接口封装键提取函数的输入内容
 * 主要参数有：Ki,label,context,.....
 */
public final class KdfParameters  implements ByteSource {

    public final byte[] seed;
    public final byte[] fixedInputData;

    public final int counterLength;
    public final byte[] label;
    public final boolean useCounter;

    /**
     * The constructor does not check that counterLength and useCounter agree; the two factories
     * keep them consistent.
     */
    public KdfParameters(
            byte[] seed,
            byte[]  label,
            byte[]  fixedInputData,
            int counterLength,
            boolean useCounter) {
        // The seed is the only required input; null label or fixed input become empty arrays, so
        // those getters never return null.
        if (seed == null) {
            throw new IllegalArgumentException("A KDF requires Ki (a seed) as input");
        }
        this.seed = ByteUtils4.copyBytes(seed);
        if (fixedInputData == null) {
            this.fixedInputData = new byte[0];
        } else {
            this.fixedInputData = ByteUtils4.copyBytes(fixedInputData);
        }
        this.counterLength = counterLength;
        if (label == null) {
            this.label = new byte[0];
        } else {
            this.label = ByteUtils4.copyBytes(label);
        }
        this.useCounter = useCounter;
    }

    public static final int NO_COUNTER_LENGTH = -1;

    /**
     * 创建 带有计数器的KDF
     */
    public static KdfParameters createWithCounter(
            byte[] seed,
            byte[] label,
            byte[] fixedInputData,
            int counterLength) {
        // Only 8, 16, 24 or 32 pass; any other value throws before an instance exists.
        if (counterLength != 8
                && counterLength != 16
                && counterLength != 24
                && counterLength != 32) {
            throw new IllegalArgumentException("Length of counter should be 8, 16, 24 or 32");
        }
        return new KdfParameters(seed, label, fixedInputData, counterLength, true);
    }

    /**
     * 创建 不带计数器的KDF
     */
    public static KdfParameters createWithoutCounter(
            byte[] seed,
            byte[] label,
            byte[] fixedInputData) {
        // 调用构造方法创建实例
        // NO_COUNTER_LENGTH -1  :  不使用计数器时的占位值
        return new KdfParameters(seed, label, fixedInputData, NO_COUNTER_LENGTH, false);
    }
    public byte[] getFixedInputData() {
        return ByteUtils4.copyBytes(fixedInputData);
    }

    /**
     * Returns the held array itself rather than going through copyBytes as getFixedInputData does,
     * so writing into it changes this instance. getSeed behaves the same way.
     */
    public byte[] getLabel() {
        return label;
    }

    public byte[] getSeed() {
        return seed;
    }

    public int getCounterLength() {
        return counterLength;
    }

    public boolean usesCounter() {
        return useCounter;
    }
}
