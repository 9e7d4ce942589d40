/*
 * Defines what every upload connection provides: connect returns one of the status codes below,
 * write pushes body bytes, sendOut finishes the body and getResponse returns the reply as text. It
 * also holds the common TLS setup that the HTTPS connections apply right after opening a
 * connection.
 */
package com.huawei.hilink.framework.hiview.logupload.connection;

import com.huawei.hilink.framework.hiview.logupload.LogUploadInfo;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CertificateUtil;

import java.util.HashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * HTTP客户端基础接口类
 */
public abstract class LogConnection {
    public static final int CONNECT_SUCCESS = 100;
    public static final int CONNECT_FAIL = 101;
    public static final int CONNECT_FAIL_IO_EXCEPTION = 102;
    public static final String METHOD_POST = "POST";

    public abstract boolean write(byte[] inputBuffer);

    public abstract boolean write(byte[] inputBuffer, int offset, int count);

    public abstract int connect(LogUploadInfo uploadInfo);

    public abstract String getResponse();

    public abstract void sendOut();

    /**
     * 获取错误相关信息
     *
     * @return HashMap<String, Object>
     */
    public abstract HashMap<String, Object> getErrorInfo();

    /**
     * Applies the socket factory and hostname verifier from CertificateUtil, each only when it is
     * non-null, so a missing one leaves the platform default in place. A null connection is
     * ignored.
     */
    public void initHttpsCertificate(HttpsURLConnection connection) {
        if (connection == null) {
            return;
        }
        SSLSocketFactory sslSocketFactory = CertificateUtil.getSslSocketFactory();
        if (sslSocketFactory != null) {
            connection.setSSLSocketFactory(sslSocketFactory);
        }
        HostnameVerifier hostnameVerifier = CertificateUtil.getHostnameVerifier();
        if (hostnameVerifier != null) {
            connection.setHostnameVerifier(hostnameVerifier);
        }
    }
}
