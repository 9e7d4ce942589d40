package unnamed;

/**
 * The HTTP client under the name that the cloud security and image code use: an HttpClient2.
 */
public class HttpClient extends HttpClient2 {
    public HttpClient(Builder builder) {
        super(builder);
    }

    /**
     * The settings of a client, as an HttpClient2 builder.
     */
    public static class Builder extends HttpClient2.HttpClientBuilder {
    }
}
