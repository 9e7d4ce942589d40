/*
 * Builds, loads and imports a device identity made of an auth id and a key pair, and keeps only
 * keystore-encrypted copies of the private key and of two HMAC-SHA256 keys derived from it. Each
 * static factory fills a fresh instance in the same way: it sets the auth id and public key,
 * encrypts the private key with KeyStoreManager, then calls deriveDekAndKek with the raw private
 * key before wiping it. Persistent identities are stored under the auth id plus "hilink_id" as a
 * 4-byte version, a 32-byte public key and a 64-byte private key. Temporary ones omit the version
 * and use an auth id extended by a random suffix, which is itself stored separately. The nested
 * parser decrypts an exported, PIN-protected blob and writes it into the persistent format.
 */
package com.huawei.iotplatform.security.e2esecurity.local;

import com.huawei.iotplatform.security.common.crypto.AesCcm256Cipher;
import com.huawei.iotplatform.security.common.crypto.OpenSsl;
import com.huawei.iotplatform.security.common.crypto.exception.CipherException;
import com.huawei.iotplatform.security.common.util.CommonUtil;
import com.huawei.iotplatform.security.common.util.HashUtils;
import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.e2esecurity.local.assetexception.AssetNotFoundException;
import com.huawei.iotplatform.security.e2esecurity.local.assetexception.AssetUnknownException;
import com.huawei.iotplatform.security.e2esecurity.local.keystore.IotKeyStoreException;
import com.huawei.iotplatform.security.e2esecurity.local.keystore.KeyStoreManager;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import androidx.annotation.NonNull;

/**
 * HIlink ID blob Generate, parse, save, and contain HiLink ID blob
 *
 */
class HiLinkIdBlob {
    private static final String TAG = "HiLinkIdBlob";

    /** HiLink ID stored format: 4bytes primaryKeyVersion + publicKey + privateKey */
    private static final String KEY_HI_LINK_ID = "hilink_id";

    /** the key to identify temp auth id suffix */
    private static final String KEY_TEMP_AUTH_ID_SUFFIX = "temp_auth_id_suffix";

    /** hichain data encrypted key factor */
    private static final String DEK_FACTOR = "hichain_data_enc_key";

    /** hichain key encrypted key factor */
    private static final String KEK_FACTOR = "hichain_key_enc_key";

    /** private key length is 64 bytes */
    private static final int PRIVATE_KEY_LENGTH = 64;

    /** public key length is 32 bytes */
    private static final int PUBLIC_KEY_LENGTH = 32;

    /** only used encrypt private key and recreate encrypted dek and kek */
    private byte[] mEncryptedPrivateKey;

    /**
     * Keystore-encrypted data encryption key, an HMAC-SHA256 of the private key over DEK_FACTOR;
     * getDek decrypts it on each call.
     */
    private byte[] mEncryptedDek;

    /**
     * Keystore-encrypted key encryption key, derived like the DEK but over KEK_FACTOR.
     */
    private byte[] mEncryptedKek;

    /**
     * Auth id used to build keystore entry names; for temporary identities it already includes the
     * random suffix. clear leaves it untouched so destroy can still locate the stored record.
     */
    private byte[] mAuthId;

    /**
     * Raw public key; exactly 32 bytes when taken from a stored record or an import, otherwise
     * whatever the generated key pair returned.
     */
    private byte[] mPublicKey;

    /** use 0 as default primary key version */
    private int mPrimaryKeyVersion = 0;

    /** Private constructor */
    private HiLinkIdBlob() {
    }

    /**
     * generate temp HiLink ID
     *
     * @param authId auth id
     * @return HiLinkIdBlob object
     * @throws AssetUnknownException Exception occurs
     */
    public static HiLinkIdBlob generateTempHiLinkId(@NonNull byte[] authId)
            throws AssetUnknownException {
        HiLinkIdBlob hiLinkId = new HiLinkIdBlob();
        byte[] privateKey = null;
        OpenSsl.KeyPair keyPair = null;

        try {
            // The UUID without dashes gives 32 hex characters; they are appended to the caller's
            // auth id so the temporary identity gets its own keystore entry, and the same suffix
            // is saved so loadTempHiLinkId can rebuild that id later.
            String tempDevicePostfix = UUID.randomUUID().toString().replace("-", "");
            hiLinkId.mAuthId = CommonUtil.concatenateAll(authId,
                    CommonUtil.stringToBytes8859(tempDevicePostfix));

            // Generate key pair by Ed25519
            keyPair = OpenSsl.generateEd25519KeyPair();
            hiLinkId.mPublicKey = keyPair.getPublicKey();
            privateKey = keyPair.getPrivateKey();
            // Only the keystore-encrypted private key is kept on the instance; the plaintext copy
            // is wiped in the finally block.
            hiLinkId.mEncryptedPrivateKey =
                    KeyStoreManager.getInstance().encrypt(privateKey);

            // save temp auth id suffix to keystore
            KeyStoreManager.getInstance()
                    .save(CommonUtil.bytesToString8859(authId) + KEY_TEMP_AUTH_ID_SUFFIX,
                            CommonUtil.stringToBytes8859(tempDevicePostfix));

            // save temp HiLink Id to keystore
            KeyStoreManager.getInstance()
                    .save(CommonUtil.bytesToString8859(hiLinkId.mAuthId) + KEY_HI_LINK_ID,
                            CommonUtil.concatenateAll(hiLinkId.mPublicKey, privateKey));

            // generate dek and kek
            deriveDekAndKek(hiLinkId, privateKey);
            return hiLinkId;
        } catch (IotKeyStoreException exp) {
            LogUtil.error(TAG, "generate temp HiLink ID IotKeyStoreException " + exp.getMessage());
            // Only keystore failures are wrapped here; an AssetUnknownException from
            // deriveDekAndKek passes through unchanged.
            throw new AssetUnknownException(exp);
        } finally {
            // Runs on success and failure alike, so the raw private key and the generated pair do
            // not outlive this call; privateKey is still null if generation failed before it was
            // assigned.
            CommonUtil.clearBytes(privateKey);
            if (keyPair != null) {
                keyPair.clear();
            }
        }
    }

    /**
     * Load HiLink ID
     *
     * @param authId auth id
     * @return HiLinkIdBlob object
     * @throws AssetUnknownException Exception occurs
     * @throws AssetNotFoundException not found
     */
    public static HiLinkIdBlob loadHiLinkId(@NonNull byte[] authId)
            throws AssetUnknownException, AssetNotFoundException {
        HiLinkIdBlob hiLinkId = new HiLinkIdBlob();
        byte[] privateKey = null;
        byte[] hiLinkIdInfo = null;

        try {
            // The auth id is cloned so later changes to the caller's array do not alter this
            // identity or its entry name.
            hiLinkId.mAuthId = authId.clone();

            // get HiLink ID from keyStore
            hiLinkIdInfo = KeyStoreManager.getInstance()
                    .read(CommonUtil.bytesToString8859(hiLinkId.mAuthId) + KEY_HI_LINK_ID);
            // A missing or empty record means no persistent identity exists for this auth id,
            // reported as not found rather than as corruption.
            if (CommonUtil.isEmpty(hiLinkIdInfo)) {
                LogUtil.warn(TAG, "load HiLink ID hiLinkIdInfo is empty");
                throw new AssetNotFoundException();
            }

            // 100 = 4-byte version + 32-byte public key + 64-byte private key, the layout the
            // parser saves; any bytes past 100 are ignored.
            if (hiLinkIdInfo.length < 100) {
                LogUtil.error(TAG, "load HiLink ID hiLinkIdInfo is invalid");
                throw new AssetUnknownException(
                        new IllegalArgumentException("hiLinkIdInfo is invalid"));
            }

            // hiLinkIdInfo is 4 bytes primaryKeyVersion + 32 bytes publicKey +
            // 64 bytes privateKey
            hiLinkId.mPrimaryKeyVersion =
                    CommonUtil.bytesToInt(Arrays.copyOfRange(hiLinkIdInfo, 0, 4));
            LogUtil.warn(TAG,
                    "load HiLink ID primary key version is " + hiLinkId.mPrimaryKeyVersion);

            // Bytes 4 to 35 hold the public key and bytes 36 to 99 the private key.
            hiLinkId.mPublicKey = Arrays.copyOfRange(hiLinkIdInfo, 4, 36);

            privateKey = Arrays.copyOfRange(hiLinkIdInfo, 36, 100);
            hiLinkId.mEncryptedPrivateKey = KeyStoreManager.getInstance().encrypt(privateKey);

            // generate dek and kek
            deriveDekAndKek(hiLinkId, privateKey);
        } catch (IotKeyStoreException exp) {
            LogUtil.error(TAG, "load HiLink ID IotKeyStoreException " + exp.getMessage());
            throw new AssetUnknownException(exp);
        } finally {
            // Both the extracted private key and the whole record, which also contains it, are
            // wiped whether or not loading succeeded.
            CommonUtil.clearBytes(privateKey);
            CommonUtil.clearBytes(hiLinkIdInfo);
        }

        return hiLinkId;
    }

    /**
     * Restores an identity from an exported blob protected by pin; the parser sets the version,
     * auth id and keys, saves the record in the 100-byte persistent format and derives the DEK and
     * KEK. Parse, decryption and keystore failures all surface as AssetUnknownException.
     */
    public static HiLinkIdBlob importHiLinkId(byte[] hiLinkIdInfo, String pin)
            throws AssetUnknownException {
        HiLinkIdBlob hiLinkId = new HiLinkIdBlob();
        HiLinkIdParser.parseHiLinkId(hiLinkId, hiLinkIdInfo, pin);
        return hiLinkId;
    }

    /**
     * load temp HiLink ID when temp HiLink ID exists
     *
     * @param authId auth id
     * @return HiLinkIdBlob object
     * @throws AssetUnknownException Exception occurs
     * @throws AssetNotFoundException not found
     */
    public static HiLinkIdBlob loadTempHiLinkId(@NonNull byte[] authId)
            throws AssetUnknownException, AssetNotFoundException {
        // Two lookups are needed: the suffix saved under the base auth id, then the record saved
        // under base auth id plus suffix.
        HiLinkIdBlob hiLinkId = new HiLinkIdBlob();

        byte[] privateKey = null;
        byte[] hiLinkIdInfo = null;

        try {
            // get temp authId from keyStore
            byte[] tempAuthIdPostfix = KeyStoreManager.getInstance()
                    .read(CommonUtil.bytesToString8859(authId) + KEY_TEMP_AUTH_ID_SUFFIX);
            // Without the suffix the temporary id cannot be rebuilt, so this is treated as not
            // found.
            if (CommonUtil.isEmpty(tempAuthIdPostfix)) {
                LogUtil.warn(TAG, "the temp auth id suffix is empty");
                throw new AssetNotFoundException();
            }
            hiLinkId.mAuthId = CommonUtil.concatenateAll(authId, tempAuthIdPostfix);

            // get HiLink ID from keyStore
            hiLinkIdInfo = KeyStoreManager.getInstance()
                    .read(CommonUtil.bytesToString8859(hiLinkId.mAuthId) + KEY_HI_LINK_ID);
            if (CommonUtil.isEmpty(hiLinkIdInfo)) {
                LogUtil.warn(TAG, "load temp HiLink ID hiLinkIdInfo is empty");
                throw new AssetNotFoundException();
            }

            // Temporary records carry no version prefix, so 96 bytes suffice: 32-byte public key
            // then 64-byte private key; mPrimaryKeyVersion keeps its default of 0.
            if (hiLinkIdInfo.length < PRIVATE_KEY_LENGTH + PUBLIC_KEY_LENGTH) {
                LogUtil.error(TAG, "load temp HiLink ID hiLinkIdInfo is invalid");
                throw new AssetUnknownException(
                        new IllegalArgumentException("hiLinkIdInfo is invalid"));
            }

            // hiLinkIdInfo is 32 bytes publicKey + 64 bytes privateKey
            hiLinkId.mPublicKey = Arrays.copyOfRange(hiLinkIdInfo, 0, PUBLIC_KEY_LENGTH);
            privateKey = Arrays.copyOfRange(hiLinkIdInfo, PUBLIC_KEY_LENGTH,
                    PUBLIC_KEY_LENGTH + PRIVATE_KEY_LENGTH);
            hiLinkId.mEncryptedPrivateKey = KeyStoreManager.getInstance().encrypt(privateKey);

            // generate dek kek
            deriveDekAndKek(hiLinkId, privateKey);

            return hiLinkId;
        } catch (IotKeyStoreException exp) {
            LogUtil.error(TAG, "load temp HiLink ID IotKeyStoreException " + exp.getMessage());
            throw new AssetUnknownException(exp);
        } finally {
            CommonUtil.clearBytes(privateKey);
            CommonUtil.clearBytes(hiLinkIdInfo);
        }
    }

    /**
     * Computes HMAC-SHA256 of message under key with the JCA Mac; both checked JCA exceptions
     * become AssetUnknownException so callers handle one type. Used for DEK and KEK derivation and
     * as the PRF inside the PBKDF2 loop.
     */
    private static byte[] hmacSha256(byte[] key, byte[] message) throws AssetUnknownException {
        try {
            Mac hmacSha256 = Mac.getInstance("hmacSHA256");
            hmacSha256.init(new SecretKeySpec(key, "hmacSHA256"));
            hmacSha256.update(message);
            return hmacSha256.doFinal();
        } catch (NoSuchAlgorithmException e) {
            LogUtil.error(TAG, "hmac NoSuchAlgorithmException");
            throw new AssetUnknownException(e);
        } catch (InvalidKeyException e) {
            LogUtil.error(TAG, "hmac InvalidKeyException");
            throw new AssetUnknownException(e);
        }
    }

    /** clear */
    public void clear() {
        // Wipes the stored arrays in place but keeps mAuthId, so destroy can still name the
        // keystore entry after calling this.
        CommonUtil.clearBytes(mEncryptedPrivateKey);
        CommonUtil.clearBytes(mEncryptedDek);
        CommonUtil.clearBytes(mEncryptedKek);
        CommonUtil.clearBytes(mPublicKey);
    }

    /** Remove this HiLink ID */
    public void destroy() {
        // 1. clear memory
        clear();

        // 2. remove from keystore
        try {
            // Only the record under auth id plus "hilink_id" is removed; a keystore failure is
            // logged and not rethrown, so destroy does not throw.
            KeyStoreManager.getInstance().remove(CommonUtil.bytesToString8859(mAuthId) + KEY_HI_LINK_ID);
        } catch (IotKeyStoreException exp) {
            LogUtil.error(TAG, "destroy HiLink ID IotKeyStoreException " + exp.getMessage());
        }
    }

    /**
     * Get auth Id
     *
     * @return auth id
     */
    public byte[] getAuthId() {
        // Returns an empty array rather than null before an auth id has been set, and a clone
        // otherwise so callers cannot modify internal state.
        if (mAuthId == null) {
            return new byte[0];
        }
        return mAuthId.clone();
    }

    /**
     * Get dek
     *
     * @return dek byte array
     * @throws AssetUnknownException Exception occurs
     */
    public byte[] getDek() throws AssetUnknownException {
        try {
            // Decrypts mEncryptedDek through the keystore on each call; the plaintext is not
            // cached on this instance.
            return KeyStoreManager.getInstance().decrypt(mEncryptedDek);
        } catch (IotKeyStoreException exp) {
            LogUtil.error(TAG, "get dek IotKeyStoreException " + exp.getMessage());
            throw new AssetUnknownException(exp);
        }
    }

    /**
     * Get kek
     *
     * @return kek byte array
     * @throws AssetUnknownException Exception occurs
     */
    public byte[] getKek() throws AssetUnknownException {
        try {
            // Same approach as getDek, applied to the encrypted KEK.
            return KeyStoreManager.getInstance().decrypt(mEncryptedKek);
        } catch (IotKeyStoreException exp) {
            LogUtil.error(TAG, "get kek IotKeyStoreException " + exp.getMessage());
            throw new AssetUnknownException(exp);
        }
    }

    /**
     * Get primary key version
     *
     * @return key version
     */
    public int getPrimaryKeyVersion() {
        // 0 for temporary identities; otherwise read from the first 4 bytes of the stored record
        // or of the imported blob.
        return mPrimaryKeyVersion;
    }

    /**
     * Get private key
     *
     * @return private key byte array
     * @throws AssetUnknownException Exception occurs
     */
    public byte[] getPrivateKey() throws AssetUnknownException {
        try {
            // The raw private key is never held by the instance; it is recovered here from the
            // keystore-encrypted copy.
            return KeyStoreManager.getInstance().decrypt(mEncryptedPrivateKey);
        } catch (IotKeyStoreException exp) {
            LogUtil.error(TAG, "get private key IotKeyStoreException " + exp.getMessage());
            throw new AssetUnknownException(exp);
        }
    }

    /**
     * Get public key
     *
     * @return public key byte array
     */
    public byte[] getPublicKey() {
        // Same null-to-empty and cloning rule as getAuthId.
        if (mPublicKey == null) {
            return new byte[0];
        }
        return mPublicKey.clone();
    }

    /**
     * Derives DEK = HMAC-SHA256(ikm, DEK_FACTOR) and KEK = HMAC-SHA256(ikm, KEK_FACTOR), 32 bytes
     * each, where ikm is the raw private key. Only their keystore-encrypted forms are stored, and
     * the same private key reproduces the same pair on every load.
     */
    private static void deriveDekAndKek(HiLinkIdBlob hiLinkId, byte[] ikm)
            throws AssetUnknownException {
        byte[] dek = null;
        byte[] kek = null;
        try {
            // Generate dek key enc key by Hmac
            dek = hmacSha256(ikm, CommonUtil.stringToBytes(DEK_FACTOR));
            hiLinkId.mEncryptedDek = KeyStoreManager.getInstance().encrypt(dek);

            // Generate kek
            kek = hmacSha256(ikm, CommonUtil.stringToBytes(KEK_FACTOR));
            hiLinkId.mEncryptedKek = KeyStoreManager.getInstance().encrypt(kek);
        } catch (IotKeyStoreException exp) {
            LogUtil.error(TAG, "derive dek and kek IotKeyStoreException " + exp.getMessage());
            throw new AssetUnknownException(exp);
        } finally {
            // The plaintext DEK and KEK are wiped even when the second derivation or encryption
            // fails.
            CommonUtil.clearBytes(dek);
            CommonUtil.clearBytes(kek);
        }
    }

    /**
     * Parses the export format: a 4-byte version, an extension holding the auth id and two skipped
     * length-prefixed fields, then four blocks (salt, IV, ciphertext, tag). An AtomicInteger
     * serves as a cursor shared by the helpers, and each helper advances it past what it reads.
     */
    public static class HiLinkIdParser {
        private static final String TAG = "HiLinkIdParser";

        /** each data block type size length is 4 bytes */
        private static final int ASSET_TYPE_BYTES = 4;

        /** data block length is 4 bytes */
        private static final int ASSET_LENGTH_BYTES = 4;

        /** length is 1 byte */
        private static final int LENGTH_BYTES = 1;

        /** PBKDF2 iteration 10000 times */
        private static final int ITERATION_COUNT = 10000;

        /** public key offset */
        private static final int PUBLIC_KEY_OFFSET = 128;

        /** private key offset */
        private static final int PRIVATE_KEY_OFFSET = 160;

        /** derived key length is 32 bytes */
        private static final int DERIVED_KEY_LENGTH_IN_BYTES = 32;

        /**
         * Distance from the end of the version to the one-byte auth id length; the two bytes in
         * between are skipped.
         */
        private static final int AUTH_ID_LENGTH_OFFSET = 2;

        private HiLinkIdParser() {
        }

        private static void parseHiLinkId(@NonNull HiLinkIdBlob hiLinkId,
                @NonNull byte[] hiLinkIdInfo, String pin) throws AssetUnknownException {
            byte[] key = null;
            byte[] plainText = null;
            byte[] privateKey = null;
            try {
                // parse the extension and move the index past it
                AtomicInteger index = new AtomicInteger(0);
                // After this call index points just past the extension, at the first data block.
                parseHiLinkIdExtension(hiLinkId, index, hiLinkIdInfo);

                // 4 is header
                byte[] info = readBytes(hiLinkIdInfo, 4, index.get() - 4);

                byte[] hiLinkIdExtension = CommonUtil.stringToBytes("86310d18-5659-47c9-b212-841a3ca4f814");
                // Digest = SHA-256(constant || SHA-256(info)), where info is every byte from
                // offset 4 up to the cursor, so the version is excluded; it is passed to
                // AesCcm256Cipher.decrypt together with the ciphertext and key.
                byte[] hiLinkIdInfoDigest = HashUtils.sha256(CommonUtil.concatenateAll(hiLinkIdExtension, HashUtils.sha256(info)));

                // The four blocks are read in this fixed order; each is a 4-byte type, a 4-byte
                // little-endian length and that many data bytes.
                byte[] salt = parseBlob(hiLinkIdInfo, index);
                byte[] iv = parseBlob(hiLinkIdInfo, index);
                byte[] encryptedHiLinkId = parseBlob(hiLinkIdInfo, index);
                byte[] tag = parseBlob(hiLinkIdInfo, index);

                key = pbkdf2WithHmacSha256(pin, salt);

                // do decrypt
                byte[] encAndCommitCand = CommonUtil.concatenateAll(encryptedHiLinkId, iv, tag);
                // The PBKDF2 key is applied to ciphertext, IV and tag concatenated in that order;
                // a CipherException from here or from PBKDF2 is rewrapped below as
                // AssetUnknownException.
                plainText = AesCcm256Cipher.decrypt(encAndCommitCand, key, hiLinkIdInfoDigest);

                // Plaintext must hold at least 224 bytes, with the public key at 128..159 and the
                // private key at 160..223; the first 128 bytes and anything past 224 are not used.
                if (plainText.length
                        < PUBLIC_KEY_OFFSET + PUBLIC_KEY_LENGTH + PRIVATE_KEY_LENGTH) {
                    LogUtil.error(TAG, "parse HiLink ID plainText length is invalid "
                            + plainText.length);
                    throw new AssetUnknownException(
                            new IllegalArgumentException("parse HiLink ID plainText length is invalid"));
                }

                hiLinkId.mPublicKey =
                        Arrays.copyOfRange(plainText, PUBLIC_KEY_OFFSET,
                                PUBLIC_KEY_OFFSET + PUBLIC_KEY_LENGTH);
                privateKey =
                        Arrays.copyOfRange(plainText, PRIVATE_KEY_OFFSET,
                                PRIVATE_KEY_OFFSET + PRIVATE_KEY_LENGTH);

                // Persisted as version, public key and private key, which is exactly the 100-byte
                // layout loadHiLinkId parses.
                hiLinkId.mEncryptedPrivateKey = KeyStoreManager.getInstance().encrypt(privateKey);

                // save HiLinkId to keystore
                KeyStoreManager.getInstance()
                        .save(CommonUtil.bytesToString8859(hiLinkId.mAuthId) + KEY_HI_LINK_ID,
                                CommonUtil.concatenateAll(
                                        CommonUtil.intToBytes(hiLinkId.mPrimaryKeyVersion),
                                        hiLinkId.mPublicKey, privateKey));

                // generate dek kek
                deriveDekAndKek(hiLinkId, privateKey);
                LogUtil.info(TAG, "parse HiLink ID success");
            } catch (IotKeyStoreException | CipherException exp) {
                LogUtil.error(TAG, "parse HiLink ID Exception " + exp.getMessage());
                throw new AssetUnknownException(exp);
            } finally {
                // The decrypted plaintext, the extracted private key and the PBKDF2 key are wiped
                // on every exit path.
                CommonUtil.clearBytes(plainText);
                CommonUtil.clearBytes(privateKey);
                CommonUtil.clearBytes(key);
            }
        }

        /**
         * Reads one block at the cursor: it skips the 4-byte type, reads the little-endian length,
         * returns the data and leaves the cursor after it. Example: at index 28 with length bytes
         * 16,0,0,0 at 32..35, it returns bytes 36..51 and sets index to 52. A negative or
         * oversized length fails in readBytes.
         */
        private static byte[] parseBlob(@NonNull byte[] hiLinkIdInfo,
                @NonNull AtomicInteger index) throws AssetUnknownException {
            int len = readIntForLittleEndian(hiLinkIdInfo, index.addAndGet(ASSET_LENGTH_BYTES),
                    ASSET_LENGTH_BYTES);
            byte[] tmp = readBytes(hiLinkIdInfo, index.addAndGet(ASSET_TYPE_BYTES), len);
            index.addAndGet(len);
            return tmp;
        }

        /**
         * Walks the extension from offset 0: version at 0..3, auth id length at byte 6, auth id
         * from byte 7, then a one-byte alg length with its alg bytes, then another one-byte length
         * with its content, all skipped. Example with a 16-byte auth id, a 3-byte alg and a
         * zero-length last field: the auth id is bytes 7..22, the alg length is at 23, the next
         * length at 27, and the cursor ends at 28.
         */
        private static void parseHiLinkIdExtension(@NonNull HiLinkIdBlob hiLinkId,
                @NonNull AtomicInteger index, @NonNull byte[] hiLinkIdInfo)
                throws AssetUnknownException {
            // getAndAdd reads at the old offset 0 and then moves the cursor to 4.
            hiLinkId.mPrimaryKeyVersion =
                    readInt(hiLinkIdInfo, index.getAndAdd(ASSET_TYPE_BYTES), ASSET_LENGTH_BYTES);
            LogUtil.info(TAG,
                    "parse HiLink ID primary key version is " + hiLinkId.mPrimaryKeyVersion);

            // skip auth id type size
            int authIdLength =
                    readInt(hiLinkIdInfo, index.addAndGet(AUTH_ID_LENGTH_OFFSET), LENGTH_BYTES);
            // mAuthId comes from the blob itself, so the keystore entry written by parseHiLinkId
            // is named after the exported auth id.
            hiLinkId.mAuthId = readBytes(hiLinkIdInfo, index.addAndGet(LENGTH_BYTES), authIdLength);

            // alg length
            int algLen = readInt(hiLinkIdInfo, index.addAndGet(authIdLength), LENGTH_BYTES);
            index.addAndGet(LENGTH_BYTES);

            // skip alg content and read the next length
            int problyRecommendLength =
                    readInt(hiLinkIdInfo, index.addAndGet(algLen), LENGTH_BYTES);
            index.addAndGet(LENGTH_BYTES);

            // skip the content of that length
            index.addAndGet(problyRecommendLength);
        }

        /**
         * Single-block PBKDF2-HMAC-SHA256 with 10000 iterations and a 32-byte output: U1 =
         * HMAC(pin, salt || intToBytes(1)), each later U is HMAC(pin, previous U), and the result
         * is the XOR of all U values.
         */
        private static byte[] pbkdf2WithHmacSha256(@NonNull String pin, byte[] salt)
                throws CipherException {
            byte[] cur = new byte[DERIVED_KEY_LENGTH_IN_BYTES];
            byte[] out = new byte[DERIVED_KEY_LENGTH_IN_BYTES];
            try {
                // Save the first PRF result to cur
                byte[] mac = hmacSha256(CommonUtil.stringToBytes(pin),
                        CommonUtil.concatenateAll(salt, CommonUtil.intToBytes(1)));
                // cur starts as U1, while mac keeps holding the latest U and is overwritten in
                // place each round.
                if (!CommonUtil.copyByteArray(mac, 0, cur, 0, cur.length)) {
                    throw new CipherException("pbkdf2WithHmacSha256 first digest is invalid");
                }

                // Starts at 1 because U1 is already in cur, which gives 10000 PRF calls in total.
                for (int i = 1; i < ITERATION_COUNT; ++i) {
                    // re-calculate the PRF and mutate the current state
                    if (!CommonUtil.copyByteArray(hmacSha256(CommonUtil.stringToBytes(pin), mac), 0,
                            mac, 0, cur.length)) {
                        throw new CipherException("pbkdf2WithHmacSha256 second digest is invalid");
                    }
                    for (int j = 0; j < cur.length; ++j) {
                        cur[j] ^= mac[j];
                    }
                }

                if (!CommonUtil.copyByteArray(cur, 0, out, 0, out.length)) {
                    throw new CipherException("pbkdf2WithHmacSha256 out buffer is invalid");
                }
                return out;
            } catch (AssetUnknownException exp) {
                // Maps HMAC failures to CipherException, which parseHiLinkId turns back into
                // AssetUnknownException.
                throw new CipherException("pbkdf2WithHmacSha256 AssetUnknownException "
                        + exp.getMessage());
            }
        }

        /**
         * Returns a copy of length bytes at offset, or throws AssetUnknownException when the range
         * does not fit, so a malformed blob read through this or the int readers fails with that
         * exception rather than an index error.
         */
        private static byte[] readBytes(@NonNull byte[] src, int offset, int length)
                throws AssetUnknownException {
            if (!isRangeValid(src, offset, length)) {
                throw new AssetUnknownException(
                        new IllegalArgumentException("readBytes invalid parameters"));
            }
            return Arrays.copyOfRange(src, offset, offset + length);
        }

        private static int readInt(@NonNull byte[] src, int offset, int length)
                throws AssetUnknownException {
            if (!isRangeValid(src, offset, length)) {
                throw new AssetUnknownException(
                        new IllegalArgumentException("readInt invalid parameters"));
            }
            // Byte order here is whatever CommonUtil.bytesToInt uses; block lengths go through the
            // little-endian reader instead.
            return CommonUtil.bytesToInt(Arrays.copyOfRange(src, offset, offset + length));
        }

        private static int readIntForLittleEndian(@NonNull byte[] src, int offset, int length)
                throws AssetUnknownException {
            if (!isRangeValid(src, offset, length)) {
                throw new AssetUnknownException(
                        new IllegalArgumentException("readIntForLittleEndian invalid parameters"));
            }
            return CommonUtil.bytesToIntForLittleEndian(
                    Arrays.copyOfRange(src, offset, offset + length));
        }

        /**
         * Written as offset <= src.length - length so that offset + length cannot overflow int;
         * for example, a 10-byte array with offset 8 and length 3 gives 8 <= 7, which is false.
         * Negative offsets and lengths, such as a negative decoded block length, are rejected.
         */
        private static boolean isRangeValid(byte[] src, int offset, int length) {
            return offset >= 0 && length >= 0 && offset <= src.length - length;
        }
    }
}
