/*
 * Runs a PIN-based key agreement through the AbilityInterface held by the HiChainFramework
 * singleton. createSessionAsClient checks the algorithm name and builds a KeyAgreeSession.
 * generateSecret starts a session on the service with an IResultCallback adapter, and
 * receivePeerData passes the peer's messages into that session. The adapter sends outgoing
 * messages through toPeerData and hands the final key to onSuccess, after decoding it from hex
 * inside JSON. The framework must have connected first; otherwise the ability is null and the
 * session methods throw IllegalStateException.
 */
package com.huawei.hichain.openapi.speke;

import android.os.RemoteException;
import android.util.Log;

import com.huawei.hichain.openapi.fwk.HiChainFramework;
import com.huawei.trustcircle.IAuthLifeCircleServer;
import com.huawei.trustcircle.IResultCallback;

import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AbilityInterface;
import unnamed.AuthLogger;
import unnamed.IdentityFormatter;

public final class SpekeKeyAgreement {
    public static final String ALGO_ANY = "any_speke";

    public static final String ALGO_DL_SPEKE = "dl_speke";

    public static final String ALGO_EC_SPEKE_P256 = "ec_speke_p256";

    public static final String ALGO_EC_SPEKE_P256_WITH_PROOF = "ec_speke_p256_with_proof";

    public static final String ALGO_EC_SPEKE_X25519 = "ec_speke_x25519";
    public static final int ERROR_CANCEL = 2;

    public static final int ERROR_ILLEGAL_ARGUMENT = 3;

    public static final int ERROR_ILLEGAL_STATE = 8;

    public static final int ERROR_PEER_DEVICE_INTERRUPTED = 7;

    public static final int ERROR_PIN_NOT_MATCHED = 4;

    public static final int ERROR_PROTOCOL_FAILURE = 5;

    public static final int ERROR_TIMEOUT = 6;

    /**
     * The code receivePeerData reports when the service call throws RemoteException; errors from
     * the service are passed on with the service's own code.
     */
    public static final int ERROR_UNKNOWN = 1;

    public static final String KEY_DEVICE_ID = "deviceId";

    public static final String KEY_DEVICE_MODEL = "deviceModel";

    public static final String KEY_DEVICE_TYPE = "deviceType";

    public static final String KEY_USER_ID = "userId";

    private static final String KEY_SESSION_KEY = "sessionKey";

    /**
     * Default waitTime that the one-argument generateSecret passes on.
     */
    private static final long TIMEOUT_DEFAULT = 15000L;

    public static KeyAgreeSession createSessionAsClient(byte[] pinCode, String userId) throws NoSuchAlgorithmException,
        IllegalStateException {
        return createSessionAsClient(pinCode, userId, ALGO_ANY);

    }

    /**
     * A null PIN or algorithm returns null. isValidAlg is false for the three generic names, so
     * they pass; "ec_speke_x25519" also passes, while any other name such as "foo" throws. The
     * algorithm name is not stored in the session. getInstance(null) relies on an instance created
     * earlier with a context.
     */
    public static KeyAgreeSession createSessionAsClient(byte[] pinCode, String userId, String algorithmName)
        throws NoSuchAlgorithmException, IllegalStateException {
        if (pinCode == null || algorithmName == null) {
            return null;
        }
        if (isValidAlg(algorithmName)) {
            if (!algorithmName.equals(ALGO_EC_SPEKE_P256_WITH_PROOF) && !algorithmName.equals(ALGO_EC_SPEKE_X25519)) {
                throw new NoSuchAlgorithmException("No such algorithm : " + algorithmName);
            }
        }
        return new KeyAgreeSession(pinCode, HiChainFramework.getInstance(null).getAbilityInterface());
    }

    private SpekeKeyAgreement() {
    }

    /**
     * Builds each byte from two characters, high then low, through Integer.decode. For example,
     * "a1f0" gives 0xA1 (161, narrowed to -95) and 0xF0. Length/2 rounds down, so an odd final
     * character is dropped, and a non-hex character throws NumberFormatException.
     */
    private static byte[] hexToByte(String hex) {
        int bytesSize = hex.length() / 2;
        byte[] bytes = new byte[bytesSize];
        for (int i = 0; i < bytesSize; i++) {
            String low = hex.substring(i * 2 + 1, i * 2 + 2);
            String high = hex.substring(i * 2, i * 2 + 1);
            bytes[i] = Integer.decode("0x" + high + low).byteValue();
        }
        return bytes;
    }

    private static boolean isValidAlg(String algName) {
        return !algName.equals(ALGO_ANY) && !algName.equals(ALGO_DL_SPEKE) && !algName.equals(ALGO_EC_SPEKE_P256);
    }

    public interface KeyAgreeCallback {
        void onError(int errCode, String errorMsg);

        void onSuccess(byte[] sessionKey);

        void toPeerData(byte[] data);
    }

    /**
     * mIdentity starts at 1 and is replaced by the id the service returns from startAgreeSession.
     */
    public static class KeyAgreeSession {
        private static final String TAG = "KeyAgreeSession--boom";

        private AbilityInterface mAbility;

        private IAuthLifeCircleServer mAuthLifeCircleServer;

        private KeyAgreeCallback mCallback;

        private long mIdentity = 1;

        private byte[] mPinCode;

        private KeyAgreeSession(byte[] pinCode, AbilityInterface ability) {
            mPinCode = pinCode;
            mAbility = ability;
        }

        public boolean generateSecret(KeyAgreeCallback callback) throws IllegalStateException {
            return generateSecret(callback, TIMEOUT_DEFAULT);
        }

        /**
         * mCallback is set before the ability check, so after a first accepted call, even one that
         * then throws, further calls return false until cancel() clears it. True only when the
         * service returns a positive id.
         */
        public boolean generateSecret(KeyAgreeCallback callback, long waitTime) throws IllegalStateException {
            if (mCallback != null) {
                return false;
            }
            if (callback == null) {
                return false;
            }
            mCallback = callback;
            if (mAbility == null) {
                throw new IllegalStateException("Service not created!");
            }
            try {
                // The adapter uses the callback argument directly, so clearing mCallback later
                // does not change what it calls.
                mIdentity = mAbility.startAgreeSession(mPinCode, getResultCallback(callback));
                return mIdentity > 0;
            } catch (RemoteException e) {
                Log.w(TAG, "generateSecret: RemoteException!");
                return false;
            }
        }

        /**
         * As a Stub, the adapter is a binder object the service can call back into across
         * processes.
         */
        private IResultCallback.Stub getResultCallback(final KeyAgreeCallback callback) {
            return new IResultCallback.Stub() {
                @Override
                public void onError(int errCode) throws RemoteException {
                    AuthLogger.i(TAG, "onError" + errCode);
                    callback.onError(errCode, null);
                }

                @Override
                public void onProgress(byte[] msg) throws RemoteException {
                    AuthLogger.i(TAG, "onProgress");
                    callback.toPeerData(msg);
                }

                @Override
                public void onSuccess(String msg) throws RemoteException {
                    // The service's message must be JSON with a hex "sessionKey". A JSONException
                    // is only logged, and no callback method is called.
                    try {
                        JSONObject jsonObject = new JSONObject(msg);
                        String sessionKey = jsonObject.getString(KEY_SESSION_KEY);
                        callback.onSuccess(hexToByte(sessionKey));
                    } catch (JSONException e) {
                        AuthLogger.e(TAG, "JSONException happen");
                    }
                }
            };
        }

        public void cancel() {
            mCallback = null;
        }

        /**
         * Equality depends only on the identity, so two sessions whose generateSecret has not yet
         * succeeded both hold 1 and are equal.
         */
        @Override
        public boolean equals(Object object) {
            if (!(object instanceof KeyAgreeSession)) {
                return false;
            }
            return ((KeyAgreeSession) object).getIdentity() == getIdentity();
        }

        public long getIdentity() {
            return mIdentity;
        }

        @Override
        public int hashCode() {
            // The cast keeps the low 32 bits; for example, identity 0x100000002 hashes to 2.
            return (int) mIdentity;
        }

        /**
         * Call only after generateSecret returned true, so that mIdentity is the id the service
         * assigned. A RemoteException is logged and reported to the stored callback as ERROR_UNKNOWN.
         */
        public void receivePeerData(byte[] data) throws IllegalStateException {
            try {
                AuthLogger.i(TAG, "receivePeerData" + mIdentity);
                if (mAbility == null) {
                    throw new IllegalStateException("Service not created!");
                }
                mAbility.processAgreeSession(mIdentity, data);
            } catch (RemoteException e) {
                Log.w(TAG, "receivePeerData: RemoteException!");
                KeyAgreeCallback callback = mCallback;
                if (callback != null) {
                    callback.onError(ERROR_UNKNOWN, "receivePeerData: RemoteException");
                }
            }
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("KeyAgreeSession { id = ");
            return IdentityFormatter.format(sb, mIdentity, " }");
        }
    }
}
