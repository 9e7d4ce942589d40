/*
 * Converts a millisecond Unix timestamp into week-based counters: total seconds, the second within
 * the week, and the week split into a round of 1024 weeks and a week number within that round.
 */
package unnamed;

import java.util.Locale;

public class GpsTime
{
    public int weekRound;

    public int weekNumber;

    public int weekSecond;

    public long totalSeconds;

    public GpsTime(long timeStampMs)
    {
        setTimestamp(timeStampMs);
    }

    public int getWeekRound()
    {
        return weekRound;
    }

    public int getWeekNumber()
    {
        return weekNumber;
    }

    public long getTotalSeconds()
    {
        return totalSeconds;
    }

    public int getWeekSecond()
    {
        return weekSecond;
    }

    public int getDayStartSecond()
    {
        return (weekSecond / 86400) * 86400;
    }

    public final void setTimestamp(long timeStampMs)
    {
        // 换算为自GPS起点以来的秒数，并加上闰秒
        long totalSecond = (timeStampMs / 1000L) - 315964800L +
            18;
        totalSeconds = totalSecond;
        // Example: totalSecond 1,000,000,000 gives week 1653 and weekSecond 265600, so weekRound
        // is 1, weekNumber is 629, and getDayStartSecond returns 259200.
        weekSecond = (int) (totalSecond % 604800L);
        int week = (int) (totalSecond / 604800L);
        weekNumber = week;
        weekRound = week / 1024;
        weekNumber = week % 1024;
    }

    @Override
    public String toString()
    {
        return String.format(Locale.ENGLISH, "weekRound: %d weekNumber = %d weekSecond: %d",
            weekRound, weekNumber, weekSecond);
    }
}
