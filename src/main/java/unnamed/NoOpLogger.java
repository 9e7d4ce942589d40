/*
 * Discards all logging: every log overload has an empty body, and every builder method returns a
 * logger without recording its argument. Callers can therefore chain calls on it just as on any
 * other HubLogSink.
 */
package unnamed;

import java.util.function.Supplier;

import org.slf4j.Marker;

public class NoOpLogger implements HubLogSink {
    /**
     * Shared instance, returned by getInstance and by most builder methods; the public constructor
     * still allows separate instances.
     */
    public static final NoOpLogger INSTANCE = new NoOpLogger();

    public NoOpLogger() {
    }

    public static HubLogSink getInstance() {
        return INSTANCE;
    }

    @Override
    public void log(Supplier<String> supplier) {
    }

    @Override
    public HubLogSink setCause(Throwable throwable) {
        return INSTANCE;
    }

    @Override
    public HubLogSink addKeyValue(String key, Supplier<Object> supplier) {
        return INSTANCE;
    }

    @Override
    public HubLogSink addArgument(Object obj) {
        return INSTANCE;
    }

    @Override
    public void log(String fmt, Object... args) {
    }

    @Override
    public HubLogSink setMessage(Supplier<String> supplier) {
        // Returns this rather than INSTANCE, so a separately constructed logger keeps itself here
        // but switches to the shared instance on other builder calls.
        return this;
    }

    @Override
    public HubLogSink addArgument(Supplier<?> v) {
        return INSTANCE;
    }

    @Override
    public void log(String fmt, Object arg) {
    }

    @Override
    public void log(String msg) {
    }

    @Override
    public HubLogSink addMarker(Marker marker) {
        return INSTANCE;
    }

    @Override
    public HubLogSink setMessage(String msg) {
        return this;
    }

    @Override
    public void log() {
    }

    @Override
    public HubLogSink addKeyValue(String key, Object value) {
        return INSTANCE;
    }

    @Override
    public void log(String fmt, Object arg1, Object arg2) {
    }
}
