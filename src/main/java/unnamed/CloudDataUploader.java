/*
 * Sends JSON or multipart requests to a cloud URL through HttpClientFactory and reduces each reply
 * to a boolean. deleteCloudData posts a JSON-serialized body, and uploadData posts a two-part form
 * with JSON metadata and a zip of image bytes. Both hand the response to isUploadSuccess, which
 * reads the body and checks its code field, then close the response in a finally block. Invalid
 * input, missing Gson, an I/O error or an unparsable reply all give false rather than an
 * exception.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudDataUploader {
    public static final String TAG = "DataUploadRequest";

    public static final String META_PART_NAME = "meta";

    public static final String IMAGES_PART_NAME = "images";

    public static final String IMAGES_DISPOSITION = "; filename=\"images.zip\"";

    public static final String BEARER_PREFIX = "Bearer ";

    public static final String CODE_KEY = "code";

    public static final String SUCCESS_CODE = "200";

    /**
     * Returns true only when the reply carries code "200". A null context, a null body or an empty
     * or null url fails before any request is built.
     */
    public static boolean deleteCloudData(Context context, String url, DeleteCloudDataBody body) {
        HiAiLog.info(TAG, "deleteCloudData");
        boolean isSuccess = false;
        if (context == null || TextUtils.isEmpty(url) || body == null) {
            HiAiLog.error(TAG, "input params is invalid");
            return false;
        }
        String content;
        try {
            // If Gson is absent from the runtime classpath, this call throws NoClassDefFoundError,
            // which is caught below and turned into false.
            content = GsonUtils.getGson().toJson(body);
        } catch (NoClassDefFoundError err) {
            HiAiLog.error(TAG, "NoClassDefFoundError, you need implementation gson");
            return false;
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), content);
        Response response = null;
        try {
            response = HttpClientFactory.getClient(context).request(url, requestBody, new HashMap<>());
            // The response is closed in finally even after this return, so isUploadSuccess must
            // finish reading the body before then.
            return isUploadSuccess(response);
        } catch (IOException e) {
            HiAiLog.error(TAG, "deleteCloudData occur IOException");
        } finally {
            if (response != null) {
                response.close();
            }
        }
        // Reached only after an IOException, so the result here is always false.
        return isSuccess;
    }

    /**
     * Reads the whole body as a string, which consumes it, so call this once per response. A body
     * of {"code":"200"} gives true. A missing code key, a non-JSON body or a read failure leaves
     * code null and gives false.
     */
    public static boolean isUploadSuccess(Response response) {
        if (response == null || response.body() == null) {
            HiAiLog.error(TAG, "response is invalid");
            return false;
        }
        String code = null;
        try {
            String responseBody = response.body().string();
            HiAiLog.info(TAG, "response body is:" + responseBody);
            JSONObject jsonObject = new JSONObject(responseBody);
            code = jsonObject.getString(CODE_KEY);
        } catch (IOException e) {
            HiAiLog.error(TAG, "isUploadSuccess occur IOException");
        } catch (JSONException e) {
            HiAiLog.error(TAG, "isUploadSuccess occur JSONException");
        }
        return SUCCESS_CODE.equals(code);
    }

    public static boolean uploadData(Context context, String url, String token, UploadBean uploadBean) {
        HiAiLog.info(TAG, "uploadData");
        if (context == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(token)) {
            HiAiLog.error(TAG, "input params is invalid");
            return false;
        }
        // An empty image array is rejected here, so every form that is sent has a non-empty images
        // part.
        if (uploadBean == null || uploadBean.getImageBytes().length == 0) {
            HiAiLog.error(TAG, "dataUploadBean or dataValue is invalid");
            return false;
        }

        // A fixed boundary string separates the two form parts. The meta part is added first and
        // the images part second.
        MultipartBody.Builder multiPart = new MultipartBody.Builder("hivoice-boundary").setType(MultipartBody.FORM);
        String content;
        try {
            // Uses the configured Gson instance, while deleteCloudData uses the default one.
            content = GsonUtils.getConfiguredGson().toJson(uploadBean);
        } catch (NoClassDefFoundError err) {
            HiAiLog.error(TAG, "NoClassDefFoundError, you need implementation gson");
            return false;
        }
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), content);
        String[] partHeaders = new String[] {
                "Content-Disposition",
                "form-data; name=\"meta\""};
        multiPart.addPart(Headers.of(partHeaders), jsonBody);
        RequestBody vairiablebody = RequestBody.create(MediaType.Companion.parse("application/x-zip-compressed"),
                uploadBean.getImageBytes());

        partHeaders = new String[] {
                "Content-Disposition",
                "form-data; name=\"images\"; filename=\"images.zip\""};
        multiPart.addPart(Headers.Companion.of(partHeaders), vairiablebody);

        HashMap<String, String> headers = new HashMap<>();
        // The token goes in a header named "token" with the bearer prefix, so a token of abc is
        // sent as "Bearer abc".
        headers.put("token", "Bearer " + token);
        Response response = null;
        boolean isSuccess = false;

        try {
            response = HttpClientFactory.getClient(context).request(url, multiPart.build(),
                    headers);
            isSuccess = isUploadSuccess(response);
        } catch (IOException e) {
            HiAiLog.error(TAG, "uploadData occur IOException");
        } finally {
            if (response != null) {
                response.close();
            }
        }
        return isSuccess;
    }
}
