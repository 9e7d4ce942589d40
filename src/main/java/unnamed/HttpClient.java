package unnamed;

/**
 * The HTTP client under the name that the cloud security and image code use: a BaseOkHttpClient.
 */
public class HttpClient extends BaseOkHttpClient {
    public HttpClient(Builder builder) {
        super(builder);
    }

    /**
     * The settings of a client, as a BaseOkHttpClient builder.
     */
    public static class Builder extends BaseOkHttpClient.HttpClientBuilder {
    }
}
