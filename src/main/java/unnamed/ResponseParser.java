/*
 * Parses an OkHttp multipart response. It reads the boundary from the content-type header, walks
 * each part with MultipartStream and turns each part's headers into a map with lowercase keys.
 * JSON parts go to handleJsonResponse and audio/mp3 parts go to the listener as a stream. The
 * returned string comes from the last part handled, so a later audio or unknown part replaces an
 * earlier JSON result with "". parseAuthToken runs the same parse with no listener and builds an
 * AuthToken from the JSON text.
 */
package unnamed;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import okhttp3.Response;
import okhttp3.internal.http2.StreamResetException;

import org.apache.commons.fileupload.MultipartStream;
import org.apache.commons.io.LineIterator;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {
    /**
     * 160 KiB, which is 163840 bytes, passed to MultipartStream as its internal buffer size.
     */
    public static final int bufferSize = 160 * 1024;

    public static final String logTag = "ParseResponse";

    public static final int maxHeaderLines = 1000;

    public ResponseParser() {
    }

    public final boolean contains(CharSequence charSequence, CharSequence searchSequence) {
        // Null on either side gives false; otherwise this is a plain substring match through
        // indexOf.
        if (charSequence == null || searchSequence == null || indexOf(charSequence, searchSequence, 0) < 0) {
            return false;
        }
        return true;
    }

    public static ResponseParser getInstance() {
        return Holder.getInstance();
    }

    public final String getBoundary(Response response) {
        // OkHttp matches header names case-insensitively; a missing header or missing boundary
        // parameter yields "".
        return extractParam(response.header("content-type"), "boundary");
    }

    /**
     * Splits on ';' and trims each segment, and the first segment that starts with nodeValue wins.
     * It then skips nodeValue plus one character for the '=', strips one leading and one trailing
     * double quote and trims. Example: `multipart/mixed; boundary="abc"` gives the segment
     * `boundary="abc"`, substring from index 9 gives `"abc"`, and the result is `abc`.
     */
    public final String extractParam(String contentType, String nodeValue) {
        if (contentType != null) {
            if (nodeValue != null) {
                String[] segments = contentType.split(";");
                for (String segment : segments) {
                    String trimedStr = segment.trim();
                    if (trimedStr.startsWith(nodeValue)) {
                        return trimedStr.substring(nodeValue.length() + 1).replaceAll("(^\")|(\"$)", "").trim();
                    }
                }
                return "";
            }
        }
        return "";
    }

    public final String getHeaderValue(Map<String, String> headers, String name) {
        // parseHeaders stores keys lowercased with Locale.ENGLISH, so the lookup name is
        // lowercased the same way to match.
        return headers.get(name.toLowerCase(Locale.ENGLISH));
    }

    public final byte[] readBodyBytes(MultipartStream multipartStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Reads the current part's body up to the next boundary, so it must follow readHeaders for
        // that part.
        multipartStream.readBodyData(byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    public final Map<String, String> parseHeaders(MultipartStream multipartStream, String path) throws IOException {
        // Returns the raw header block of the current part; it must be read before the body.
        String readHeaders = multipartStream.readHeaders();
        LineIterator lineIterator = new LineIterator(new StringReader(readHeaders));
        Map<String, String> headers = new HashMap<>(1);
        try {
            while (lineIterator.hasNext()) {
                String line = lineIterator.next().trim();
                if (!isBlank(line)) {
                    // Lines with no colon are dropped. The split is at the first colon, so values
                    // may contain colons, and a repeated name keeps its last value.
                    if (line.contains(":")) {
                        int colonIndex = line.indexOf(":");
                        String name = line.substring(0, colonIndex).trim();
                        String value = line.substring(colonIndex + 1).trim();
                        headers.put(name.toLowerCase(Locale.ENGLISH), value);
                    }
                }
            }
            return headers;
        } finally {
            // A failure on close is only logged, so the parsed headers are still returned.
            try {
                lineIterator.close();
            } catch (IOException e) {
                AiDataLog.error(logTag, "lineIterator close Exception");
            }
        }
    }

    /**
     * The instance is created when Holder is first initialized, which happens on the first
     * getInstance call.
     */
    public static final class Holder {
        public static final ResponseParser INSTANCE = new ResponseParser();

        public static ResponseParser getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Returns -1 when either argument is null, which contains treats as no match.
     */
    public final int indexOf(CharSequence charSequence, CharSequence searchSequence, int fromIndex) {
        if (charSequence != null && searchSequence != null) {
            return charSequence.toString().indexOf(searchSequence.toString(), fromIndex);
        }
        return -1;
    }

    // Null, empty and whitespace-only sequences count as blank.
    public final boolean isBlank(CharSequence charSequence) {
        if (charSequence == null) {
            return true;
        }
        int length = charSequence.length();
        if (charSequence.length() == 0) {
            return true;
        }
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(charSequence.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public final boolean isAudio(Map<String, String> headers) {
        // This is a substring match, so a value such as "audio/mp3; rate=16000" also counts as
        // audio.
        return contains(getHeaderValue(headers, "content-type"), "audio/mp3");
    }

    public final boolean isJson(Map<String, String> headers) {
        String headerValue = getHeaderValue(headers, "content-type");
        AiDataLog.debug(logTag, "contentType=" + headerValue);
        return contains(headerValue, "application/json");
    }

    /**
     * Returns "" for a null response or a response with no boundary. For a multipart body it
     * returns the string from the last part handled.
     */
    public String parseResponse(Response response, String path, ResponseListener callback) {
        String result = "";
        AiDataLog.debug(logTag, "futureAccessThread parseResponse");
        if (response == null) {
            return result;
        }
        String boundary = getBoundary(response);
        if (!TextUtils.isEmpty(boundary)) {
            MultipartStream multipartStream = new MultipartStream(response.body().byteStream(), boundary.getBytes(StandardCharsets.UTF_8), bufferSize, null);
            try {
                // skipPreamble is true when the first boundary is found. readBoundary is true
                // while more parts follow and false at the closing delimiter.
                boolean skipPreamble = multipartStream.skipPreamble();
                while (skipPreamble) {
                    result = handlePart(multipartStream, path, callback);
                    skipPreamble = multipartStream.readBoundary();
                }
            } catch (StreamResetException | JSONException e) {
                AiDataLog.error(logTag, "streamResetException or json exception");
            } catch (IOException e) {
                AiDataLog.error(logTag, "IOException");
            }
            return result;
        }
        AiDataLog.debug(logTag, "return empty string");
        return result;
    }

    public final String handlePart(MultipartStream multipartStream, String path, ResponseListener callback) throws IOException, JSONException {
        AiDataLog.debug(logTag, "handlePart");
        Map<String, String> headers = parseHeaders(multipartStream, path);
        AiDataLog.debug(logTag, "headers: " + headers.toString());
        // With no part headers the body is discarded, and the part counts as empty.
        if (headers.isEmpty()) {
            AiDataLog.warn(logTag, "headers is null or empty");
            multipartStream.discardBodyData();
            return "";
        }
        long currentTimeMillis = System.currentTimeMillis();
        byte[] body_bytes = new byte[0];
        // A failed body read is logged and passed on to the caller, which ends the parse.
        try {
            body_bytes = readBodyBytes(multipartStream);
        } catch (IOException e) {
            AiDataLog.error(logTag, "handlePart io error");
            throw e;
        }
        // JSON is tested before audio, so a part whose content-type matches both is handled as
        // JSON.
        if (isJson(headers)) {
            String json = null;
            try {
                json = new String(body_bytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                AiDataLog.debug(logTag, "handlePart error");
            }
            return handleJsonResponse(json, path, callback);
        } else if (isAudio(headers)) {
            handleStream(body_bytes, path, callback);
            return "";
        } else {
            AiDataLog.error(logTag, "unknown part.");
            return "";
        }
    }

    /**
     * Returns JSON text only when there is no callback and the response reports success. With a
     * callback the result goes to the listener and "" is returned.
     */
    public final String handleJsonResponse(String json, String path, ResponseListener callback) throws JSONException {
        JSONObject responseJson = new JSONObject(json);
        String emptyResult = "";
        // This branch is taken only when path contains "ids" and errorCode is missing or empty. It
        // then requires retCode, and a missing retCode throws JSONException.
        if (path.contains("ids") && TextUtils.isEmpty(responseJson.optString("errorCode"))) {
            int retCode = responseJson.getInt("retCode");
            // With no callback the JSON text is returned whatever the retCode is; the nonzero case
            // only adds an error log. Example: path "/v1/ids" with body {"retCode":5} returns that
            // JSON.
            if (callback == null && retCode == 0) {
                return responseJson.toString();
            }
            if (callback == null && retCode != 0) {
                AiDataLog.error(logTag, "json result error");
                return responseJson.toString();
            }
            // With a callback, onError runs before onResult, even when retCode is 0, and a missing
            // description throws JSONException.
            callback.onError(responseJson.getInt("retCode"), responseJson.getString("description"));
            callback.onResult(json);
            return emptyResult;
        }
        // Off the "ids" branch, errorCode is required, and a missing errorCode throws
        // JSONException to parseResponse.
        int errorCode = responseJson.getInt("errorCode");
        AiDataLog.debug(logTag, "error code : " + errorCode);
        // errorMsg is required here. With no callback and a nonzero errorCode the result is "".
        if (callback != null) {
            callback.onError(responseJson.getInt("errorCode"), responseJson.getString("errorMsg"));
            callback.onResult(json);
        } else if (errorCode == 0) {
            return responseJson.toString();
        }
        return emptyResult;
    }

    /**
     * Always returns "". The whole audio part is already in memory and is wrapped in a stream for
     * the listener.
     */
    public final String handleStream(byte[] audioBytes, String path, ResponseListener callback) {
        String result = "";
        if (callback != null) {
            callback.onStream(new ByteArrayInputStream(audioBytes));
        } else {
            AiDataLog.error(logTag, "call back is null");
        }
        return result;
    }

    public Optional<AuthToken> parseAuthToken(Response response, String path) {
        AiDataLog.info(logTag, "parseAuthTokenFromResponse");
        // Passing no callback makes parseResponse return the JSON text itself. A missing body,
        // parse failure or non-JSON last part gives "", and that makes JSONObject throw below.
        String responseText = parseResponse(response, path, null);
        try {
            JSONObject tokenJson = new JSONObject(responseText);
            if (tokenJson.getInt("errorCode") != 0) {
                return Optional.empty();
            }
            AiDataLog.info(logTag, "get token success");
            AuthToken authToken = new AuthToken();
            // expireTime is in seconds and becomes an absolute time in milliseconds. For example,
            // 3600 gives now + 3600000. The 1000L forces long arithmetic, so the multiply does not
            // overflow int.
            authToken.expireTime = tokenJson.getInt("expireTime") * 1000L + System.currentTimeMillis();
            authToken.accessToken = tokenJson.getString("accessToken");
            return Optional.of(authToken);
        } catch (JSONException e) {
            AiDataLog.error(logTag, "JSONException");
            return Optional.empty();
        }
    }
}
