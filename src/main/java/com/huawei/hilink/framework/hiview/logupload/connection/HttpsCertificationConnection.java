/*
 * Sends a form-encoded POST to the authentication server and reads its text reply. connect builds
 * the request from the task's URL and signature and opens the output stream, write puts the body
 * on that stream, sendOut closes it, and getResponse reads the reply and then disconnects. The
 * connection and streams live in fields, so one object handles one request at a time.
 */
package com.huawei.hilink.framework.hiview.logupload.connection;

import android.text.TextUtils;

import com.huawei.hilink.framework.hiview.logupload.LogUploadInfo;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CertificateUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

/**
 * 鉴权HTTP连接类
 */
public class HttpsCertificationConnection extends LogConnection {
    public static final int TIMEOUT_MS = 20000;
    public static final int READ_BUFFER_SIZE = 1024;
    public static final int WRITE_BUFFER_SIZE = 1024;
    public static final String TAG = "HttpsCertificationConnection";
    public HttpsURLConnection connection;
    public OutputStream outputStream;
    public InputStream inputStream = null;

    @Override
    public boolean write(byte[] inputBuffer) {
        return this.write(inputBuffer, 0, inputBuffer.length);
    }

    @Override
    public boolean write(byte[] inputBuffer, int offset, int count) {
        if (inputBuffer == null) {
            return false;
        }
        try {
            // Only connect sets the stream and sendOut clears it, so a write outside that window
            // returns false instead of throwing.
            if (outputStream == null) {
                return false;
            }
            outputStream.write(inputBuffer, offset, count);
            return true;
        } catch (IOException e) {
            Log.error(true, TAG, "Connection write fail");
            return false;
        }
    }

    @Override
    public int connect(LogUploadInfo logUploadInfo) {
        if (logUploadInfo == null) {
            return CONNECT_FAIL;
        }
        try {
            String url = logUploadInfo.getConnectUrl();
            if (TextUtils.isEmpty(url)) {
                return CONNECT_FAIL;
            }

            // NFKC normalization folds compatibility characters, such as full-width letters, into
            // their plain forms before the URL is parsed.
            url = Normalizer.normalize(url, Normalizer.Form.NFKC);
            CommonLibUtil.fuzzyData(url);
            URL httpUrl = new URL(url);
            URLConnection urlConnection = httpUrl.openConnection();
            // An http URL opens a plain HttpURLConnection, which fails this check, so only HTTPS
            // addresses go further.
            if (!(urlConnection instanceof HttpsURLConnection)) {
                return CONNECT_FAIL;
            }
            this.connection = (HttpsURLConnection) urlConnection;
            initHttpsCertificate(connection);
            connection.setRequestMethod(METHOD_POST);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            String signAuth = Normalizer.normalize(logUploadInfo.getUrlSign(), Normalizer.Form.NFKC);
            connection.setRequestProperty("Authorization", signAuth);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setSSLSocketFactory(CertificateUtil.getSslSocketFactory());
            // Opening the output stream starts the connection, so every header and option has to
            // be set before this point. An unreachable host raises IOException here and the method
            // returns CONNECT_FAIL.
            this.outputStream = connection.getOutputStream();
            return CONNECT_SUCCESS;
        } catch (IOException | ClassCastException e) {
            Log.error(true, TAG, "Connection connect fail");
            return CONNECT_FAIL;
        }
    }

    @Override
    public String getResponse() {
        if (connection == null) {
            return "";
        }
        // Reads the body in 1024-byte chunks, decoding each chunk as UTF-8 and appending it. On an
        // IOException, whatever was read so far is returned.
        StringBuilder byteArrayBuffer = new StringBuilder(WRITE_BUFFER_SIZE);
        try {
            this.inputStream = connection.getInputStream();
            if (this.inputStream == null) {
                return "";
            }
            byte[] bytes = new byte[READ_BUFFER_SIZE];
            int len = this.inputStream.read(bytes);

            while (len != -1) {
                byteArrayBuffer.append(new String(bytes, 0, len, StandardCharsets.UTF_8));
                len = this.inputStream.read(bytes);
            }
        } catch (IOException e) {
            Log.error(TAG, "response fail");
        } finally {
            try {
                if (this.inputStream != null) {
                    this.inputStream.close();
                }
            } catch (IOException e) {
                Log.error(TAG, "close fail");
            }
            this.inputStream = null;
            connection.disconnect();
        }
        return byteArrayBuffer.toString();
    }

    @Override
    public void sendOut() {
        try {
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (IOException e) {
            Log.error(true, TAG, "Connection sendOut fail");
        }
        this.outputStream = null;
    }

    @Override
    public HashMap<String, Object> getErrorInfo() {
        return null;
    }
}
