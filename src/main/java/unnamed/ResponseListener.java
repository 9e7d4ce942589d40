/*
 * Callbacks for an HTTP call: raw OkHttp response, body stream, result string, or error.
 */
package unnamed;

import java.io.InputStream;

public interface ResponseListener {
    void onResponse(okhttp3.Response response);

    void onStream(InputStream inputStream);

    void onResult(String result);

    void onError(int errorCode, String message);
}
