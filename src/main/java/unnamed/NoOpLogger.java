/*
 * A Logger4 that discards everything: every log overload has an empty body, and the builder
 * methods return a no-op logger, so call chains keep working without recording anything.
 */
package unnamed;

import java.util.function.Supplier;

import org.slf4j.Marker;

public class NoOpLogger implements Logger4 {
    public static final NoOpLogger INSTANCE = new NoOpLogger();

    public NoOpLogger() {
    }

    public static Logger4 getInstance() {
        return INSTANCE;
    }

    @Override
    public void log(Supplier<String> supplier) {
    }

    @Override
    public Logger4 setCause(Throwable throwable) {
        return INSTANCE;
    }

    @Override
    public Logger4 addKeyValue(String key, Supplier<Object> supplier) {
        return INSTANCE;
    }

    @Override
    public Logger4 addArgument(Object obj) {
        return INSTANCE;
    }

    @Override
    public void log(String fmt, Object... args) {
    }

    /**
     * Returns this rather than INSTANCE, unlike the other builder methods; the two differ when
     * this object was made through the public constructor.
     */
    @Override
    public Logger4 setMessage(Supplier<String> supplier) {
        return this;
    }

    @Override
    public Logger4 addArgument(Supplier<?> v) {
        return INSTANCE;
    }

    @Override
    public void log(String fmt, Object arg) {
    }

    @Override
    public void log(String msg) {
    }

    @Override
    public Logger4 addMarker(Marker marker) {
        return INSTANCE;
    }

    @Override
    public Logger4 setMessage(String msg) {
        return this;
    }

    @Override
    public void log() {
    }

    @Override
    public Logger4 addKeyValue(String key, Object value) {
        return INSTANCE;
    }

    @Override
    public void log(String fmt, Object arg1, Object arg2) {
    }
}
