/*
 * Constants for file downloads. They cover the string keys for the entity, file, file parameters,
 * result code and description, service type and sub type. They also hold the request path that
 * fetches a file download URL, numeric error codes for general, network, parameter, timeout and
 * server failures, and a timeout.
 */
package unnamed;

public class DownloadConstants
{
    public static final String ENTITY_KEY = "download_entity";
    public static final String FILE_DOWNLOAD_URL_PATH = "/location/v1/getFileDownloadUrl";
    public static final String FILE_KEY = "download_file";
    public static final String FILE_PARAM_KEY = "download_file_param";
    public static final String RESULT_CODE_KEY = "download_result_code_key";
    public static final String RESULT_DESC_KEY = "download_result_desc_key";
    public static final int CODE_GENERAL_ERROR = 10000;
    public static final int CODE_NETWORK_ERROR = 10002;
    public static final int CODE_PARAM_ERROR = 10003;
    public static final int CODE_TIMEOUT_ERROR = 10004;
    public static final int CODE_SERVER_ERROR = 10005;
    public static final String SERVICE_TYPE_KEY = "serviceType";
    public static final String SUB_TYPE_KEY = "subType";
    /**
     * 300000 milliseconds, which is five minutes.
     */
    public static final int TIMEOUT_MS = 300000;
}
