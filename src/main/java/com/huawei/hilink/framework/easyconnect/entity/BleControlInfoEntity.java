/*
 * Holds the fields of a BLE control message: version, message type, token, package index and total
 * count, encryption type, response code, and the application payload with its type, operation,
 * service bytes and lengths. Byte arrays are copied on the way in and on the way out, so callers
 * never share the stored arrays. The length fields are set on their own and are not derived from
 * the arrays.
 */
package com.huawei.hilink.framework.easyconnect.entity;

import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

import unnamed.StringBuilderUtil;

public class BleControlInfoEntity {

    public static final String CHARSET_NAME = "UTF-8";

    public static final int DEFAULT_INT = 0;

    public byte encryptedType;

    public int responseCode;

    public int appDataType;

    public byte[] appService;

    public int messageType;

    public int packageIndex;

    public int packageTotalNum;

    public int version;

    public int token;

    /**
     * Set only through setAppDateLength; setAppData leaves it unchanged.
     */
    public int appDataLength;

    public int reserved;

    public int appOperateType;

    public int appServiceLength;

    public String data;

    public byte[] appData;

    /**
     * A missing payload comes back as an empty array rather than null, and a present one as a
     * fresh copy, so changes made by the caller do not reach this object.
     */
    public byte[] getAppData() {
        if (appData == null) {
            return new byte[0];
        }
        byte[] temp = new byte[appData.length];
        System.arraycopy(appData, 0, temp, 0, temp.length);
        return temp;
    }

    public int getAppDataType() {
        return appDataType;
    }

    public int getAppDateLength() {
        return appDataLength;
    }

    public int getAppOperateType() {
        return appOperateType;
    }

    /**
     * Same rule as getAppData: an empty array when unset, otherwise a copy.
     */
    public byte[] getAppService() {
        if (appService == null) {
            return new byte[0];
        }
        byte[] temp = new byte[appService.length];
        System.arraycopy(appService, 0, temp, 0, temp.length);
        return temp;
    }

    public int getAppServiceLength() {
        return appServiceLength;
    }

    public String getData() {
        return data;
    }

    public byte getEncryptedType() {
        return encryptedType;
    }

    public int getMessageType() {
        return messageType;
    }

    public int getPackageIndex() {
        return packageIndex;
    }

    public int getPackageTotalNum() {
        return packageTotalNum;
    }

    public int getReserved() {
        return reserved;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public int getToken() {
        return token;
    }

    public int getVersion() {
        return version;
    }

    /**
     * A null argument is ignored and keeps any earlier payload, so setAppData(null) cannot clear
     * it.
     */
    public void setAppData(byte[] appData) {
        if (appData == null) {
            return;
        }
        byte[] temp = new byte[appData.length];
        System.arraycopy(appData, 0, temp, 0, appData.length);
        this.appData = temp;
    }

    public void setAppDataType(int appDataType) {
        this.appDataType = appDataType;
    }

    public void setAppDateLength(int appDateLength) {
        this.appDataLength = appDateLength;
    }

    public void setAppOperateType(int appOperateType) {
        this.appOperateType = appOperateType;
    }

    /**
     * Same copy rule as setAppData: null is ignored, and appServiceLength is left for the caller
     * to set.
     */
    public void setAppSerivce(byte[] appService) {
        if (appService == null) {
            return;
        }
        byte[] temp = new byte[appService.length];
        System.arraycopy(appService, 0, temp, 0, temp.length);
        this.appService = temp;
    }

    public void setAppServiceLength(int appServiceLength) {
        this.appServiceLength = appServiceLength;
    }

    public void setData(String data){
        this.data = data;
    }

    public void setEncryptedType(byte encryptedType) {
        this.encryptedType = encryptedType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setPackageIndex(int packageIndex) {
        this.packageIndex = packageIndex;
    }

    public void setPackageTotalNum(int packageTotalNum) {
        this.packageTotalNum = packageTotalNum;
    }

    public void setReserved(int reserved) {
        this.reserved = reserved;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setToken(int token) {
        this.token = token;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Only header fields are printed; the payload, service bytes, data string, types and
        // lengths are left out, and the token goes through CommonLibUtil.fuzzyData before it is
        // appended. The response code and closing brace are passed to
        // StringBuilderUtil.appendAndBuild along with the builder.
        return StringBuilderUtil.appendAndBuild(new StringBuilder("BleControlInfoEntity{mVersion=").append(version)
                .append(", mMessageType=").append(messageType)
                .append(", mToken=").append(CommonLibUtil.fuzzyData("" + token)).append(", mPackageTotalNum=")
                .append(packageTotalNum).append(", mPackageIndex=").append(packageIndex).append(", mReserved=")
                .append(reserved).append(", mEncryptedType=").append(encryptedType)
                .append(", mResponseCode="), responseCode, '}');
    }
}
