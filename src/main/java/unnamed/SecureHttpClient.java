/*
 * Sends GET and POST requests over HTTPS and hands back the response body only when the status is
 * 200. Each request opens a connection from the URL, rejects it unless it is an HttpsURLConnection
 * that passes AccountIdHelper.isSecureConnection, and sets 10-second connect and read timeouts.
 * Headers come from the caller's map, or from JSON defaults when that map is empty. Both calls
 * record the status in the shared responseCode field. Every failure other than an I/O exception is
 * reported as a null return.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

public final class SecureHttpClient {
	public final String label;
	/**
	 * Last status read by either request method; keeps its earlier value when a call returns
	 * before reaching the server.
	 */
	public int responseCode;

	public SecureHttpClient(String url) {
		label = url;
	}

	/**
	 * Close failures are logged and swallowed, so they never replace the caller's result or
	 * exception.
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException unused) {
				AuthLogger.error("HttpClient--boom", "http close stream exception");
			}
		}
	}

	/**
	 * Must run before connect, since a connected HttpsURLConnection no longer accepts request
	 * properties.
	 */
	public static void configurePost(HashMap headers, String body, HttpsURLConnection httpsURLConnection) throws ProtocolException {
		httpsURLConnection.setConnectTimeout(10000);
		httpsURLConnection.setReadTimeout(10000);
		httpsURLConnection.setDoOutput(true);
		httpsURLConnection.setDoInput(true);
		httpsURLConnection.setUseCaches(false);
		httpsURLConnection.setRequestMethod("POST");
		// A non-empty map replaces all defaults, so Content-Type and Content-Length are only sent
		// if the map has them.
		if (headers.isEmpty()) {
			httpsURLConnection.setRequestProperty("Connection", "Close");
			httpsURLConnection.setRequestProperty("Charset", "UTF-8");
			// Counts UTF-8 bytes, not characters: the body "é" gives 2, not 1.
			httpsURLConnection.setRequestProperty("Content-Length", String.valueOf(body.getBytes(StandardCharsets.UTF_8).length));
			httpsURLConnection.setRequestProperty("Content-Type", "application/json");
			return;
		}
		for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
			httpsURLConnection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
		}
	}

	/**
	 * Returns the body stream for status 200, and null for a non-HTTPS connection, a failed
	 * security check or any other status; I/O errors propagate.
	 */
	public final InputStream doHttpsGet(URL url, HashMap headers) throws IOException {
		URLConnection openConnection = url.openConnection();
		if (!(openConnection instanceof HttpsURLConnection)) {
			AuthLogger.error("HttpClient--boom", "doHttpsGet: unexpected object.");
			return null;
		}
		HttpsURLConnection httpsURLConnection = (HttpsURLConnection) openConnection;
		if (AccountIdHelper.isSecureConnection(httpsURLConnection)) {
			httpsURLConnection.setConnectTimeout(10000);
			httpsURLConnection.setReadTimeout(10000);
			httpsURLConnection.setRequestMethod("GET");
			if (headers.isEmpty()) {
				httpsURLConnection.setRequestProperty("Connection", "Close");
				httpsURLConnection.setRequestProperty("Charset", "UTF-8");
				httpsURLConnection.setRequestProperty("Content-Type", "application/json");
			} else {
				for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
					httpsURLConnection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
				}
			}
			httpsURLConnection.connect();
			int responseCode = httpsURLConnection.getResponseCode();
			this.responseCode = responseCode;
			if (responseCode == 200) {
				AuthLogger.info("HttpClient--boom", "doHttpsGet: response Ok!");
				return httpsURLConnection.getInputStream();
			}
			AuthLogger.error("HttpClient--boom", "doHttpsGet: response failed! responseCode=" + this.responseCode);
			return null;
		}
		AuthLogger.error("HttpClient--boom", "doHttpsGet: check secure http failed.");
		return null;
	}

	public final InputStream doHttpsPost(URL url, HashMap headers, String body) throws IOException {
		InputStream inputStream = null;
		URLConnection openConnection = url.openConnection();
		if (!(openConnection instanceof HttpsURLConnection)) {
			AuthLogger.error("HttpClient--boom", "doHttpsPost: unexpected object.");
			return null;
		}
		HttpsURLConnection httpsURLConnection = (HttpsURLConnection) openConnection;
		if (!AccountIdHelper.isSecureConnection(httpsURLConnection)) {
			AuthLogger.error("HttpClient--boom", "doHttpsPost: check secure http failed.");
			return null;
		}
		configurePost(headers, body, httpsURLConnection);
		httpsURLConnection.connect();
		AuthLogger.info("HttpClient--boom", "doHttpsPost: after connect");
		OutputStream outputStream = httpsURLConnection.getOutputStream();
		try {
			// Encoded the same way as in configurePost, so the bytes sent match the default
			// Content-Length.
			outputStream.write(body.getBytes(StandardCharsets.UTF_8));
			outputStream.flush();
			// Reading the status finishes sending the request and waits for the reply.
			int responseCode = httpsURLConnection.getResponseCode();
			this.responseCode = responseCode;
			AuthLogger.info("HttpClient--boom", "doHttpsPost: responseCode is :" + this.responseCode);
			if (responseCode == 200) {
				AuthLogger.info("HttpClient--boom", "doHttpsPost: response Ok!");
				inputStream = httpsURLConnection.getInputStream();
			} else {
				AuthLogger.error("HttpClient--boom", "doHttpsPost: response failed! responseCode=" + this.responseCode);
			}
			// Only the output stream is closed here; the returned input stream belongs to the
			// caller, who must close it.
			closeQuietly(outputStream);
			return inputStream;
		} catch (Throwable th) {
			closeQuietly(outputStream);
			throw th;
		}
	}
}
