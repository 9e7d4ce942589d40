package unnamed;

/**
 * Cloud URLs: appends the base URL of the smart home cloud, then the path, to the builder.
 */
public final class CloudUrlBuilder {
    private CloudUrlBuilder() {
    }

    public static String toPath(StringBuilder builder, String path) {
        return builder.append(BaseDeviceEnvironment.getBaseUrl()).append(path).toString();
    }

    public static String buildUrl(StringBuilder builder, String path) {
        return toPath(builder, path);
    }
}
