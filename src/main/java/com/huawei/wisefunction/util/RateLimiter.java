/*
 * Throttles events with a sliding log of timestamps checked against one or more (count, window)
 * levels. recordEvent either appends the current time or throws IllegalStateException when a level
 * is exceeded, in which case nothing is recorded.
 */
package com.huawei.wisefunction.util;

import java.util.LinkedList;

public class RateLimiter {
    public final int maxTimes;

    public final int durationMs;

    // 多级限流
    public final float countScale;

    public final float durationScale;

    public final int levels;

    /**
     * Kept oldest first, and capped at the largest threshold reached in the level loop, so the
     * oldest entry any level needs is kept.
     */
    public final LinkedList<Long> timestamps;

    public RateLimiter(int maxTimes, int duration) {
        this.maxTimes = maxTimes;
        this.durationMs = duration;

        // Scales of 1 and a single level reduce the check to plain maxTimes events per durationMs.
        countScale = 1;
        durationScale = 1;
        levels = 1;

        timestamps = new LinkedList<>();
    }

    /**
     * init rate limiter
     *
     * @param maxTimes max times
     * @param duration duration
     * @param countScale count scale
     * @param durationScale duration scale
     * @param levels levels of limiter
     */
    public RateLimiter(int maxTimes, int duration, float countScale, float durationScale, int levels) {
        this.maxTimes = maxTimes;
        this.durationMs = duration;
        this.countScale = countScale;
        this.durationScale = durationScale;
        this.levels = levels;

        this.timestamps = new LinkedList<>();
    }

    public void recordEvent() throws IllegalStateException {
        long ts = System.currentTimeMillis();
        if (timestamps.size() >= maxTimes) {
            int duration = durationMs;
            int maxTimes0 = maxTimes;
            // largest threshold checked so far, bounds the kept history
            int maxAllTimes = maxTimes;
            // Each level whose threshold the history reaches compares now with the timestamp
            // maxTimes0 entries back. Example: maxTimes 3, duration 1000, countScale 2,
            // durationScale 10 and levels 2 reject an event less than 1 s after the 3rd-newest
            // recorded one, or less than 10 s after the 6th-newest, and cap the history at 6
            // entries.
            for (int i = 0; i < levels; ++i) {
                maxAllTimes = Math.max(maxAllTimes, maxTimes0);
                if (timestamps.size() >= maxTimes0) {
                    long diff = ts - timestamps.get(timestamps.size() - maxTimes0);
                    if (diff < duration) {
                        // A negative difference means the clock moved backwards; the history is
                        // then cleared and the event is recorded instead of rejected.
                        if (diff >= 0) {
                            Logger.warn("FGC_Event", "over limit of duration#" + duration + ", times#" + maxTimes0);
                            throw new IllegalStateException("over limit");
                        }
                        timestamps.clear();
                        break;
                    }

                    maxTimes0 = (int)(maxTimes0 * countScale);
                    duration = (int)(duration * durationScale);
                }
            }
            // Dropping one entry before appending keeps the list at maxAllTimes once it reaches
            // that size.
            if (timestamps.size() >= maxAllTimes) {
                timestamps.removeFirst();
            }
        }

        timestamps.addLast(ts);
    }
}
