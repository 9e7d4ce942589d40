package unnamed;

/**
 * A manager that runs the registered callbacks when it is released.
 */
public interface ManagerInterface {
    void register(Runnable runnable);
}
