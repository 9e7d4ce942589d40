/*
 * Works on a set of hash chains driven by base-w digits of a message plus a checksum. unpackBits
 * splits bytes into logW-bit digits, and transformRange advances a chain value through chainHash
 * one step per hash address. decodeMessage advances each signature block from its digit to the
 * chain end and then compresses the concatenated ends. encodeMessage derives every chain start
 * with prf, runs each full chain and compresses the ends. decodeMessageChecked derives each start
 * with prf and advances it only as far as its digit, returning the values uncompressed.
 */
package unnamed;

public class ShardDecoder {
    public final XmssParams params;
    public final int codeLength;

    public ShardDecoder(XmssParams params) {
        this.params = params;
        // The mask codeLength - 1 used for digits only works as a bit mask when this equals
        // 2^logW.
        this.codeLength = params.w;
    }

    /**
     * 从 inputStorage 指定偏移开始, 依次读取 outputSize 个 logW 比特的无符号整数, 存放在 output 中.
     * @param inputStorage 输入字节存储数组
     * @param inputOffset 起始偏移(但这里并不关心总长度)
     * @param codeLength 每个整数的取值范围, 用于生成掩码
     * @param output 输出结果存放数组
     * @param outputOffset 输出结果起始偏移
     * @param outputSize 输出大小
     */
    public void unpackBits(byte[] inputStorage, int inputOffset, int codeLength, int[] output, int outputOffset, int outputSize) {
        int inputLen = 0; // 表示未消费的比特数
        int inputBuffer = 0; // 表示字节源
        for (int i = 0; i < outputSize;) {
            // A new byte is loaded only when the buffer is fully consumed, so digits are expected
            // to split each byte evenly.
            if (inputLen == 0) {
                inputBuffer = inputStorage[inputOffset];
                inputLen += 8;
                inputOffset++;
            }
            inputLen -= params.logW;
            // With logW 4 and byte 0xA3 the digits are (0xA3 >>> 4) & 15 = 10, then 0xA3 & 15 = 3;
            // the mask also drops sign-extension bits of the byte.
            output[outputOffset++] = (inputBuffer >>> inputLen) & (codeLength - 1);
            i++;
        }
    }

    public byte[] transformRange(byte[] value, int bottom, int top, byte[] masks, OtsAddress address) {
        if (top == 0) {
            return ByteUtils4.cloneArray(value);
        } else {
            // The chain may not pass position codeLength - 1: with codeLength 16, bottom 3 and top
            // 12 fit exactly, while top 13 returns null.
            if (bottom + top > codeLength - 1) {
                // 超界
                return null;
            }
            byte[] result = value;
            // Step i hashes at address bottom + i, so the example above uses hash addresses 3
            // through 14.
            for (int i = 0; i < top; i++) {
                address.setHashAddress(bottom + i);
                result = params.chainHash(masks, address, result);
            }
            return result;
        }
    }

    public byte[] decodeMessage(byte[] signature, byte[] message, byte[] seed, OtsAddress address) {
        final OtsAddress address2 = new OtsAddress(address);

        int[] baseAddress = new int[params.len]; // 消息及校验和的 base-w 表示
        unpackBits(message, 0, codeLength, baseAddress, 0, params.len1);
        int checksum = 0;
        // Adds codeLength - 1 - digit over the message digits; 64 digits with codeLength 16 give
        // at most 960.
        for (int i = 0; i < params.len1; i++) {
            checksum += codeLength - 1 - baseAddress[i];
        }
        // With len2 3 and logW 4 the checksum takes 12 bits, so it is shifted left 4 to fill 2
        // bytes, which then unpack into exactly 3 digits.
        checksum <<= 8 - ((params.len2 * params.logW) % 8); // 左移使校验和对齐到字节边界
        final int checksumLen = (params.len2 * params.logW + 7) / 8; // 校验和所占字节数

        // 以 4 字节形式取校验和, 从末尾 checksumLen 个字节开始读取
        byte[] checksum4 = LengthEncoder.intToBytes(checksum);

        // Only the last checksumLen bytes of the 4-byte form are read, and these digits are stored
        // after the len1 message digits.
        unpackBits(checksum4, 4 - checksumLen, codeLength,
                baseAddress, params.len1,
                params.len2);

        byte[] block = new byte[params.hashLength];
        byte[][] singlePoints = new byte[params.len][];
        for (int i = 0; i < params.len; i++) {
            // Sets the chain address on the caller's own address object, which transformRange then
            // also changes through setHashAddress.
            address.setChainAddress(i);
            // 从签名中取出第 i 条链的值
            System.arraycopy(signature, i * params.hashLength, block, 0, params.hashLength);
            // The block sits at position baseAddress[i] and is advanced the remaining codeLength -
            // 1 - baseAddress[i] steps; a digit of codeLength - 1 takes zero steps and only copies
            // the block.
            singlePoints[i] = transformRange(block, baseAddress[i], codeLength - 1 - baseAddress[i], seed, address);
        }

        address2.setType(1);
        address2.setKeyPairAddress(address.getKeyPairAddress());
        byte[] subTree = ByteUtils4.concatenate(singlePoints);
        return params.compress(seed, address2, subTree);
    }

    public byte[] encodeMessage(byte[] message, byte[] seed, OtsAddress address) {
        final OtsAddress address2 = new OtsAddress(address);
        byte[][] singleKeys = new byte[params.len][];
        for (int i = 0; i < params.len; i++) {
            OtsAddress addr_l1_1 = new OtsAddress(address);
            addr_l1_1.setType(5);
            addr_l1_1.setKeyPairAddress(address.getKeyPairAddress());
            addr_l1_1.setChainAddress(i);
            addr_l1_1.setHashAddress(0);
            // The chain start comes from prf under type 5; the address is then reset to type 0 for
            // hashing.
            byte[] label0_1 = params.prf(seed, message, addr_l1_1);

            addr_l1_1.setType(0);
            addr_l1_1.setKeyPairAddress(address.getKeyPairAddress());
            addr_l1_1.setChainAddress(i);
            addr_l1_1.setHashAddress(0);
            // Runs the full chain from position 0 to codeLength - 1, giving the end value.
            singleKeys[i] = transformRange(label0_1, 0, codeLength - 1, seed, addr_l1_1);
        }

        OtsAddress addr_l2 = address2;
        addr_l2.setType(1);
        addr_l2.setKeyPairAddress(address.getKeyPairAddress());
        return params.compress(seed, addr_l2, ByteUtils4.concatenate(singleKeys));
    }

    // 由消息计算各条链的值并拼接返回
    public byte[] decodeMessageChecked(byte[] message, byte[] seed, byte[] signature, OtsAddress address) {
        final OtsAddress address2 = new OtsAddress(address);
        byte[] block;

        int[] baseAddress = new int[params.len]; // 消息及校验和的 base-w 表示
        unpackBits(message, 0, codeLength, baseAddress, 0, params.len1);
        int checksum = 0;
        for (int i = 0; i < params.len1; i++) {
            checksum += codeLength - 1 - baseAddress[i];
        }
        // Unlike decodeMessage, the alignment shift is skipped when logW is a multiple of 8.
        if ((params.logW % 8) != 0) {
            checksum <<= 8 - ((params.len2 * params.logW) % 8); // 左移使校验和对齐到字节边界
        }
        final int checksumLen = (params.len2 * params.logW + 7) / 8; // 校验和所占字节数

        // 以 4 字节形式取校验和, 从末尾 checksumLen 个字节开始读取
        byte[] checksum4 = LengthEncoder.intToBytes(checksum);
        unpackBits(checksum4, 4 - checksumLen, codeLength,
                baseAddress, params.len1,
                params.len2);
        byte[][] singlePoints = new byte[params.len][];
        for (int i = 0; i < params.len; i++) {
            address2.setType(5);
            address2.setKeyPairAddress(address.getKeyPairAddress());
            address2.setChainAddress(i);
            address2.setHashAddress(0);
            // The start value is derived as in encodeMessage, but with prf taking signature then
            // seed.
            block = params.prf(signature, seed, address2);

            address2.setType(0);
            address2.setKeyPairAddress(address.getKeyPairAddress());
            address2.setChainAddress(i);
            address2.setHashAddress(0);
            // Advances only baseAddress[i] steps from position 0, so each result is the chain
            // value at that digit, not the chain end.
            singlePoints[i] = transformRange(block, 0, baseAddress[i], signature, address2);
        }

        // Unlike the other two methods, the concatenation is returned without compress.
        byte[] compressedPublicKey = ByteUtils4.concatenate(singlePoints);

        return compressedPublicKey;
    }
}
