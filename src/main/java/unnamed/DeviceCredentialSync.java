/*
 * Posts a list of device ids to a device-registry credential endpoint and hands the raw response
 * text to a callback. resolveDomain turns a domain into the endpoint URL. sendRequest builds a
 * JSON body from a fixed challenge and the id list, posts it through SecureHttpClient, and reads
 * the reply as UTF-8. processAsync submits a DeviceSessionCallable to a single-thread executor and
 * blocks on its result. It then reports either onResult with the text or onError with -1001.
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
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceCredentialSync extends DeviceSessionBase {

    /**
     * Serialized into the devIds array of the request body; a null list leaves the body null, so
     * no request is sent.
     */
    public final List<String> deviceIds;

    @Override
    public final String resolveDomain(String domain) {
        // A null or empty domain yields null.
        if (TextUtils.isEmpty(domain)) {
            return null;
        }
        StringBuffer buffer = new StringBuffer(1024);
        if (!domain.startsWith("https://")) {
            buffer.append("https://");
        }
        // The 256 limit applies to the domain alone, not counting any prefix added to the buffer.
        if (domain.length() > 256) {
            return null;
        }
        buffer.append(domain);
        buffer.append("/wisedevice/device-registry/v3/devices/credential");
        return buffer.toString();
    }

    public DeviceCredentialSync(List<String> deviceIds, SharedInstanceHolder.ResultCallback2 callback) {
        super();
        this.deviceIds = deviceIds;
        this.callback = callback;
    }

    @Override
    public final String sendRequest(SecureHttpClient httpClient, HashMap headers) {
        DeviceSessionLog.info("DeviceSessionSync--boom", "sendRequest");
        DeviceSessionLog.info("DeviceSessionSync--boom", "toJsonUrlParam");
        String response = null;
        String body = null;
        if (this.deviceIds != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                // The array is parsed from the list's string form.
                JSONArray jsonArray = new JSONArray(String.valueOf(this.deviceIds));
                // The challenge is the upper-cased hex digest of a fixed UTF-8 string, so it is
                // identical on every request.
                jsonObject.put("challenge", DigestUtil.digestHex("persistent_token".getBytes(StandardCharsets.UTF_8)).toUpperCase(Locale.ROOT));
                jsonObject.put("devIds", jsonArray);
                body = jsonObject.toString();
            } catch (JSONException e) {
                DeviceSessionLog.error("DeviceSessionSync--boom", "toJsonString failed!");
            }
        }
        // The request URL is the client's label; an empty label or a missing body is logged and
        // the method returns null.
        if (!TextUtils.isEmpty(httpClient.label) && body != null) {
            InputStream inputStream = null;
            try {
                inputStream = httpClient.doHttpsPost(new URL(httpClient.label), headers, body);
                if (inputStream == null) {
                    DeviceSessionLog.error("HttpClient--boom", "doPostRequest: Http response failed !");
                }
                // A null stream is logged twice, once per check, and the method returns null.
                if (inputStream == null) {
                    DeviceSessionLog.error("HttpClient--boom", "getResponse: response is null!");
                } else {
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    try {
                        byte[] buffer = new byte[1024];
                        // Reads 1024-byte chunks until read returns -1, then decodes the whole
                        // body as UTF-8.
                        while (true) {
                            int read = inputStream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            outputStream.write(buffer, 0, read);
                        }
                        response = outputStream.toString("UTF-8");
                    } finally {
                        SecureHttpClient.closeQuietly(outputStream);
                    }
                }
            } catch (SocketTimeoutException e) {
                DeviceSessionLog.error("HttpClient--boom", "Socket Timeout Exception occurs!");
            } catch (ConnectException e) {
                DeviceSessionLog.error("HttpClient--boom", "ConnectException occurs!");
            } catch (SocketException e) {
                DeviceSessionLog.error("HttpClient--boom", "SocketException occurs!");
            } catch (UnknownHostException e) {
                DeviceSessionLog.error("HttpClient--boom", "UnknownHostException occurs!");
            } catch (IOException e) {
                DeviceSessionLog.error("HttpClient--boom", "doPostRequestWithHeader Exception occurs");
            } finally {
                // Runs on every path, including after a caught exception.
                SecureHttpClient.closeQuietly(inputStream);
            }
        } else {
            DeviceSessionLog.error("HttpClient--boom", "doPostRequest: mUrl is wrong!");
        }
        return response;
    }

    public final void processAsync() {
        String response;
        DeviceSessionLog.info("DeviceSessionSync--boom", "start");
        // Without a callback nothing is submitted and no result is reported.
        if (this.callback == null) {
            DeviceSessionLog.error("DeviceSessionSync--boom", "callback is null");
            return;
        }
        DeviceSessionLog.info("DeviceSessionBase-boom", "enter processAsync");
        // Created on first use and reused by later calls on this instance.
        if (this.executor == null) {
            this.executor = Executors.newSingleThreadExecutor();
        }
        try {
            // get() blocks the calling thread until the callable finishes, so this method returns
            // only after the callback has been invoked.
            response = (String) this.executor.submit(new DeviceSessionCallable(this)).get();
        } catch (ExecutionException | InterruptedException e) {
            DeviceSessionLog.error("DeviceSessionBase-boom", "processAsync exception");
            response = null;
        }
        if (response == null) {
            DeviceSessionLog.error("DeviceSessionSync--boom", "get response failed!");
            // -1001 is the only error code reported here, for any null response.
            this.callback.onError(-1001);
            return;
        }
        this.callback.onResult(response);
    }
}
