package com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.interfaces;

import android.content.Context;

import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.CallerInfo;
import com.huawei.iotplatform.security.e2esecurity.hichain.impl.service.structs.KeyStruct;

import java.util.List;

import androidx.annotation.NonNull;

/**
 * This class describes the KeyManager module interface.
 *
 */
public interface KeyManager {
    /**
     * The addAuthInfo method referent
     *
     * @param callerInfo caller information
     * @param symmType symmetric type
     * @param symmAuthId symmetric authentication Id
     * @param symmAuthInfo symmetric information
     * @return handle result
     */
    KeyStruct.OperationResult addAuthInfo(@NonNull CallerInfo callerInfo, int symmType,
            @NonNull byte[] symmAuthId, @NonNull byte[] symmAuthInfo);

    /**
     * The deleteAuthInfo method referent
     *
     * @param callerInfo caller information
     * @param type asymmetric type
     * @param asymmAuthId asymmetric authenticate id
     * @param asymmPublicKey asymmetric public key
     * @return handle result
     */
    KeyStruct.OperationResult deleteAuthInfo(@NonNull CallerInfo callerInfo, int type,
            @NonNull byte[] asymmAuthId, byte[] asymmPublicKey);

    /**
     * The deleteLocalDataAll method referent
     *
     * @param callerInfo caller information
     * @param asymmAuthId asymmetric authenticate id
     * @return handle result
     */
    int deleteLocalDataAll(@NonNull CallerInfo callerInfo, @NonNull byte[] asymmAuthId);

    /**
     * The exportAuthInfoBlob method referent
     *
     * @param callerInfo caller information
     * @param packName pack name
     * @param userId user id
     * @param key user type
     * @param recordNum record num
     * @return handle result
     */
    KeyStruct.OperationResult exportAuthInfoBlob(@NonNull CallerInfo callerInfo,
            @NonNull byte[] packName, @NonNull byte[] userId, int key, int recordNum);

    /**
     * The getAuthInfo method referent
     *
     * @param callerInfo caller information
     * @param symmType symmetric type
     * @param symmId symmetric Id
     * @return handle result
     */
    KeyStruct.OperationResult getAuthInfo(@NonNull CallerInfo callerInfo, int symmType,
            @NonNull byte[] symmId);

    /**
     * The getLocalPubKeyInfo method referent
     *
     * @param callerInfo caller information
     * @param packName pack name
     * @param userId userId
     * @return asymmetric public key information
     */
    KeyStruct.PubKeyInfo getLocalPubKeyInfo(@NonNull CallerInfo callerInfo,
            @NonNull byte[] packName, @NonNull byte[] userId);

    /**
     * The importAuthInfo method referent
     *
     * @param callerInfo caller information
     * @param packName pack name
     * @param key user type
     * @param userId userId
     * @return handle result
     */
    int importAuthInfo(@NonNull CallerInfo callerInfo, @NonNull byte[] packName,
            int key, @NonNull byte[] userId);

    /**
     * The init method referent
     * @param context context
     */
    void init(@NonNull Context context);

    /**
     * The isRegistered method referent
     *
     * @param callerInfo caller information
     * @param serviceId service id
     * @return registered result
     */
    boolean isRegistered(@NonNull CallerInfo callerInfo, @NonNull byte[] serviceId);

    /**
     * This method is used to check whether the specified user is a trusted device of the current service.
     *
     * @param callerInfo caller information
     * @param userId user id
     * @param key user type
     * @param isBluean whether bulean
     * @return trusted result
     */
    boolean isTrustPeer(@NonNull CallerInfo callerInfo, @NonNull byte[] userId, int key,
            boolean isBluean);

    /**
     * This method lists device information that is trusted by the service.
     *
     * @param callerInfo caller information
     * @param key user type
     * @param isBluean whether bulean
     * @param userId user id
     * @param outOfSync whether out of sync
     * @return trusted peers
     */
    List<String> listTrustPeers(@NonNull CallerInfo callerInfo, int key, boolean isBluean,
            @NonNull byte[] userId, boolean outOfSync);

    /**
     * This method implements the asymmetric device-level registration operation.
     *
     * @param callerInfo caller information
     * @param userId user id
     * @param id id information
     * @param packName pack name
     * @return handle result
     */
    KeyStruct.OperationResult register(@NonNull CallerInfo callerInfo, @NonNull byte[] userId,
            int id, String packName);

    /**
     * This method is used to sign messages that contain the same service Id's asymmetric private key.
     *
     * @param callerInfo caller information
     * @param packName pack name
     * @param userId user id
     * @return signature information
     */
    KeyStruct.OperationResult sign(@NonNull CallerInfo callerInfo, @NonNull byte[] packName,
            @NonNull byte[] userId);

    /**
     * This method is used to verify messages that contain the same service ID's asymmetric private key.
     *
     * @param callerInfo caller information
     * @param id id information
     * @param packName pack name
     * @param userId user id
     * @param key user type
     * @return verify result
     */
    int verify(@NonNull CallerInfo callerInfo, int id, @NonNull byte[] packName,
            @NonNull byte[] userId,@NonNull byte[] key);
}
