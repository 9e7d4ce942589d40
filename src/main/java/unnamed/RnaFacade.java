/*
 * Static pass-through to RnaEngine; each method delegates directly and adds no checks or state.
 */
package unnamed;

public class RnaFacade {
    public static void shutdown() {
        RnaEngine.shutdown();
    }

    public static void execute(TextPair textPair, NameHolder model, DeviceAddStatusListener callback) {
        RnaEngine.execute(textPair, model, callback);
    }

    public static void initialize() {
        RnaEngine.initialize();
    }
}
