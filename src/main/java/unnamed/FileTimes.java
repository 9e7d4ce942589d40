package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.Instant;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Conversions between FileTime, Date and 100-nanosecond ticks counted from 1601 UTC.
 */
public final class FileTimes {
    /** The offset between the Windows and Unix epochs in 100 nanosecond units : 11644473600000 * 10000. */
    public static final long WINDOWS_EPOCH_OFFSET = -116444736000000000L;
    public static final FileTime EPOCH_FILE_TIME = FileTime.from(Instant.EPOCH);
    /**
     * 1,000,000,000 ns / 100 = 10,000,000 ticks per second.
     */
    public static final long TICKS_PER_SECOND = TimeUnit.SECONDS.toNanos(1) / 100;
    /**
     * 1,000,000 ns / 100 = 10,000 ticks per millisecond.
     */
    public static final long TICKS_PER_MILLISECOND = TimeUnit.MILLISECONDS.toNanos(1) / 100;

    /**
     * Decrements a FileTime by some milliseconds.
     *
     * @param time the source
     * @param minus the milliseconds to subtract.
     * @return the result.
     */
    public static FileTime subtractMillis(final FileTime time, final long minus) {
        return FileTime.from(time.toInstant().minusMillis(minus));
    }

    /**
     * Decrements a FileTime by some nanoseconds.
     *
     * @param time the source
     * @param minus the nanoseconds to subtract.
     * @return the result.
     */
    public static FileTime subtractNanos(final FileTime time, final long minus) {
        return FileTime.from(time.toInstant().minusNanos(minus));
    }

    /**
     * Decrements a FileTime by some seconds.
     *
     * @param time the source
     * @param minus the seconds to subtract.
     * @return the result.
     */
    public static FileTime subtractSeconds(final FileTime time, final long minus) {
        return FileTime.from(time.toInstant().minusSeconds(minus));
    }

    /**
     * Gets the current FileTime.
     *
     * @return the "now" FileTime.
     */
    public static FileTime now() {
        return FileTime.from(Instant.now());
    }

    /**
     * Converts a count of 100-nanosecond ticks from the Windows epoch "00:00:00.000 on January 1, 1601 UTC", or as
     * Java time "00:00:00.000 on January 1, 1970 UTC", to a new {@link Date}.
     *
     * @param ticks
     *            the 100-nanosecond intervals count since epoch.
     * @return the time.
     */
    public static Date ticksToDate(final long ticks) {
        // Adding the negative offset rebases the ticks from 1601 to 1970, and addExact throws
        // ArithmeticException instead of wrapping.
        final long javaTicks = Math.addExact(ticks, WINDOWS_EPOCH_OFFSET);
        // floorDiv rounds toward negative infinity, so -1 tick gives -1 ms rather than 0.
        final long millis = Math.floorDiv(javaTicks, TICKS_PER_MILLISECOND);
        return new Date(millis);
    }

    /**
     * Converts a count of 100-nanosecond ticks from the Windows epoch "00:00:00.000 on January 1, 1601 UTC", or as
     * Java time "00:00:00.000 on January 1, 1970 UTC", to a new {@link FileTime}.
     *
     * @param ticks
     *            the 100-nanosecond intervals count since epoch.
     * @return the time.
     */
    public static FileTime ticksToFileTime(final long ticks) {
        final long widJavaTicks = Math.addExact(ticks, WINDOWS_EPOCH_OFFSET);
        // floorDiv and floorMod keep the nanosecond part in 0..999,999,900 as Instant expects: -1
        // tick gives second -1 plus 100 * 9,999,999 = 999,999,900 ns.
        return FileTime.from(
                Instant.ofEpochSecond(Math.floorDiv(widJavaTicks, TICKS_PER_SECOND),
                        1_00 * Math.floorMod(widJavaTicks, TICKS_PER_SECOND)));
    }

    /**
     * Increments a FileTime by some milliseconds.
     *
     * @param time the source
     * @param plus the milliseconds to add.
     * @return the result.
     */
    public static FileTime addMillis(final FileTime time, final long plus) {
        return FileTime.from(time.toInstant().plusMillis(plus));
    }

    /**
     * Increments a FileTime by some nanoseconds.
     *
     * @param time the source
     * @param plus the nanoseconds to add.
     * @return the result.
     */
    public static FileTime addNanos(final FileTime time, final long plus) {
        return FileTime.from(time.toInstant().plusNanos(plus));
    }

    /**
     * Increments a FileTime by some seconds.
     *
     * @param time the source
     * @param plus the seconds to add.
     * @return the result.
     */
    public static FileTime addSeconds(final FileTime time, final long plus) {
        return FileTime.from(time.toInstant().plusSeconds(plus));
    }

    /**
     * Sets the file time of the given path to now.
     *
     * @param path The file whose last modified time to set.
     * @throws IOException
     *             if an I/O error occurs.
     * @see Files#setLastModifiedTime(Path, FileTime)
     */
    public static void touch(final Path path) throws IOException {
        Files.setLastModifiedTime(path, FileTimes.now());
    }

    /**
     * Converts a FileTime to a {@link Date}. The value {@code null} is supported.
     *
     * @param time
     *            the value to convert.
     * @return {@code null} if {@code time} is null, {@code new Date(time.toMillis())} otherwise.
     */
    public static Date fileTimeToDate(final FileTime time) {
        // toMillis drops any precision finer than a millisecond.
        return time != null ? new Date(time.toMillis()) : null;
    }

    /**
     * Converts a {@link Date} to a {@link FileTime}. The value {@code null} is supported.
     *
     * @param date
     *            the value to convert.
     * @return {@code null} if {@code date} is null, {@code FileTime.fromMillis(date.getTime())} otherwise.
     */
    public static FileTime dateToFileTime(final Date date) {
        return date != null ? FileTime.fromMillis(date.getTime()) : null;
    }

    /**
     * Converts a FileTime to a count of 100-nanosecond ticks from the Windows epoch "00:00:00.000 on January 1, 1601
     * UTC", or as Java time "00:00:00.000 on January 1, 1970 UTC".
     *
     * @param fileTime
     *            The value to convert.
     * @return the 100-nanosecond intervals count since epoch.
     */
    public static long fileTimeToTicks(final FileTime fileTime) {
        final Instant instant = fileTime.toInstant();
        // getNano is 0..999,999,999, so nano / 100 adds 0..9,999,999 ticks and the last two
        // nanosecond digits are dropped.
        final long epochSecondAsTicks = instant.getEpochSecond() * TICKS_PER_SECOND + instant.getNano() / 100;
        // Subtracting the negative offset rebases to 1601, so Instant.EPOCH gives
        // 116,444,736,000,000,000.
        return Math.subtractExact(epochSecondAsTicks, WINDOWS_EPOCH_OFFSET);
    }

    /**
     * Converts a Date to a count of 100-nanosecond ticks from the Windows epoch "00:00:00.000 on January 1, 1601
     * UTC", or as Java time "00:00:00.000 on January 1, 1970 UTC".
     *
     * @param date
     *            The value to convert.
     * @return the 100-nanosecond intervals count since epoch.
     */
    public static long dateToTicks(final Date date) {
        // Milliseconds times 10,000 become ticks, so new Date(0) gives 116,444,736,000,000,000.
        return Math.subtractExact(date.getTime() * TICKS_PER_MILLISECOND, WINDOWS_EPOCH_OFFSET);
    }
}
