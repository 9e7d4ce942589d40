/*
 * Process-wide store that encrypts byte values and keeps them Base64-encoded in the private
 * SharedPreferences file "AndroidKeyStorePreference", keyed by caller-chosen aliases. init must
 * succeed before any other public method, because each one starts with checkInitialization and
 * throws IotKeyStoreException otherwise. destroy clears the file and returns the manager to the
 * uninitialised state. save runs encrypt and then Base64, read reverses both steps, and
 * readByKeySuffix calls read for each matching alias. Every ciphertext carries a leading mode byte
 * naming its KeyType, and decrypt uses that byte to choose between the AES-based service and the
 * white-box service.
 */
package com.huawei.iotplatform.security.e2esecurity.local.keystore;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.iotplatform.security.common.crypto.OpenSsl;
import com.huawei.iotplatform.security.common.util.CommonUtil;
import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.e2esecurity.local.keystore.impl.AesKeyStoreServiceImpl;
import com.huawei.iotplatform.security.e2esecurity.local.keystore.impl.WhiteBoxKeyStoreServiceImpl;
import com.huawei.iotplatform.security.e2esecurity.local.keystore.util.DataType;
import com.huawei.iotplatform.security.e2esecurity.local.keystore.util.KeyType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import androidx.annotation.NonNull;

public class KeyStoreManager
{

    private static final String TAG = "KeyStoreManager";

    /**
     * Guards only mIsInitializing; the finished flag and the service fields are written without
     * it.
     */
    private final Object mLock = new Object();

    /**
     * Set while one thread is inside init, so a concurrent second init returns at once instead of
     * waiting, and that caller may still see mIsInitFinished as false.
     */
    private volatile boolean mIsInitializing = false;

    /**
     * Written after the preferences and services are assigned; because it is volatile, a thread
     * that reads true also sees those fields.
     */
    private volatile boolean mIsInitFinished = false;

    /**
     * Selects the service encrypt uses; initKeyStoreService sets it to true.
     */
    private boolean mIsKeyStoreSupported = false;

    private KeyStoreService mKeyStoreService;

    private SharedPreferences mSharedPreferences;

    /**
     * Created only when a white-box key alias has a stored value; otherwise it stays null and
     * decrypt rejects white-box key modes.
     */
    private KeyStoreService mWhiteBoxKeyStoreService;

    private KeyStoreManager()
    {
    }

    /**
     * Defaults to E2E_DATA, the type that read relies on.
     */
    public byte[] decrypt(@NonNull byte[] keyInfo) throws IotKeyStoreException
    {
        return decrypt(DataType.E2E_DATA, keyInfo);
    }

    /**
     * The key type named by the mode byte must belong to the given data type, so ciphertext sealed
     * as one data type cannot be opened as the other.
     */
    public byte[] decrypt(@NonNull DataType dataType, @NonNull byte[] keyInfo) throws IotKeyStoreException
    {
        checkInitialization();
        if (CommonUtil.isEmpty(keyInfo))
        {
            throw new IotKeyStoreException("decrypt keyInfo is null or empty.");
        }

        // Splits the layout that encrypt produces: for keyInfo {m, c0, c1}, keyMode is m and data
        // is {c0, c1}.
        byte keyMode = keyInfo[0];
        byte[] data = Arrays.copyOfRange(keyInfo, 1, keyInfo.length);
        KeyType keyType = KeyType.getKeyTypeByMode(keyMode);

        // E2E_DATA accepts PRIMARY_KEY and both E2E symmetric sizes, while BUSINESS_DATA accepts
        // only the two BUSINESS types. A mode that maps to none of these is rejected here, before
        // the switch.
        if (dataType == DataType.E2E_DATA)
        {
            if (keyType != KeyType.PRIMARY_KEY && keyType != KeyType.SYMMETRIC_KEY_128_BITS
                    && keyType != KeyType.SYMMETRIC_KEY_256_BITS)
            {
                throw new IotKeyStoreException("decrypt key type does not match data type.");
            }
        }
        else if (dataType == DataType.BUSINESS_DATA)
        {
            if (keyType != KeyType.BUSINESS_PRIMARY_KEY && keyType != KeyType.BUSINESS_SYMMETRIC_KEY_256_BITS)
            {
                throw new IotKeyStoreException("decrypt key type does not match data type.");
            }
        }
        else
        {
            throw new IotKeyStoreException("decrypt unknown data type.");
        }

        // Primary key types go to mKeyStoreService and symmetric types go to the white-box
        // service, and each branch throws if its service was not created.
        switch (keyType)
        {
            case PRIMARY_KEY:
            case BUSINESS_PRIMARY_KEY:
                if (mKeyStoreService == null)
                {
                    throw new IotKeyStoreException("decrypt KeyStoreService is null.");
                }
                return mKeyStoreService.decrypt(keyType, data);
            case SYMMETRIC_KEY_256_BITS:
            case SYMMETRIC_KEY_128_BITS:
            case BUSINESS_SYMMETRIC_KEY_256_BITS:
                if (mWhiteBoxKeyStoreService == null)
                {
                    throw new IotKeyStoreException("decrypt WhiteBoxKeyStoreService is null.");
                }
                return mWhiteBoxKeyStoreService.decrypt(keyType, data);
            default:
                throw new IotKeyStoreException("decrypt unsupported key type.");
        }
    }

    /**
     * Defaults to E2E_DATA, the type that save relies on.
     */
    public byte[] encrypt(@NonNull byte[] bytes) throws IotKeyStoreException
    {
        return encrypt(DataType.E2E_DATA, bytes);
    }

    /**
     * Picks the primary key of the chosen service for the data type and prepends that key's mode
     * byte; the service itself receives only the plain bytes. Null or empty input is rejected.
     */
    public byte[] encrypt(@NonNull DataType dataType, @NonNull byte[] bytes) throws IotKeyStoreException
    {
        checkInitialization();
        if (CommonUtil.isEmpty(bytes))
        {
            throw new IotKeyStoreException("encrypt keyInfo is null or empty.");
        }

        if (mIsKeyStoreSupported)
        {
            if (mKeyStoreService == null)
            {
                throw new IotKeyStoreException("encrypt KeyStoreService is null.");
            }

            KeyType keyType = KeyType.PRIMARY_KEY;
            if (dataType == DataType.BUSINESS_DATA)
            {
                keyType = KeyType.BUSINESS_PRIMARY_KEY;
            }
            else if (dataType != DataType.E2E_DATA)
            {
                throw new IotKeyStoreException("encrypt unknown data type.");
            }
            byte[] encryptData = mKeyStoreService.encrypt(keyType, bytes);
            // For example, mode byte m and service output {e0, e1} become {m, e0, e1}, which
            // decrypt later splits back apart.
            return CommonUtil.concatenateAll(new byte[] { keyType.getMode() }, encryptData);
        }
        else
        {
            if (mWhiteBoxKeyStoreService == null)
            {
                throw new IotKeyStoreException("encrypt WhiteBoxKeyStoreService is null.");
            }

            KeyType keyType = KeyType.SYMMETRIC_KEY_256_BITS;
            if (dataType == DataType.BUSINESS_DATA)
            {
                keyType = KeyType.BUSINESS_SYMMETRIC_KEY_256_BITS;
            }
            else if (dataType != DataType.E2E_DATA)
            {
                throw new IotKeyStoreException("encrypt unknown data type.");
            }
            byte[] encryptData = mWhiteBoxKeyStoreService.encrypt(keyType, bytes);
            return CommonUtil.concatenateAll(new byte[] { keyType.getMode() }, encryptData);
        }
    }

    private void checkInitialization() throws IotKeyStoreException
    {
        if (!mIsInitFinished)
        {
            LogUtil.error(TAG, "Keystore service was not initialized , please init it.");
            throw new IotKeyStoreException("Keystore service or shared preference is null."
                    + "Check whether KeyStoreManager has been initialized.");
        }
    }

    public static KeyStoreManager getInstance()
    {
        return SingletonHolder.SINGLETON;
    }

    /**
     * Runs only after init has assigned mSharedPreferences, because isWhiteBoxKeyExist reads from
     * it.
     */
    private void initKeyStoreService(Context context) throws IotKeyStoreException
    {
        mIsKeyStoreSupported = true;
        LogUtil.info(TAG, "create AesKeyStoreService.");
        mKeyStoreService = new AesKeyStoreServiceImpl();

        // if there are white box keys stored, must create white box key service
        if (isWhiteBoxKeyExist())
        {
            LogUtil.info(TAG, "create WhiteBoxKeyStoreService.");
            mWhiteBoxKeyStoreService = new WhiteBoxKeyStoreServiceImpl(context);
        }
    }

    /**
     * Tests and claims the flag atomically: the first caller gets false and sets the flag, and any
     * caller while it is set gets true. resetInitialSate releases it.
     */
    private boolean isInitializing()
    {
        synchronized (mLock)
        {
            if (mIsInitializing)
            {
                return true;
            }
            else
            {
                mIsInitializing = true;
                return false;
            }
        }
    }

    /**
     * Returns true if any of the three symmetric key aliases has a non-empty stored string in the
     * same preferences file that holds the data entries.
     */
    private boolean isWhiteBoxKeyExist()
    {
        if (!TextUtils.isEmpty(mSharedPreferences.getString(KeyType.SYMMETRIC_KEY_128_BITS.getKeyAlias(), "")))
        {
            return true;
        }

        if (!TextUtils.isEmpty(mSharedPreferences.getString(KeyType.SYMMETRIC_KEY_256_BITS.getKeyAlias(), "")))
        {
            return true;
        }

        if (!TextUtils.isEmpty(mSharedPreferences.getString(KeyType.BUSINESS_SYMMETRIC_KEY_256_BITS.getKeyAlias(), "")))
        {
            return true;
        }

        return false;
    }

    private void resetInitialSate()
    {
        synchronized (mLock)
        {
            mIsInitializing = false;
        }
    }

    /**
     * Deletes every entry in the file, data and any stored key aliases alike, and clears
     * mIsInitFinished so later calls fail until init runs again. The service objects are left in
     * place and replaced by the next init. apply() updates memory at once and writes to disk
     * asynchronously.
     */
    public void destroy(@NonNull Context context)
    {
        LogUtil.info(TAG, "destroy KeyStoreManager");
        if (context == null)
        {
            LogUtil.error(TAG, "context is null");
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences("AndroidKeyStorePreference", Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        Map<String, ?> allList = preferences.getAll();
        for (String key : allList.keySet())
        {
            editor.remove(key);
        }
        editor.apply();
        mIsInitFinished = false;
    }

    /**
     * Returns early if another thread is initialising or a previous init has finished. The finally
     * block releases the initializing flag even when OpenSsl.init or service creation throws, so a
     * failed attempt leaves mIsInitFinished false and can be retried.
     */
    public void init(Context context) throws IotKeyStoreException
    {
        if (context == null)
        {
            throw new IotKeyStoreException("Context object is null");
        }

        LogUtil.info(TAG, "init: start to init keystore service");
        if (isInitializing())
        {
            LogUtil.info(TAG, "Initialization is in process, no need to initialize again.");
            return;
        }

        try
        {
            if (mIsInitFinished)
            {
                LogUtil.info(TAG, "Initialization has finished, no need to initialize again.");
                return;
            }
            OpenSsl.init(context);
            mSharedPreferences = context.getSharedPreferences("AndroidKeyStorePreference", Context.MODE_PRIVATE);
            initKeyStoreService(context);
            // Set last, so checkInitialization passes only after the preferences and services
            // exist.
            mIsInitFinished = true;
        }
        finally
        {
            resetInitialSate();
        }
        LogUtil.info(TAG, "init: end to init keystore service");
    }

    /**
     * Returns an empty array instead of throwing when the alias has no value or an empty one.
     * Otherwise the value is Base64-decoded and decrypted as E2E_DATA, matching what save writes.
     */
    public byte[] read(@NonNull String keyAlias) throws IotKeyStoreException
    {
        checkInitialization();
        if (TextUtils.isEmpty(keyAlias))
        {
            throw new IotKeyStoreException("keyAlias to be read must be not null or empty.");
        }

        String encodeString = mSharedPreferences.getString(keyAlias, "");
        if (TextUtils.isEmpty(encodeString))
        {
            LogUtil.warn(TAG, "read empty value.");
            return new byte[0];
        }

        return decrypt(Base64.decode(encodeString, Base64.NO_WRAP));
    }

    /**
     * A null suffix gives an empty list, and an empty suffix matches every non-empty key because
     * endsWith("") is true. Entries that read back empty are skipped. An IotKeyStoreException from
     * any read propagates and discards the values collected so far.
     */
    public List<byte[]> readByKeySuffix(@NonNull String keySuffix) throws IotKeyStoreException
    {
        checkInitialization();
        List<byte[]> valueList = new ArrayList<byte[]>(0);
        if (keySuffix == null)
        {
            return valueList;
        }

        Map<String, ?> allValue = mSharedPreferences.getAll();
        for (String key : allValue.keySet())
        {
            if (TextUtils.isEmpty(key) || !key.endsWith(keySuffix))
            {
                continue;
            }
            byte[] value = read(key);
            if (CommonUtil.isEmpty(value))
            {
                continue;
            }
            valueList.add(value);
        }
        return valueList;
    }

    /**
     * Removing an alias with no entry does nothing; the only exception comes from the
     * initialisation check.
     */
    public void remove(@NonNull String keyAlias) throws IotKeyStoreException
    {
        checkInitialization();
        Editor editor = mSharedPreferences.edit();
        editor.remove(keyAlias);
        editor.apply();
    }

    /**
     * Encrypts as E2E_DATA, Base64-encodes without line breaks and overwrites any value already
     * under the alias. Because of apply(), the write reaches disk asynchronously.
     */
    public void save(@NonNull String alias, @NonNull byte[] keyInfo) throws IotKeyStoreException
    {
        checkInitialization();
        if (TextUtils.isEmpty(alias))
        {
            throw new IotKeyStoreException("alias to be saved must be not null or empty.");
        }

        byte[] encrypt = encrypt(keyInfo);
        String encodeString = Base64.encodeToString(encrypt, Base64.NO_WRAP);

        Editor editor = mSharedPreferences.edit();
        editor.putString(alias, encodeString);
        editor.apply();
    }

    /**
     * Holder idiom: SINGLETON is created when getInstance first touches this class, and class
     * initialisation runs once, so only one instance exists.
     */
    public static class SingletonHolder
    {
        private static final KeyStoreManager SINGLETON = new KeyStoreManager();

        private SingletonHolder()
        {
        }
    }

}
