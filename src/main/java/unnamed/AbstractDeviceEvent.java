package unnamed;

/**
 * The superclass of device events
 */
public abstract class AbstractDeviceEvent implements DeviceEvent {
    /**
     * Valid event types form the closed range 4 to 9. isValidType uses TYPE_4 and TYPE_9 as its
     * bounds, so a type outside them needs that check widened.
     */
    public static final long TYPE_4 = 4;
    public static final long TYPE_5 = 5;
    public static final long TYPE_6 = 6;
    public static final long TYPE_7 = 7;
    public static final long TYPE_8 = 8;
    public static final long TYPE_9 = 9;

    /**
     * Constructor
     */
    public AbstractDeviceEvent() {
    }

    /**
     * By default an event supports neither cloud nor delete; a subclass must override to enable
     * either.
     */
    @Override
    public boolean isCloudSupported() {
        return false;
    }

    @Override
    public boolean isDeleteSupported() {
        return false;
    }

    /**
     * Return true by default
     *
     * @return Boolean value
     */
    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * Returns whether the event type is valid
     *
     * @param type Event type
     * @return Boolean value
     */
    public static boolean isValidType(long type) {
        return type >= TYPE_4 && type <= TYPE_9;
    }

    /**
     * Behaves like the no-argument constructor; the int argument is ignored.
     */
    public AbstractDeviceEvent(int i) {
    }
}
