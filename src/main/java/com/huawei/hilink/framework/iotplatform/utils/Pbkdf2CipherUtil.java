/*
 * Derives a key from a password and salt with PBKDF2 using HmacSHA256. deriveKey keys one Mac with
 * the password and works out how many 32-byte blocks cover the requested length. For each 1-based
 * block number it calls computeBlock through a reused map holding the iteration count and block
 * index. computeBlock hashes salt plus the big-endian block number (written by writeInt), then
 * re-hashes each result and XORs every round into that block's slice through xorInto. The
 * concatenated blocks are then cut to the requested length.
 */
package com.huawei.hilink.framework.iotplatform.utils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * PBKDF2 utils
 *
 */
public class Pbkdf2CipherUtil {
    public static final String TAG = "Pbkdf2CipherUtil";

    public static final String HMAC_ALGORITHM = "HmacSHA256";

    public static final int ZERO = 0;

    public static final int ONE = 1;

    public static final int TWO = 2;

    public static final int THREE = 3;

    public static final int KEY_LENGTH = 24;

    public static final int IV_LENGTH = 16;

    public static final int SALT_LENGTH = 8;

    public static final int INDEX_START = 0;

    public static final int INT_LENGTH = 4;

    // 迭代次数的key
    public static final String KEY_ITERATION_COUNT = "iteratorCount";

    // 串联块号的key
    public static final String KEY_BLOCK_NUM_INDEX = "blockNumIndex";

    /**
     * 生成大段密钥
     *
     * @param hmacObj HMAC对象
     * @param block 临时密钥
     * @param index 块起始偏移位置
     * @param init 初始盐或上次迭代结果
     * @param paramMap map集合
     */
    public static void computeBlock(Mac hmacObj, byte[] block, int index, byte[] init, Map<String, Integer> paramMap) {
        // On null arguments the block slice is left untouched, which leaves zeros in the output
        // for that block.
        if (hmacObj == null || init == null || paramMap == null) {
            return;
        }

        // 获取hmacSHA256对象的密钥串大小
        int len = hmacObj.getMacLength();
        // 对初始盐+块序号整体进行hmacSHA256运算
        byte[] digest = new byte[init.length + INT_LENGTH];
        System.arraycopy(init, INDEX_START, digest, INDEX_START, init.length);

        // Unboxing paramMap values requires both keys to be present. deriveKey always puts both
        // before calling.
        writeInt(digest, init.length, paramMap.get(KEY_BLOCK_NUM_INDEX));
        Integer itrCount = paramMap.get(KEY_ITERATION_COUNT);
        // The first round hashes salt plus block number and each later round hashes the previous
        // output. The slice ends up as the XOR of all itrCount outputs.
        for (int i = 0; i < itrCount; i++) {
            byte[] current = hmacObj.doFinal(digest);
            xorInto(block, index, current, len);
            digest = current;
        }
    }

    /**
     * Writes i big-endian into four bytes starting at offset, so block number 1 becomes 00 00 00
     * 01. offset + 3 must be inside digest.
     */
    public static void writeInt(byte[] digest, int offset, int i) {
        if (digest == null) {
            return;
        }

        digest[offset + ZERO] = (byte) (i >> 24);
        digest[offset + ONE] = (byte) (i >> 16);
        digest[offset + TWO] = (byte) (i >> 8);
        digest[offset + THREE] = (byte) (i);
    }

    public static void xorInto(byte[] target, int offset, byte[] source, int length) {
        // Bounds are checked up front, so a mismatch silently skips the XOR instead of throwing.
        if (target == null || source == null || source.length < length || target.length < length + offset) {
            return;
        }

        for (int i = 0; i < length; i++) {
            target[i + offset] ^= source[i];
        }
    }

    /**
     * 使用PBKDF2(HmacSHA256)派生密钥
     *
     * @param pwdArray 密码
     * @param salt 初始盐
     * @param itrCount 迭代次数
     * @param length 密匙长度
     * @return 密钥
     * @throws InvalidKeyException 非法的密钥异常
     * @throws NoSuchAlgorithmException 没有这种算法异常
     */
    public static byte[] deriveKey(byte[] pwdArray, byte[] salt, int itrCount, int length) throws InvalidKeyException,
            NoSuchAlgorithmException {
        // The empty-password check matters because SecretKeySpec rejects an empty key array with
        // an exception.
        if (pwdArray == null || pwdArray.length == 0 || salt == null) {
            return CompatUtils.emptyByte();
        }

        if (length <= 0 || itrCount == 0) {
            return CompatUtils.emptyByte();
        }

        SecretKeySpec key = new SecretKeySpec(pwdArray, HMAC_ALGORITHM);

        // 使用HmacSHA256算法计算密钥
        Mac hmacObj = Mac.getInstance(HMAC_ALGORITHM);
        hmacObj.init(key);

        // 获取hmacSHA256对象的密钥串大小
        int len = hmacObj.getMacLength();
        if (len == 0) {
            return CompatUtils.emptyByte();
        }

        // 获取大段密钥的长度大小
        int blocks = (length - 1 + len) / len;

        byte[] block = new byte[len * blocks];
        int loc = INDEX_START;
        // A single map is cleared and refilled per block so computeBlock sees that block's index.
        Map<String, Integer> paramMap = new HashMap<>(10);
        for (int i = 1; i <= blocks; i++) {
            paramMap.clear();
            paramMap.put(KEY_ITERATION_COUNT, itrCount);
            paramMap.put(KEY_BLOCK_NUM_INDEX, i);
            computeBlock(hmacObj, block, loc, salt, paramMap);
            // Each block occupies its own 32-byte slice of the block buffer.
            loc += len;
        }

        // length 24 with 32-byte blocks copies out the first 24 bytes, while length 64 returns the
        // full buffer itself.
        if (length % len != 0) {
            byte[] newkey = new byte[length];
            System.arraycopy(block, INDEX_START, newkey, INDEX_START, length);
            return newkey;
        } else {
            return block;
        }
    }
}
