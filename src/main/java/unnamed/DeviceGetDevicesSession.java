/*
 * Fetches a response over HTTPS and hands it to a callback. resolveDomain turns a host key into a
 * URL ending in the devices path. sendRequest issues a GET to the URL in client.label with the
 * given headers and returns the body as a UTF-8 string, or null on failure. processAsync submits a
 * DeviceSessionCallable built on this session to a lazily created single-thread executor and waits
 * for its string result. It then reports that result through callback.onResult, or calls
 * onError(-1001) when the result is null or the wait fails.
 */
package unnamed;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

public final class DeviceGetDevicesSession extends DeviceSessionBase {
    /**
     * Stores callback, which processAsync requires to be non-null before it does any work.
     */
    public DeviceGetDevicesSession(ClearCredentialRunnable callback) {
        super(0);
        this.callback = callback;
    }

    @Override
    public final String sendRequest(SecureHttpClient client, HashMap headerMap) {
        AuthLogger.info("DeviceSessionGetDevices", "sendRequest");
        InputStream responseIs = null;
        String tempResponse = null;
        // An empty or null label skips the request entirely, and the method returns null.
        if (TextUtils.isEmpty(client.label)) {
            AuthLogger.error("HttpClient--boom", "doGetRequest: mUrl is wrong!");
        } else {
            try {
                // A malformed label throws MalformedURLException, which is an IOException, so the
                // last catch logs it and null is returned.
                URL url = new URL(client.label);
                responseIs = client.doHttpsGet(url, headerMap);

                if (responseIs == null) {
                    AuthLogger.error("HttpClient--boom", "doGetRequest: Http response failed !");
                }

                if (responseIs == null) {
                    AuthLogger.error("HttpClient--boom", "getResponse: response is null!");
                } else {
                    ByteArrayOutputStream responseSbr =
                            new ByteArrayOutputStream();
                    try {
                        byte[] buffer = new byte[1024];
                        int len;
                        // Reads to the end of the stream in 1024-byte chunks, and the body is
                        // decoded only after the stream is exhausted.
                        while ((len = responseIs.read(buffer)) != -1) {
                            responseSbr.write(buffer, 0, len);
                        }

                        tempResponse = responseSbr.toString("UTF-8");
                    } finally {
                        SecureHttpClient.closeQuietly(responseSbr);
                    }
                }
            } catch (SocketTimeoutException e) {
                AuthLogger.error("HttpClient--boom", "Socket Timeout Exception occurs!");
            } catch (ConnectException e) {
                AuthLogger.error("HttpClient--boom", "ConnectException occurs!");
            } catch (SocketException e) {
                AuthLogger.error("HttpClient--boom", "SocketException occurs!");
            } catch (UnknownHostException e) {
                AuthLogger.error("HttpClient--boom", "UnknownHostException occurs!");
            } catch (IOException e) {
                AuthLogger.error("HttpClient--boom", "doGetRequestWithHeader Exception occurs");
            } finally {
                // Closes the network stream on every path, including after a failed read.
                SecureHttpClient.closeQuietly(responseIs);
            }
        }
        return tempResponse;
    }

    @Override
    public final String resolveDomain(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        int domainLenMax = 256;
        StringBuffer strBuff = new StringBuffer(1024);
        String httpOrHttps = "https://";
        String path = "/wisedevice/user-service/v3/devices";
        // Adds the scheme only when key lacks it, so an already prefixed key is not doubled.
        if (!key.startsWith(httpOrHttps)) {
            strBuff.append(httpOrHttps);
        }
        if (key.length() > domainLenMax) {
            return null;
        }
        strBuff.append(key);
        strBuff.append(path);
        return strBuff.toString();
    }

    public final void processAsync() {
        AuthLogger.info("DeviceSessionGetDevices", "start");
        if (callback == null) {
            AuthLogger.error("DeviceSessionGetDevices", "callback is null");
            return;
        }
        AuthLogger.info("DeviceSessionBase-boom", "enter processAsync");
        // The executor is created on first use and kept in the field for later calls.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        String response;
        try {
            // get() blocks this thread until the callable finishes, so the callback then runs on
            // the calling thread.
            response = (String) executor.submit(new DeviceSessionCallable(this)).get();
        } catch (ExecutionException | InterruptedException e) {
            AuthLogger.error("DeviceSessionBase-boom", "processAsync exception");
            response = null;
        }
        // A null response covers both a null result from the callable and a caught exception.
        if (response == null) {
            AuthLogger.error("DeviceSessionGetDevices", "get response failed!");
            this.callback.onError(-1001);
        } else {
            this.callback.onResult(response);
        }
    }
}
