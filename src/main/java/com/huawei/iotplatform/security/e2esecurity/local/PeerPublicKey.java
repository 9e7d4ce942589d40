/*
 * Holds a peer's public key record as five byte arrays and converts it to and from a JSON document
 * whose values are hex strings. Instances come from the Builder, from fromBytes, or from
 * loadLocalPeerPublicKeys, which reads decrypted entries through KeyStoreManager. saveToLocal and
 * deleteFromLocal write and remove the record under an alias built from authId and localId. The
 * isOwner flag must match on both sides of a round trip: toBytes(true) drops localId, and
 * fromBytes(..., true) rebuilds it as a copy of ownerId. KeyStoreManager must be initialised
 * before any storage method runs; otherwise these methods log and report failure as false or an
 * empty list.
 */
package com.huawei.iotplatform.security.e2esecurity.local;

import com.huawei.iotplatform.security.common.util.CommonUtil;
import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.e2esecurity.local.keystore.IotKeyStoreException;
import com.huawei.iotplatform.security.e2esecurity.local.keystore.KeyStoreManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.annotation.NonNull;

public class PeerPublicKey
{
    /**
     * Appended to every storage alias; readByKeySuffix matches aliases on this string ending.
     */
    private static final String KEY_PEER_PUBLIC_KEY_SUFFIX = "peer_public_key";

    private static final String TAG = "PeerPublicKey";

    /**
     * All five fields are copied in and out with clone(), so no caller shares an array with an
     * instance.
     */
    private byte[] mAuthId;

    private byte[] mKeyType;

    private byte[] mLocalId;

    private byte[] mOwnerId;

    private byte[] mPublicKey;

    private PeerPublicKey()
    {
    }

    /**
     * Every key that getString reads must be present, and malformed JSON or a missing key throws
     * JSONException, which is logged and turned into a null return. For example, with isOwner true
     * and {"ownerId":"0a0b",...}, localId becomes {0x0a, 0x0b} even if a localId key is present.
     */
    public static PeerPublicKey fromBytes(@NonNull byte[] bytes, boolean isOwner)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(CommonUtil.bytesToString(bytes));
            PeerPublicKey peerPublicKey = new PeerPublicKey();
            peerPublicKey.mOwnerId = CommonUtil.toBytesFromHex(jsonObject.getString("ownerId"));
            if (isOwner)
            {
                // Cloned so that localId and ownerId are separate arrays.
                peerPublicKey.mLocalId = peerPublicKey.mOwnerId.clone();
            }
            else
            {
                peerPublicKey.mLocalId = CommonUtil.toBytesFromHex(jsonObject.getString("localId"));
            }
            peerPublicKey.mAuthId = CommonUtil.toBytesFromHex(jsonObject.getString("authId"));
            peerPublicKey.mPublicKey = CommonUtil.toBytesFromHex(jsonObject.getString("publicKey"));
            peerPublicKey.mKeyType = CommonUtil.toBytesFromHex(jsonObject.getString("keyType"));
            return peerPublicKey;
        }
        catch (JSONException e)
        {
            LogUtil.error(TAG, "from bytes JSONException");
        }
        return null;
    }

    /**
     * Parses each stored value whose alias ends with the hex of authId followed by the suffix,
     * treating every record as a non-owner record. Values that fail to parse are dropped. A key
     * store error yields an empty immutable list instead of an exception.
     */
    public static List<PeerPublicKey> loadLocalPeerPublicKeys(@NonNull byte[] authId)
    {
        try
        {
            List<byte[]> keyList = KeyStoreManager.getInstance()
                    .readByKeySuffix(CommonUtil.toHexString(authId) + KEY_PEER_PUBLIC_KEY_SUFFIX);
            // Sized to the number of raw entries, which is an upper bound because unparsable
            // entries are skipped.
            List<PeerPublicKey> storedKeyList = new ArrayList<PeerPublicKey>(keyList.size());
            for (byte[] ppk : keyList)
            {
                PeerPublicKey peerPublicKey = fromBytes(ppk, false);
                if (peerPublicKey == null)
                {
                    continue;
                }
                storedKeyList.add(peerPublicKey);
            }
            return storedKeyList;
        }
        catch (IotKeyStoreException e)
        {
            LogUtil.error(TAG, "load local peer public keys IotKeyStoreException " + e.getMessage());
        }
        return Collections.emptyList();
    }

    /**
     * Uses the same alias that saveToLocal writes: hex of authId joined with localId, plus the
     * suffix. Removing an alias that has no entry still returns true, because only an
     * IotKeyStoreException gives false.
     */
    public boolean deleteFromLocal()
    {
        String alias = CommonUtil.toHexString(CommonUtil.concatenateAll(mAuthId, mLocalId))
                + KEY_PEER_PUBLIC_KEY_SUFFIX;
        try
        {
            KeyStoreManager.getInstance().remove(alias);
        }
        catch (IotKeyStoreException e)
        {
            LogUtil.error(TAG, "saveToLocal IotKeyStoreException " + e.getMessage());
            return false;
        }
        return true;
    }

    public byte[] getAuthId()
    {
        return mAuthId.clone();
    }

    public byte[] getLocalId()
    {
        return mLocalId.clone();
    }

    public byte[] getOwnerId()
    {
        return mOwnerId.clone();
    }

    public byte[] getPublicKey()
    {
        return mPublicKey.clone();
    }

    /**
     * Stores the non-owner JSON form, so localId is always included and fromBytes(..., false) can
     * read it back; any existing entry at the alias is overwritten. If toBytes failed and returned
     * an empty array, save throws on the empty input and this returns false.
     */
    public boolean saveToLocal()
    {
        byte[] value = toBytes(false);
        String alias = CommonUtil.toHexString(CommonUtil.concatenateAll(mAuthId, mLocalId)) + KEY_PEER_PUBLIC_KEY_SUFFIX;
        try
        {
            KeyStoreManager.getInstance().save(alias, value);
        }
        catch (IotKeyStoreException e)
        {
            LogUtil.error(TAG, "saveToLocal IotKeyStoreException " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * The alias depends on localId, so after this call save and delete address a new entry, and
     * any entry stored under the old alias stays in place.
     */
    public void setLocalId(@NonNull byte[] id)
    {
        mLocalId = id.clone();
    }

    /**
     * On JSONException this logs and returns an empty array, which callers have to treat as
     * failure.
     */
    public byte[] toBytes(boolean isOwner)
    {
        try
        {
            JSONObject jsonObject = new JSONObject();
            if (!isOwner)
            {
                jsonObject.put("localId", CommonUtil.toHexString(mLocalId));
            }
            jsonObject.put("ownerId", CommonUtil.toHexString(mOwnerId));
            jsonObject.put("authId", CommonUtil.toHexString(mAuthId));
            jsonObject.put("publicKey", CommonUtil.toHexString(mPublicKey));
            jsonObject.put("keyType", CommonUtil.toHexString(mKeyType));
            return CommonUtil.stringToBytes(jsonObject.toString());
        }
        catch (JSONException e)
        {
            LogUtil.error(TAG, "toBytes JSONException");
        }
        return new byte[0];
    }

    public static class Builder
    {
        /**
         * build() hands out this one instance, so every build() returns the same object and
         * setters called afterwards change it. Fields that are never set stay null, and their
         * getters then throw NullPointerException.
         */
        private PeerPublicKey mPeerPublicKey = new PeerPublicKey();

        public PeerPublicKey build()
        {
            return mPeerPublicKey;
        }

        public Builder setAuthId(@NonNull byte[] authId)
        {
            mPeerPublicKey.mAuthId = authId.clone();
            return this;
        }

        public Builder setKeyType(@NonNull byte[] keyType)
        {
            mPeerPublicKey.mKeyType = keyType.clone();
            return this;
        }

        public Builder setLocalId(@NonNull byte[] localId)
        {
            mPeerPublicKey.mLocalId = localId.clone();
            return this;
        }

        public Builder setOwnerId(@NonNull byte[] ownerId)
        {
            mPeerPublicKey.mOwnerId = ownerId.clone();
            return this;
        }

        public Builder setPublicKey(@NonNull byte[] publicKey)
        {
            mPeerPublicKey.mPublicKey = publicKey.clone();
            return this;
        }
    }
}
