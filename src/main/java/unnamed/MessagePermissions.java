/*
 * Holds the permission string for registering message listeners; both constants have the identical
 * value.
 */
package unnamed;

public class MessagePermissions {
    public static final String PERMISSION_REGISTER_MESSAGE_LISTENER = "com.huawei.health.permission.REGISTER_MESSAGE_LISTENER";
    public static final String PERMISSION_REGISTER_MESSAGE_LISTENER_ALT = "com.huawei.health.permission.REGISTER_MESSAGE_LISTENER";
}
