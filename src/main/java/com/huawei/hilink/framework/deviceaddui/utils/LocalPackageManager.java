/*
 * Computes a lowercase hex SHA-256 of an installed package's first APK signing certificate, using
 * the application context from DeviceEnvironment. getAppSha256 asks PackageManager for the package
 * with GET_SIGNING_CERTIFICATES, takes signer 0 and passes its bytes to sha256Hex. A missing
 * context, package, package manager or signer makes getAppSha256 return null. Callers reach it
 * through a lazily created singleton.
 */
package com.huawei.hilink.framework.deviceaddui.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.huawei.hilink.framework.kit.log.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import unnamed.DeviceEnvironment;

/**
 * 应用包签名查询类
 *
 */
public class LocalPackageManager {
    public static final String TAG = LocalPackageManager.class.getSimpleName();
    /**
     * Held only while creating the singleton in getInstance.
     */
    public static final Object LOCK = new Object();
    /**
     * A SHA-256 digest is 32 bytes, which is 64 hex chars, so 128 avoids any resizing.
     */
    public static final int HEX_BUFFER_CAPACITY = 128;
    /**
     * Left padding for bytes whose hex form has one digit.
     */
    public static final String ZERO = "0";

    /**
     * LocalPackageManager实例
     */
    public static volatile LocalPackageManager instance;

    public LocalPackageManager() {
        Log.info(TAG, "LocalPackageManager constructor");
    }

    /**
     * 获取LocalPackageManager实例
     *
     * @return LocalPackageManager实例
     */
    public static LocalPackageManager getInstance() {
        // Double-checked locking: the outer check skips the lock once created. The volatile
        // instance field lets other threads see a fully built object.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new LocalPackageManager();
                }
            }
        }
        return instance;
    }


    /**
     * 获取内容的Sha256摘要（十六进制）
     *
     * @param input 需要计算摘要的内容
     * @return 十六进制摘要
     */
    public final String sha256Hex(byte[] input) {
        // Null input returns null without hashing.
        if (input == null) {
            return null;
        }
        StringBuffer hexValue = new StringBuffer(HEX_BUFFER_CAPACITY);
        try {
            MessageDigest sha256Message = MessageDigest.getInstance("SHA-256");
            sha256Message.reset();
            sha256Message.update(input);
            byte[] sha256Bytevalue = sha256Message.digest();

            if (sha256Bytevalue != null && sha256Bytevalue.length > 0) {
                for (int i = 0; i < sha256Bytevalue.length; i++) {
                    // Masking with 0xff turns the signed byte into 0..255. Byte -1 becomes 255,
                    // which is "ff", and byte 10 becomes "a", which is padded to "0a".
                    int val = ((int) sha256Bytevalue[i]) & 0xff;
                    if (Integer.toHexString(val).length() == 1) {
                        hexValue.append(ZERO).append(Integer.toHexString(val));
                    } else {
                        hexValue.append(Integer.toHexString(val));
                    }
                }
            } else {
                return null;
            }
        } catch (NoSuchAlgorithmException e) {
            // The buffer is still empty at this point, so this path returns "" rather than null.
            Log.error(TAG, " NoSuchAlgorithmException");
        }

        return hexValue.toString();

    }

    /**
     * 获取APP的签名
     *
     * @param packName app 包名
     * @return app 签名
     */
    @SuppressWarnings({"checkstyle:ReturnCount"})
    public String getAppSha256(String packName) {
        Context context = DeviceEnvironment.getAppContext();
        // A null app context or an empty package name skips the lookup and returns null.
        if (context != null && !TextUtils.isEmpty(packName)) {
            PackageInfo packageInfo;
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return null;
            }

            try {
                // This flag is what makes packageInfo.signingInfo available for the signer query
                // below.
                packageInfo = packageManager.getPackageInfo(packName,
                        PackageManager.GET_SIGNING_CERTIFICATES);
                if (packageInfo == null) {
                    return null;
                }
                Signature[] arrSignature;

                arrSignature = packageInfo.signingInfo.getApkContentsSigners();
                if (arrSignature != null && arrSignature.length > 0) {
                    // Only the first signer is hashed, and any further signers are ignored.
                    Signature sign = arrSignature[0];
                    if (sign == null) {
                        return null;
                    }
                    return sha256Hex(sign.toByteArray());
                } else {
                    return null;
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.error(TAG, packName, " not found");
                return null;
            } catch (RuntimeException e) {
                Log.error(TAG, packName, "RuntimeException");
                return null;
            }
        }
        return null;
    }
}
