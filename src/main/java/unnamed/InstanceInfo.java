package unnamed;

/**
 * Instance Info
 */
public interface InstanceInfo {
    /**
     * Get instance type.
     *
     * @return the instance type.
     */
    String getType();

    /**
     * Get instance details.
     *
     * @return the instance details.
     */
    MarkerSource getDetail();
}
