/*
 * Uploads one file part to the storage server, using the HTTP method and headers the task supplies
 * for the part at its current cursor. connect opens a chunked-streaming request, write streams the
 * bytes, sendOut closes the body, and getResponse returns only the HTTP status code as text before
 * disconnecting. The part is chosen from the cursor at the moment connect runs, so sending the
 * next part needs another connect.
 */
package com.huawei.hilink.framework.hiview.logupload.connection;

import android.text.TextUtils;

import com.huawei.hilink.framework.hiview.logupload.LogUploadInfo;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP存储服务器连接类
 */
public class HttpsStorageServerConnection extends LogConnection {
    public static final String TAG = "HttpsStorageServerConnection";
    public static final int TIMEOUT_MS = 20000;
    public OutputStream outputStream;
    public HttpsURLConnection connection;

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
            if (outputStream == null) {
                return false;
            }
            outputStream.write(inputBuffer, offset, count);
            return true;
        } catch (IOException e) {
            Log.error(true, TAG, "write fail");
            return false;
        }
    }

    @Override
    public int connect(LogUploadInfo logUploadInfo) {
        if (logUploadInfo == null) {
            return CONNECT_FAIL;
        }
        try {
            int position = logUploadInfo.getPatchListCursor();
            ArrayList<LogUploadInfo.PatchUploadInfo> patchUploadInfoArrayList
                = logUploadInfo.getPatchUploadInfoList();
            // The cursor must index an existing part. For a list of three parts only 0, 1 and 2
            // pass, so a cursor of 3 fails before any network work.
            if (patchUploadInfoArrayList == null || patchUploadInfoArrayList.isEmpty()
                || (position < 0 || position >= patchUploadInfoArrayList.size())) {
                return CONNECT_FAIL;
            }
            String connectUrl = logUploadInfo.getConnectUrl();
            if (TextUtils.isEmpty(connectUrl)) {
                return CONNECT_FAIL;
            }
            String url = Normalizer.normalize(connectUrl, Normalizer.Form.NFKC);
            URL httpUrl = new URL(url);
            URLConnection urlConnection = httpUrl.openConnection();
            if (!(urlConnection instanceof HttpsURLConnection)) {
                return CONNECT_FAIL;
            }

            // A null entry at the cursor fails here, after the URLConnection object exists but
            // before it connects.
            LogUploadInfo.PatchUploadInfo uploadInfo = patchUploadInfoArrayList.get(position);
            if (uploadInfo == null) {
                return CONNECT_FAIL;
            }

            String method = uploadInfo.getUploadMethod();
            this.connection = (HttpsURLConnection) urlConnection;
            initHttpsCertificate(connection);
            connection.setRequestMethod(method);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Charset", "UTF-8");
            // A chunk length of 0 lets HttpURLConnection pick its default chunk size, so the body
            // is streamed rather than buffered whole to work out its length.
            connection.setChunkedStreamingMode(0);
            // The part's headers are a JSON object whose keys each become a request header, with
            // values read through optString. A malformed JSON string throws JSONException, and
            // connect fails.
            JSONObject importHeaders = new JSONObject(uploadInfo.getUploadHeaders());
            Iterator<String> keys = importHeaders.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                connection.setRequestProperty(key, importHeaders.optString(key));
            }
            // All headers are set before this call because request properties cannot change once
            // the connection is open.
            connection.connect();
            this.outputStream = connection.getOutputStream();
            return CONNECT_SUCCESS;
        } catch (IOException | JSONException | ClassCastException e) {
            Log.error(true, TAG, "connect fail");
            return CONNECT_FAIL;
        }
    }

    @Override
    public String getResponse() {
        // The result stays -1 when there is no connection or reading the status fails, so callers
        // get "-1" rather than an exception.
        int code = -1;
        try {
            if (connection != null) {
                code = connection.getResponseCode();
            }
        } catch (IOException e) {
            Log.error(true, TAG, "IO fail");
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return String.valueOf(code);
    }

    @Override
    public void sendOut() {
        try {
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (IOException e) {
            Log.error(true, TAG, "sendOut fail");
        }
        this.outputStream = null;
    }

    @Override
    public HashMap<String, Object> getErrorInfo() {
        return null;
    }
}
