/*
 * Holds the device's own identity blobs (a primary one and a temporary one) and an in-memory table
 * of peer public keys, and offers encryption, Ed25519 signing and verification built on them. init
 * must run first: it derives the AAD that every KEK and DEK cipher call needs, loads both blobs,
 * registers each blob's own public key as a peer entry, and then merges in the stored peer keys.
 * Peer entries arrive through addAuthInfo or importAuthInfo and leave through deleteAuthInfo,
 * clear or destroy. The two blob fields are read and written under mHiLinkIdBlobLock, while the
 * peer map is a ConcurrentHashMap used without that lock.
 */
package com.huawei.iotplatform.security.e2esecurity.local;

import com.huawei.iotplatform.security.common.crypto.AesCcm256Cipher;
import com.huawei.iotplatform.security.common.crypto.OpenSsl;
import com.huawei.iotplatform.security.common.crypto.exception.CipherException;
import com.huawei.iotplatform.security.common.crypto.exception.OpenSslException;
import com.huawei.iotplatform.security.common.util.CommonUtil;
import com.huawei.iotplatform.security.common.util.HashUtils;
import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.utils.AuthInfoType;
import com.huawei.iotplatform.security.e2esecurity.hichain.adapter.utils.KeyType;
import com.huawei.iotplatform.security.e2esecurity.local.assetexception.AssetNotFoundException;
import com.huawei.iotplatform.security.e2esecurity.local.assetexception.AssetUnknownException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 管理本端 HiLink ID、私钥及对端公钥
 *
 */
public class LocalHiLinkAssetMgmt {

    private static final String TAG = "LocalHiLinkAssetMgmt";

    /**
     * Size of the signature prefix in signed auth info, matching the 64-byte length of an Ed25519
     * signature; export writes the signature first and import splits the blob at this offset.
     */
    private static final int SIGN_INFO_LENGTH = 64;

    /**
     * Created eagerly when the class loads, so every caller of getInstance shares one set of blobs
     * and one peer map.
     */
    private static final LocalHiLinkAssetMgmt INSTANCE = new LocalHiLinkAssetMgmt();

    /**
     * Guards both blob fields; callers copy key material while holding it and release it before
     * the slower cipher work.
     */
    private final Object mHiLinkIdBlobLock = new Object();
    private HiLinkIdBlob mHiLinkIdBlob;
    /**
     * Used only as a fallback: getCurrentHiLinkIdBlob returns it just when the primary blob is
     * null.
     */
    private HiLinkIdBlob mTempHiLinkIdBlob;

    /**
     * Null until initEncryptAad runs, so every KEK or DEK call made before init fails its AAD
     * check.
     */
    private byte[] mEncryptAad;

    /**
     * Keyed by auth id bytes converted with bytesToString8859, so every lookup must convert its
     * bytes the same way to find an entry.
     */
    private Map<String, PeerPublicKey> mPeerPublicKeys;

    private LocalHiLinkAssetMgmt() {
        mPeerPublicKeys = new ConcurrentHashMap<>();
    }

    public static LocalHiLinkAssetMgmt getInstance() {
        return INSTANCE;
    }

    /**
     * Copies the KEK of the primary blob under the lock, then decrypts with AES-CCM-256 and the
     * fixed AAD; the temporary blob is never used here. The KEK copy is wiped in finally on
     * success and on failure alike, and cipher errors are rethrown as AssetUnknownException.
     */
    private byte[] decryptByKek(@NonNull byte[] data) throws AssetUnknownException {
        byte[] kek = null;
        try {
            synchronized (mHiLinkIdBlobLock) {
                if (mHiLinkIdBlob == null) {
                    throw new AssetUnknownException(
                            new IllegalStateException("decrypt by KEK HiLink ID does not exist"));
                }
                kek = mHiLinkIdBlob.getKek();
            }
            if (CommonUtil.isEmpty(mEncryptAad)) {
                throw new AssetUnknownException(new IllegalStateException("decrypt by KEK AAD is empty"));
            }
            return AesCcm256Cipher.decrypt(data, kek, mEncryptAad);
        } catch (CipherException e) {
            throw new AssetUnknownException(e);
        } finally {
            CommonUtil.clearBytes(kek);
        }
    }

    /**
     * Mirror of decryptByKek, used by the lite export path; it likewise needs the primary blob and
     * wipes its KEK copy afterwards.
     */
    private byte[] encryptByKek(@NonNull byte[] data) throws AssetUnknownException {
        byte[] kek = null;
        try {
            synchronized (mHiLinkIdBlobLock) {
                if (mHiLinkIdBlob == null) {
                    throw new AssetUnknownException(
                            new IllegalStateException("encrypt by KEK HiLink ID does not exist"));
                }
                kek = mHiLinkIdBlob.getKek();
            }
            if (CommonUtil.isEmpty(mEncryptAad)) {
                throw new AssetUnknownException(new IllegalStateException("encrypt by KEK AAD is empty"));
            }
            return AesCcm256Cipher.encrypt(data, kek, mEncryptAad);
        } catch (CipherException e) {
            throw new AssetUnknownException(e);
        } finally {
            CommonUtil.clearBytes(kek);
        }
    }

    /**
     * Output layout is the signature followed by the serialized peer entry from toBytes(true), the
     * same layout importPublicKeyWithSignature parses. sign picks the blob bound to this peer
     * through its local id, and every failure yields an empty array rather than an exception.
     */
    private byte[] exportPublicKeyWithSignature(@NonNull byte[] authId) {
        PeerPublicKey peerPublicKey = mPeerPublicKeys.get(CommonUtil.bytesToString8859(authId));
        if (peerPublicKey == null) {
            LogUtil.error(TAG, "export auth info with signature public key does not exist");
            return new byte[0];
        }
        byte[] peerPublicKeyBytes = peerPublicKey.toBytes(true);
        if (CommonUtil.isEmpty(peerPublicKeyBytes)) {
            LogUtil.error(TAG, "export auth info with signature public key info is empty");
            return new byte[0];
        }

        try {
            byte[] signInfo = sign(authId, peerPublicKeyBytes);
            if (CommonUtil.isEmpty(signInfo)) {
                LogUtil.error(TAG, "export auth info with signature sign info is empty");
                return new byte[0];
            }
            return CommonUtil.concatenateAll(signInfo, peerPublicKeyBytes);
        } catch (AssetUnknownException e) {
            LogUtil.error(TAG, "export auth info with signature AssetUnknownException " + e.getMessage());
        } catch (AssetNotFoundException e) {
            LogUtil.error(TAG, "export auth info with signature AssetNotFoundException " + e.getMessage());
        }

        return new byte[0];
    }

    /**
     * Primary blob first, temporary blob second; null when neither is loaded.
     */
    private HiLinkIdBlob getCurrentHiLinkIdBlob() {
        synchronized (mHiLinkIdBlobLock) {
            if (mHiLinkIdBlob == null) {
                return mTempHiLinkIdBlob;
            }
            return mHiLinkIdBlob;
        }
    }

    /**
     * Requires an exact byte match. For example, with no primary blob and a temporary blob whose
     * auth id equals authId, the temporary blob is returned; with no match on either blob the
     * result is null.
     */
    private HiLinkIdBlob getHiLinkIdBlobByAuthId(@NonNull byte[] authId) {
        synchronized (mHiLinkIdBlobLock) {
            if ((mHiLinkIdBlob == null) || !Arrays.equals(authId, mHiLinkIdBlob.getAuthId())) {
                if ((mTempHiLinkIdBlob == null) || !Arrays.equals(authId, mTempHiLinkIdBlob.getAuthId())) {
                    return null;
                } else {
                    return mTempHiLinkIdBlob;
                }
            }
            return mHiLinkIdBlob;
        }
    }

    /**
     * Requires more than 64 bytes so the key part is non-empty: a 100-byte blob splits into a
     * 64-byte signature and 36 bytes of serialized key. The signature is checked against the key
     * already stored for the entry's owner id, so the owner must be in the map beforehand, for
     * example a blob's own key added by init.
     */
    private boolean importPublicKeyWithSignature(@NonNull byte[] authInfoBytes) {
        if (authInfoBytes.length <= SIGN_INFO_LENGTH) {
            LogUtil.error(TAG, "import public key with signature authInfoBytes is invalid");
            return false;
        }
        byte[] signature = Arrays.copyOfRange(authInfoBytes, 0, SIGN_INFO_LENGTH);
        byte[] peerPublicKeyBytes = Arrays.copyOfRange(authInfoBytes, SIGN_INFO_LENGTH, authInfoBytes.length);

        PeerPublicKey peerPublicKey = PeerPublicKey.fromBytes(peerPublicKeyBytes, true);
        if (peerPublicKey == null) {
            LogUtil.error(TAG, "import public key with signature peerPublicKey is null");
            return false;
        }

        if (!verifyPeerSignature(peerPublicKey.getOwnerId(), peerPublicKeyBytes, signature)) {
            LogUtil.error(TAG, "import public key with signature peerPublicKey verify signature failed");
            return false;
        }

        HiLinkIdBlob hiLinkIdBlob = getCurrentHiLinkIdBlob();
        if (hiLinkIdBlob == null) {
            LogUtil.error(TAG, "import public key with signature the HiLink ID does not exist");
            return false;
        }
        peerPublicKey.setLocalId(hiLinkIdBlob.getAuthId());

        // Persisting happens before the map insert, so a failed save leaves the map unchanged; an
        // existing entry for the same auth id is replaced, with only a warning logged.
        if (!peerPublicKey.saveToLocal()) {
            LogUtil.error(TAG, "import public key with signature save to local failed");
            return false;
        }

        String authIdStr = CommonUtil.bytesToString8859(peerPublicKey.getAuthId());
        if (mPeerPublicKeys.containsKey(authIdStr)) {
            LogUtil.warn(TAG, "import public key with signature already exist");
        }

        mPeerPublicKeys.put(authIdStr, peerPublicKey);
        return true;
    }

    /**
     * The AAD is the SHA-256 digest of a constant string, so it is identical on every run and data
     * encrypted in an earlier run stays decryptable.
     */
    private void initEncryptAad() throws AssetUnknownException {
        mEncryptAad = HashUtils.sha256("com.huawei.deviceauth");
        if (CommonUtil.isEmpty(mEncryptAad)) {
            LogUtil.error(TAG, "init encrypt AAD SHA256 failed");
            throw new AssetUnknownException(new IllegalArgumentException("init encrypt AAD SHA256 failed"));
        }

        LogUtil.info(TAG, "init encrypt AAD the length is " + mEncryptAad.length);
    }

    /**
     * Stored keys for the primary blob are added before those for the temporary blob, so on a
     * shared auth id the temporary blob's entry wins; both also overwrite entries that init put in
     * the map earlier.
     */
    private void loadLocalPeerPublicKeys() {
        LogUtil.info(TAG, "load local peer public keys");
        List<PeerPublicKey> publicKeys = new ArrayList<PeerPublicKey>(0);
        synchronized (mHiLinkIdBlobLock) {
            if (mHiLinkIdBlob != null) {
                publicKeys.addAll(PeerPublicKey.loadLocalPeerPublicKeys(mHiLinkIdBlob.getAuthId()));
            }
            if (mTempHiLinkIdBlob != null) {
                publicKeys.addAll(PeerPublicKey.loadLocalPeerPublicKeys(mTempHiLinkIdBlob.getAuthId()));
            }
        }
        for (PeerPublicKey peerPublicKey : publicKeys) {
            mPeerPublicKeys.put(CommonUtil.bytesToString8859(peerPublicKey.getAuthId()), peerPublicKey);
        }
    }

    /**
     * Builds an entry whose owner and local id are both the current blob's auth id and puts it
     * only in memory; savePublicKeyToLocal persists it. An existing entry is replaced. Returns
     * false when no blob is loaded or the key type index maps to no bytes.
     */
    public boolean addAuthInfo(@NonNull byte[] authId, int keyTypeIndex, @NonNull byte[] publicKey) {
        HiLinkIdBlob hiLinkIdBlob = getCurrentHiLinkIdBlob();
        if (hiLinkIdBlob == null) {
            LogUtil.error(TAG, "add auth info the HiLink ID does not exist");
            return false;
        }
        byte[] localId = hiLinkIdBlob.getAuthId();

        byte[] keyType = KeyType.valueToBytes(keyTypeIndex);
        if (CommonUtil.isEmpty(keyType)) {
            LogUtil.error(TAG, "add auth info the key type is invalid");
            return false;
        }

        PeerPublicKey peerPublicKey = (new PeerPublicKey.Builder())
                .setAuthId(authId)
                .setPublicKey(publicKey)
                .setKeyType(keyType)
                .setOwnerId(localId)
                .setLocalId(localId)
                .build();

        mPeerPublicKeys.put(CommonUtil.bytesToString8859(authId), peerPublicKey);

        return true;
    }

    /**
     * Drops both blobs from memory and empties the peer map; unlike destroy, it calls clear on the
     * blobs and deletes no stored peer keys.
     */
    public void clear() {
        synchronized (mHiLinkIdBlobLock) {
            if (mHiLinkIdBlob != null) {
                mHiLinkIdBlob.clear();
                mHiLinkIdBlob = null;
            }
            if (mTempHiLinkIdBlob != null) {
                mTempHiLinkIdBlob.clear();
                mTempHiLinkIdBlob = null;
            }
        }
        mPeerPublicKeys.clear();
    }

    /**
     * Public DEK counterpart of decryptByKek: null or empty input is rejected, only the primary
     * blob is used, the DEK copy is wiped in finally, and an AssetUnknownException from the blob
     * becomes a CipherException carrying the same message.
     */
    public byte[] decryptByDek(byte[] data) throws CipherException {
        if (CommonUtil.isEmpty(data)) {
            LogUtil.error(TAG, "decrypt by DEK input is invalid");
            throw new CipherException("decrypt by DEK input is invalid");
        }
        byte[] dek = null;
        try {
            synchronized (mHiLinkIdBlobLock) {
                if (mHiLinkIdBlob == null) {
                    LogUtil.error(TAG, "decrypt by DEK HiLink ID does not exist");
                    throw new CipherException("decrypt by DEK HiLink ID does not exist");
                }
                dek = mHiLinkIdBlob.getDek();
            }
            if (CommonUtil.isEmpty(mEncryptAad)) {
                LogUtil.error(TAG, "decrypt by DEK AAD is empty");
                throw new CipherException("decrypt by DEK AAD is empty");
            }
            return AesCcm256Cipher.decrypt(data, dek, mEncryptAad);
        } catch (AssetUnknownException e) {
            LogUtil.error(TAG, "decrypt by DEK AssetUnknownException " + e.getMessage());
            throw new CipherException(e.getMessage());
        } finally {
            CommonUtil.clearBytes(dek);
        }
    }

    /**
     * Removing an auth id that is not in the map counts as success; otherwise the result is
     * whether the stored copy was deleted, and the map entry is gone in both cases.
     */
    public boolean deleteAuthInfo(@NonNull byte[] authId) {
        PeerPublicKey peerPublicKey = mPeerPublicKeys.remove(CommonUtil.bytesToString8859(authId));
        if (peerPublicKey == null) {
            return true;
        }

        return peerPublicKey.deleteFromLocal();
    }

    /**
     * Stored peer keys are collected before each blob is destroyed because the lookup needs that
     * blob's auth id; each stored key is then deleted, with per-key results ignored, and the map
     * is emptied.
     */
    public void destroy() {
        LogUtil.info(TAG, "destroy LocalHiLinkAssetMgmt");
        List<PeerPublicKey> publicKeys = new ArrayList<PeerPublicKey>(0);
        synchronized (mHiLinkIdBlobLock) {
            if (mHiLinkIdBlob != null) {
                publicKeys.addAll(PeerPublicKey.loadLocalPeerPublicKeys(mHiLinkIdBlob.getAuthId()));
                mHiLinkIdBlob.destroy();
                mHiLinkIdBlob = null;
            }
            if (mTempHiLinkIdBlob != null) {
                publicKeys.addAll(PeerPublicKey.loadLocalPeerPublicKeys(mTempHiLinkIdBlob.getAuthId()));
                mTempHiLinkIdBlob.destroy();
                mTempHiLinkIdBlob = null;
            }
        }

        for (PeerPublicKey peerPublicKey : publicKeys) {
            if (peerPublicKey == null) {
                continue;
            }
            peerPublicKey.deleteFromLocal();
        }

        mPeerPublicKeys.clear();
        LogUtil.info(TAG, "finish destroy LocalHiLinkAssetMgmt");
    }

    /**
     * Mirror of decryptByDek with the same input check, primary-blob requirement, key wiping and
     * exception translation.
     */
    public byte[] encryptByDek(byte[] data) throws CipherException {
        if (CommonUtil.isEmpty(data)) {
            LogUtil.error(TAG, "encrypt by DEK input is invalid");
            throw new CipherException("encrypt by DEK input is invalid");
        }
        byte[] dek = null;
        try {
            synchronized (mHiLinkIdBlobLock) {
                if (mHiLinkIdBlob == null) {
                    LogUtil.error(TAG, "encrypt by DEK HiLink ID does not exist");
                    throw new CipherException("encrypt by DEK HiLink ID does not exist");
                }
                dek = mHiLinkIdBlob.getDek();
            }
            if (CommonUtil.isEmpty(mEncryptAad)) {
                LogUtil.error(TAG, "encrypt by DEK AAD is empty");
                throw new CipherException("encrypt by DEK AAD is empty");
            }
            return AesCcm256Cipher.encrypt(data, dek, mEncryptAad);
        } catch (AssetUnknownException e) {
            LogUtil.error(TAG, "encrypt by DEK AssetUnknownException " + e.getMessage());
            throw new CipherException(e.getMessage());
        } finally {
            CommonUtil.clearBytes(dek);
        }
    }

    /**
     * FULL is rejected; LITE exports the entry serialized without signature and encrypted under
     * the KEK, which needs the primary blob; every other type goes to the signed export. All
     * failures return an empty array.
     */
    public byte[] exportAuthInfo(@NonNull byte[] authId, @NonNull AuthInfoType authInfoType) {
        if (authInfoType == AuthInfoType.FULL_AUTH_INFO) {
            LogUtil.error(TAG, "export auth info not support");
            return new byte[0];
        }

        if (authInfoType == AuthInfoType.LITE_AUTH_INFO) {
            PeerPublicKey peerPublicKey = mPeerPublicKeys.get(CommonUtil.bytesToString8859(authId));
            if (peerPublicKey == null) {
                LogUtil.error(TAG, "export auth info public key does not exist");
                return new byte[0];
            }

            byte[] peerPublicKeyBytes = peerPublicKey.toBytes(false);
            if (CommonUtil.isEmpty(peerPublicKeyBytes)) {
                LogUtil.error(TAG, "export auth info public key is empty");
                return new byte[0];
            }

            try {
                return encryptByKek(peerPublicKeyBytes);
            } catch (AssetUnknownException e) {
                LogUtil.error(TAG, "export auth info AssetUnknownException " + e.getMessage());
                return new byte[0];
            }
        }

        return exportPublicKeyWithSignature(authId);
    }

    /**
     * Refused while either blob exists. addAuthInfo re-enters mHiLinkIdBlobLock through
     * getCurrentHiLinkIdBlob, which works because Java monitors are reentrant, and registers the
     * new blob's public key under its own auth id.
     */
    public boolean generateTempHiLinkId(@NonNull byte[] authId) {
        if (isHiLinkIdExist()) {
            LogUtil.error(TAG, "the HiLink ID exists, can't generate temp HiLink ID");
            return false;
        }

        synchronized (mHiLinkIdBlobLock) {
            try {
                LogUtil.info(TAG, "generate temp HiLink ID");
                mTempHiLinkIdBlob = HiLinkIdBlob.generateTempHiLinkId(authId);
                return addAuthInfo(mTempHiLinkIdBlob.getAuthId(), KeyType.USER_PUBLIC_KEY.getValue(),
                        mTempHiLinkIdBlob.getPublicKey());
            } catch (AssetUnknownException e) {
                LogUtil.error(TAG, "generate temp HiLink ID failed");
                return false;
            }
        }
    }

    /**
     * With a null or empty peer id the current blob's auth id is returned; otherwise it is the
     * local id recorded on that peer's entry, meaning the local identity the peer is bound to.
     */
    public byte[] getCurrentAuthId(@Nullable byte[] peerAuthId) {
        if (CommonUtil.isEmpty(peerAuthId)) {
            HiLinkIdBlob hiLinkIdBlob = getCurrentHiLinkIdBlob();
            if (hiLinkIdBlob == null) {
                LogUtil.error(TAG, "get current auth id the HiLink ID does not exist");
                return new byte[0];
            }

            return hiLinkIdBlob.getAuthId();
        }

        PeerPublicKey peerPublicKey = mPeerPublicKeys.get(CommonUtil.bytesToString8859(peerAuthId));
        if (peerPublicKey == null) {
            LogUtil.error(TAG, "get current auth id the public key does not exist");
            return new byte[0];
        }

        return peerPublicKey.getLocalId();
    }

    public byte[] getHiLinkIdPublicKey() {
        HiLinkIdBlob hiLinkIdBlob = getCurrentHiLinkIdBlob();
        if (hiLinkIdBlob == null) {
            LogUtil.error(TAG, "get HiLink ID public key the HiLink ID does not exist");
            return new byte[0];
        }

        return hiLinkIdBlob.getPublicKey();
    }

    /**
     * Reports only the primary blob; a temporary blob alone still gives 0.
     */
    public int getLocalPrimaryKeyVersion() {
        synchronized (mHiLinkIdBlobLock) {
            if (mHiLinkIdBlob == null) {
                return 0;
            } else {
                return mHiLinkIdBlob.getPrimaryKeyVersion();
            }
        }
    }

    public byte[] getPeerPublicKey(@NonNull byte[] peerAuthId) {
        PeerPublicKey peerPublicKey = mPeerPublicKeys.get(CommonUtil.bytesToString8859(peerAuthId));
        if (peerPublicKey == null) {
            LogUtil.error(TAG, "get peer public key the public key does not exist");
            return new byte[0];
        }

        return peerPublicKey.getPublicKey();
    }

    /**
     * SIGNED goes to the signature path, which also persists the key. Any other non-FULL type is
     * treated as a KEK-encrypted entry serialized without signature; it needs the primary blob for
     * decryption, gets the current blob's auth id as local id, and stays in memory only.
     */
    public boolean importAuthInfo(@NonNull byte[] authInfoBlob, @NonNull AuthInfoType authInfoType) {
        if (authInfoType == AuthInfoType.FULL_AUTH_INFO) {
            LogUtil.error(TAG, "import auth info not support");
            return false;
        }
        if (CommonUtil.isEmpty(authInfoBlob)) {
            LogUtil.error(TAG, "import auth info authInfoBlob is empty");
            return false;
        }

        try {
            if (authInfoType == AuthInfoType.SIGNED_AUTH_INFO) {
                return importPublicKeyWithSignature(authInfoBlob);
            }

            byte[] peerPublicKeyBytes = decryptByKek(authInfoBlob);
            PeerPublicKey peerPublicKey = PeerPublicKey.fromBytes(peerPublicKeyBytes, false);
            if (peerPublicKey == null) {
                LogUtil.error(TAG, "import auth info peerPublicKey is null");
                return false;
            }

            HiLinkIdBlob hiLinkIdBlob = getCurrentHiLinkIdBlob();
            if (hiLinkIdBlob == null) {
                LogUtil.error(TAG, "import auth info the HiLink ID is exist");
                return false;
            }
            peerPublicKey.setLocalId(hiLinkIdBlob.getAuthId());

            String authIdStr = CommonUtil.bytesToString8859(peerPublicKey.getAuthId());
            if (mPeerPublicKeys.containsKey(authIdStr)) {
                LogUtil.warn(TAG, "import auth info already exist");
            }

            mPeerPublicKeys.put(authIdStr, peerPublicKey);
            return true;
        } catch (AssetUnknownException e) {
            LogUtil.error(TAG, "import auth info AssetUnknownException " + e.getMessage());
            return false;
        }
    }

    /**
     * If importHiLinkId throws, the assignment does not happen and the previous primary blob stays
     * in place; the temporary blob is left untouched either way.
     */
    public boolean importHiLinkId(@NonNull byte[] hiLinkId, @NonNull String pin) {
        synchronized (mHiLinkIdBlobLock) {
            try {
                LogUtil.info(TAG, "import HiLink ID");
                mHiLinkIdBlob = HiLinkIdBlob.importHiLinkId(hiLinkId, pin);
                return addAuthInfo(mHiLinkIdBlob.getAuthId(), KeyType.USER_PUBLIC_KEY.getValue(),
                        mHiLinkIdBlob.getPublicKey());
            } catch (AssetUnknownException e) {
                LogUtil.error(TAG, "import HiLink ID failed");
                return false;
            }
        }
    }

    /**
     * The AAD is derived first, then each blob load runs on its own, and a missing blob is only
     * logged. Both blobs load before loadLocalPeerPublicKeys because that step needs their auth
     * ids.
     */
    public void init(@NonNull byte[] authId) throws AssetUnknownException {
        LogUtil.info(TAG, "start init local HiLink asset manager");
        initEncryptAad();

        synchronized (mHiLinkIdBlobLock) {
            try {
                mHiLinkIdBlob = HiLinkIdBlob.loadHiLinkId(authId);
                addAuthInfo(mHiLinkIdBlob.getAuthId(), KeyType.USER_PUBLIC_KEY.getValue(),
                        mHiLinkIdBlob.getPublicKey());
                LogUtil.info(TAG, "load HiLink ID success");
            } catch (AssetNotFoundException e) {
                LogUtil.warn(TAG, "load HiLink ID AssetNotFoundException");
            }

            try {
                mTempHiLinkIdBlob = HiLinkIdBlob.loadTempHiLinkId(authId);
                // addAuthInfo takes owner and local id from getCurrentHiLinkIdBlob, so when the
                // primary blob loaded above, the temporary blob's own entry is bound to the
                // primary blob's auth id.
                addAuthInfo(mTempHiLinkIdBlob.getAuthId(), KeyType.USER_PUBLIC_KEY.getValue(),
                        mTempHiLinkIdBlob.getPublicKey());
                LogUtil.info(TAG, "load temp HiLink ID success");
            } catch (AssetNotFoundException e) {
                LogUtil.warn(TAG, "load temp HiLink ID AssetNotFoundException");
            }
        }

        loadLocalPeerPublicKeys();
        LogUtil.info(TAG, "finish init local HiLink asset manager");
    }

    public boolean isHiLinkIdExist() {
        synchronized (mHiLinkIdBlobLock) {
            return ((mHiLinkIdBlob != null) || (mTempHiLinkIdBlob != null));
        }
    }

    /**
     * The primary blob needs an exact match. For the temporary blob, with auth id bytes {1,2,3,4},
     * an authId of {1,2} matches, while {1,2,3,4,5} does not because it is longer.
     */
    public boolean isRegistered(@NonNull byte[] authId) {
        synchronized (mHiLinkIdBlobLock) {
            if ((mHiLinkIdBlob != null) && Arrays.equals(authId, mHiLinkIdBlob.getAuthId())) {
                return true;
            }

            if ((mTempHiLinkIdBlob == null) || CommonUtil.isEmpty(authId)) {
                return false;
            }

            // A temp HiLink ID matches when the given auth id is its prefix
            byte[] tempAuthId = mTempHiLinkIdBlob.getAuthId();
            if ((tempAuthId != null) && (tempAuthId.length >= authId.length)) {
                return Arrays.equals(authId, Arrays.copyOfRange(tempAuthId, 0, authId.length));
            }
        }
        return false;
    }

    /**
     * True only in the state where just the temporary blob is loaded.
     */
    public boolean isTempHiLinkId() {
        synchronized (mHiLinkIdBlobLock) {
            return ((mHiLinkIdBlob == null) && (mTempHiLinkIdBlob != null));
        }
    }

    /**
     * Trust means presence in the map, including entries that were added in memory and never
     * persisted.
     */
    public boolean isTrustPeer(@NonNull byte[] authId) {
        return mPeerPublicKeys.containsKey(CommonUtil.bytesToString8859(authId));
    }

    /**
     * Returns the map's live key-set view, so later additions show through and removing a key from
     * the set removes that entry.
     */
    public Set<String> listAllAuthId() {
        return mPeerPublicKeys.keySet();
    }

    /**
     * Persists an entry already in the map without changing the map; returns false when there is
     * no entry or the save fails.
     */
    public boolean savePublicKeyToLocal(@NonNull byte[] authId) {
        if (authId == null) {
            LogUtil.error(TAG, "authId is null");
            return false;
        }

        PeerPublicKey peerPublicKey = mPeerPublicKeys.get(CommonUtil.bytesToString8859(authId));
        if (peerPublicKey == null) {
            LogUtil.error(TAG, "auth info public key does not exist");
            return false;
        }

        if (!peerPublicKey.saveToLocal()) {
            LogUtil.error(TAG, "import public key to local failed");
            return false;
        }

        return true;
    }

    /**
     * Chooses the blob bound to the peer through an exact match on its local id, or the current
     * blob when the peer is unknown, and throws AssetNotFoundException when neither exists. The
     * SHA-256 digest of the message is signed rather than the raw message, and the private key
     * copy is wiped in finally.
     */
    public byte[] sign(@NonNull byte[] peerAuthId, @NonNull byte[] message)
            throws AssetUnknownException, AssetNotFoundException {
        HiLinkIdBlob hiLinkIdBlob;
        PeerPublicKey peerPublicKey = mPeerPublicKeys.get(CommonUtil.bytesToString8859(peerAuthId));
        if (peerPublicKey == null) {
            LogUtil.info(TAG, "peer public key does not exist");
            hiLinkIdBlob = getCurrentHiLinkIdBlob();
        } else {
            hiLinkIdBlob = getHiLinkIdBlobByAuthId(peerPublicKey.getLocalId());
        }

        if (hiLinkIdBlob == null) {
            LogUtil.error(TAG, "the HiLink ID does not exist");
            throw new AssetNotFoundException();
        }

        byte[] privateKey = null;
        try {
            privateKey = hiLinkIdBlob.getPrivateKey();
            byte[] messageHash = HashUtils.sha256(message);
            return OpenSsl.ed25519Sign(messageHash, privateKey);
        } catch (OpenSslException e) {
            LogUtil.error(TAG, "sign message OpenSslException " + e.getMessage());
            throw new AssetUnknownException(e);
        } finally {
            CommonUtil.clearBytes(privateKey);
        }
    }

    /**
     * Hashes with SHA-256 before the Ed25519 check, matching how sign produces signatures, so
     * raw-message signatures will not verify here.
     */
    public boolean verify(@NonNull byte[] message, @NonNull byte[] messageSign, @NonNull byte[] publicKey) {
        byte[] messageHash = HashUtils.sha256(message);
        return OpenSsl.ed25519Verify(messageHash, messageSign, publicKey);
    }

    /**
     * An unknown peer id gives false; otherwise the check uses the public key stored for that
     * peer.
     */
    public boolean verifyPeerSignature(@NonNull byte[] peerAuthId, @NonNull byte[] message,
            @NonNull byte[] messageSign) {
        PeerPublicKey peerPublicKey = mPeerPublicKeys.get(CommonUtil.bytesToString8859(peerAuthId));
        if (peerPublicKey == null) {
            LogUtil.error(TAG, "verify peer signature peer public key does not exist");
            return false;
        }

        return verify(message, messageSign, peerPublicKey.getPublicKey());
    }
}
