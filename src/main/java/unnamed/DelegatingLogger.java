/*
 * Stands in for a named logger whose real target can be set later. Every logging call, level check
 * and fluent-builder call asks resolveDelegate for the current target and forwards to it
 * unchanged. Until setDelegate runs, calls go either to SLF4J's no-op logger or to an
 * EventRecordingLogger built over the shared queue, as chosen by the constructor flag. No
 * forwarding method caches the target, so a delegate set later takes effect on the next call.
 * Separately, sendToDelegate passes a ready-made LogEvent to the delegate through a public
 * log(LogEvent) method found once by reflection.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Queue;

import org.slf4j.Marker;
import org.slf4j.event.EventRecordingLogger;
import org.slf4j.event.Level;
import org.slf4j.helpers.NOPLogger;

/**
 * Logger that forwards to a delegate; until one is set it either drops
 * everything or records the events into a queue.
 */
public class DelegatingLogger implements Logger2 {

    /**
     * getName returns it, and equals and hashCode compare only this field, so it must not be null.
     */
    public final String name;
    /**
     * Null until setDelegate runs. It is volatile so that a delegate set on one thread is seen by
     * logging calls on other threads.
     */
    public volatile Logger2 delegate;
    /**
     * Used only when useNopLogger is false and no delegate is set; otherwise this class never
     * touches it.
     */
    public final Queue<RecordedLogEvent> eventQueue;
    /**
     * Set once in the constructor: true drops calls made before a delegate exists, false records
     * them.
     */
    public final boolean useNopLogger;
    /**
     * Three-state cache for checkLogMethod: null means not looked up yet, TRUE means logMethod
     * holds the found method, and FALSE means the lookup failed and logMethod stays null.
     */
    public Boolean hasLogMethod;
    public Method logMethod;
    /**
     * Created on first use by getEventLogger and then reused, so all calls made before a delegate
     * is set are recorded by one logger.
     */
    public EventRecordingLogger eventLogger;

    public DelegatingLogger(String name, Queue<RecordedLogEvent> eventQueue, boolean useNopLogger) {
        this.name = name;
        this.eventQueue = eventQueue;
        this.useNopLogger = useNopLogger;
    }

    @Override
    public HubLogSink atTrace() {
        // A builder comes from whatever target is current at call time, so one obtained before
        // setDelegate stays bound to the no-op or recording logger it came from.
        return resolveDelegate().atTrace();
    }

    @Override
    public HubLogSink atDebug() {
        return resolveDelegate().atDebug();
    }

    @Override
    public HubLogSink atLevel(Level level) {
        return resolveDelegate().atLevel(level);
    }

    @Override
    public HubLogSink makeLoggingEventBuilder(Level level) {
        return resolveDelegate().makeLoggingEventBuilder(level);
    }

    @Override
    public boolean isEnabledForLevel(Level level) {
        return resolveDelegate().isEnabledForLevel(level);
    }

    @Override
    public HubLogSink atInfo() {
        return resolveDelegate().atInfo();
    }

    @Override
    public String getName() {
        // Returns this object's own name without asking the target, so the name stays the same
        // when the delegate changes.
        return name;
    }

    @Override
    public HubLogSink atWarn() {
        return resolveDelegate().atWarn();
    }

    @Override
    public HubLogSink atError() {
        return resolveDelegate().atError();
    }

    /**
     * Picks the target in this order: a set delegate, then the no-op logger if useNopLogger is
     * true, else the recording logger. For example, with useNopLogger false and no delegate,
     * debug("x") is recorded; after setDelegate(d), the same call goes to d.
     */
    public Logger2 resolveDelegate() {
        if (delegate != null) {
            return delegate;
        } else if (useNopLogger) {
            return NOPLogger.NOP_LOGGER;
        } else {
            return getEventLogger();
        }
    }

    /**
     * Builds the recording logger from this instance and the shared queue on the first call; later
     * calls return that same object.
     */
    public final Logger2 getEventLogger() {
        if (eventLogger == null) {
            eventLogger = new EventRecordingLogger(this, eventQueue);
        }

        return eventLogger;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DelegatingLogger that = (DelegatingLogger) o;

        // Equality depends only on class and name, so delegate, queue and mode are ignored and two
        // loggers with the same name count as equal.
        if (!name.equals(that.name)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Matches equals: only the name affects the hash.
        return name.hashCode();
    }

    /**
     * Check once whether the delegate has a public log(LogEvent) method.
     *
     * @return true if available, false otherwise
     */
    public boolean checkLogMethod() {
        // After the first call, the answer comes from the cache, even if setDelegate has since
        // installed a different delegate.
        if (hasLogMethod != null) {
            return hasLogMethod;
        }

        try {
            // getMethod finds only public methods, inherited ones included, whose one parameter
            // type is exactly LogEvent. A delegate must be set first, because getClass runs on the
            // field's current value.
            logMethod = delegate.getClass().getMethod("log", LogEvent.class);
            hasLogMethod = Boolean.TRUE;
        } catch (NoSuchMethodException e) {
            // A missing method is cached as FALSE, so later calls skip the reflection.
            hasLogMethod = Boolean.FALSE;
        }

        return hasLogMethod;
    }

    /**
     * Reads the field, not resolveDelegate. With useNopLogger true and no delegate set, this
     * returns false even though calls currently go to the no-op logger.
     */
    public boolean isNopDelegate() {
        return (delegate instanceof NOPLogger);
    }

    public boolean isDelegateUnset() {
        return delegate == null;
    }

    /**
     * Does nothing if the delegate has no public log(LogEvent). Otherwise it calls that method on
     * the delegate through reflection.
     */
    public void sendToDelegate(LogEvent event) {
        if (checkLogMethod()) {
            // The delegate's log(LogEvent) is available.
            try {
                // Access, argument and invocation failures are caught and ignored, including an
                // exception thrown inside the delegate's log method, so the caller always gets a
                // normal return.
                logMethod.invoke(delegate, event);
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            }
        }
    }

    /**
     * Every later forwarding call goes to the given target. Passing null falls back to the no-op
     * or recording logger. The cached log-method lookup is not reset here.
     */
    public void setDelegate(Logger2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public void debug(String s) {
        resolveDelegate().debug(s);
    }

    @Override
    public void error(String s) {
        resolveDelegate().error(s);
    }

    @Override
    public void info(String s) {
        resolveDelegate().info(s);
    }

    @Override
    public boolean isDebugEnabled() {
        return resolveDelegate().isDebugEnabled();
    }

    @Override
    public boolean isErrorEnabled() {
        return resolveDelegate().isErrorEnabled();
    }

    @Override
    public boolean isInfoEnabled() {
        return resolveDelegate().isInfoEnabled();
    }

    @Override
    public boolean isTraceEnabled() {
        return resolveDelegate().isTraceEnabled();
    }

    @Override
    public boolean isWarnEnabled() {
        return resolveDelegate().isWarnEnabled();
    }

    @Override
    public void trace(String s) {
        resolveDelegate().trace(s);
    }

    @Override
    public void warn(String s) {
        resolveDelegate().warn(s);
    }

    /**
     * The one- and two-argument overloads each forward to the target overload of the same shape,
     * so the argument count the caller chose is kept.
     */
    @Override
    public void debug(String s, Object o) {
        resolveDelegate().debug(s, o);
    }

    @Override
    public void error(String s, Object o) {
        resolveDelegate().error(s, o);
    }

    @Override
    public void info(String s, Object o) {
        resolveDelegate().info(s, o);
    }

    @Override
    public boolean isDebugEnabled(Marker marker) {
        return resolveDelegate().isDebugEnabled(marker);
    }

    @Override
    public boolean isErrorEnabled(Marker marker) {
        return resolveDelegate().isErrorEnabled(marker);
    }

    @Override
    public boolean isInfoEnabled(Marker marker) {
        return resolveDelegate().isInfoEnabled(marker);
    }

    @Override
    public boolean isTraceEnabled(Marker marker) {
        return resolveDelegate().isTraceEnabled(marker);
    }

    @Override
    public boolean isWarnEnabled(Marker marker) {
        return resolveDelegate().isWarnEnabled(marker);
    }

    @Override
    public void trace(String s, Object o) {
        resolveDelegate().trace(s, o);
    }

    @Override
    public void warn(String s, Object o) {
        resolveDelegate().warn(s, o);
    }

    @Override
    public void debug(String s, Object o, Object o1) {
        resolveDelegate().debug(s, o, o1);
    }

    @Override
    public void error(String s, Object o, Object o1) {
        resolveDelegate().error(s, o, o1);
    }

    @Override
    public void info(String s, Object o, Object o1) {
        resolveDelegate().info(s, o, o1);
    }

    @Override
    public void trace(String s, Object o, Object o1) {
        resolveDelegate().trace(s, o, o1);
    }

    @Override
    public void warn(String s, Object o, Object o1) {
        resolveDelegate().warn(s, o, o1);
    }

    /**
     * The varargs array is passed on as a whole to the target's varargs overload, not spread into
     * separate arguments.
     */
    @Override
    public void debug(String s, Object... objects) {
        resolveDelegate().debug(s, objects);
    }

    @Override
    public void error(String s, Object... objects) {
        resolveDelegate().error(s, objects);
    }

    @Override
    public void info(String s, Object... objects) {
        resolveDelegate().info(s, objects);
    }

    @Override
    public void trace(String s, Object... objects) {
        resolveDelegate().trace(s, objects);
    }

    @Override
    public void warn(String s, Object... objects) {
        resolveDelegate().warn(s, objects);
    }

    /**
     * The parameter is declared as Throwable, so Java picks the target's Throwable overload, not
     * its single-Object one.
     */
    @Override
    public void debug(String s, Throwable throwable) {
        resolveDelegate().debug(s, throwable);
    }

    @Override
    public void error(String s, Throwable throwable) {
        resolveDelegate().error(s, throwable);
    }

    @Override
    public void info(String s, Throwable throwable) {
        resolveDelegate().info(s, throwable);
    }

    @Override
    public void trace(String s, Throwable throwable) {
        resolveDelegate().trace(s, throwable);
    }

    @Override
    public void warn(String s, Throwable throwable) {
        resolveDelegate().warn(s, throwable);
    }

    /**
     * The marker is passed first and unchanged, so marker-based filtering happens in the target.
     */
    @Override
    public void debug(Marker marker, String s) {
        resolveDelegate().debug(marker, s);
    }

    @Override
    public void error(Marker marker, String s) {
        resolveDelegate().error(marker, s);
    }

    @Override
    public void info(Marker marker, String s) {
        resolveDelegate().info(marker, s);
    }

    @Override
    public void trace(Marker marker, String s) {
        resolveDelegate().trace(marker, s);
    }

    @Override
    public void warn(Marker marker, String s) {
        resolveDelegate().warn(marker, s);
    }

    @Override
    public void debug(Marker marker, String s, Object o) {
        resolveDelegate().debug(marker, s, o);
    }

    @Override
    public void error(Marker marker, String s, Object o) {
        resolveDelegate().error(marker, s, o);
    }

    @Override
    public void info(Marker marker, String s, Object o) {
        resolveDelegate().info(marker, s, o);
    }

    @Override
    public void trace(Marker marker, String s, Object o) {
        resolveDelegate().trace(marker, s, o);
    }

    @Override
    public void warn(Marker marker, String s, Object o) {
        resolveDelegate().warn(marker, s, o);
    }

    @Override
    public void debug(Marker marker, String s, Object o, Object o1) {
        resolveDelegate().debug(marker, s, o, o1);
    }

    @Override
    public void error(Marker marker, String s, Object o, Object o1) {
        resolveDelegate().error(marker, s, o, o1);
    }

    @Override
    public void info(Marker marker, String s, Object o, Object o1) {
        resolveDelegate().info(marker, s, o, o1);
    }

    @Override
    public void trace(Marker marker, String s, Object o, Object o1) {
        resolveDelegate().trace(marker, s, o, o1);
    }

    @Override
    public void warn(Marker marker, String s, Object o, Object o1) {
        resolveDelegate().warn(marker, s, o, o1);
    }

    @Override
    public void debug(Marker marker, String s, Object... objects) {
        resolveDelegate().debug(marker, s, objects);
    }

    @Override
    public void error(Marker marker, String s, Object... objects) {
        resolveDelegate().error(marker, s, objects);
    }

    @Override
    public void info(Marker marker, String s, Object... objects) {
        resolveDelegate().info(marker, s, objects);
    }

    @Override
    public void trace(Marker marker, String s, Object... objects) {
        resolveDelegate().trace(marker, s, objects);
    }

    @Override
    public void warn(Marker marker, String s, Object... objects) {
        resolveDelegate().warn(marker, s, objects);
    }

    @Override
    public void debug(Marker marker, String s, Throwable throwable) {
        resolveDelegate().debug(marker, s, throwable);
    }

    @Override
    public void error(Marker marker, String s, Throwable throwable) {
        resolveDelegate().error(marker, s, throwable);
    }

    @Override
    public void info(Marker marker, String s, Throwable throwable) {
        resolveDelegate().info(marker, s, throwable);
    }

    @Override
    public void trace(Marker marker, String s, Throwable throwable) {
        resolveDelegate().trace(marker, s, throwable);
    }

    /**
     * Like every overload here, this one resolves the target again on each call.
     */
    @Override
    public void warn(Marker marker, String s, Throwable throwable) {
        resolveDelegate().warn(marker, s, throwable);
    }
}
