/*
 * Holds one lyric line: its text plus start and end times as longs, with plain accessors and a
 * toString.
 */
package com.huawei.hilink.framework.fa.entity;

import unnamed.StringBuilderUtil;

/**
 * one line lyric info
 */
public class LyricLineInfoEntity {
    /**
     * Lyric Content
     */
    public String lyricContent;

    /**
     * Lyric start time
     */
    public long startTime;

    /**
     *  Lyric End Time
     */
    public long endTime;

    public long getEndTime() {
        return endTime;
    }

    public String getLyricContent() {
        return lyricContent;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setLyricContent(String lyricContent) {
        this.lyricContent = lyricContent;
    }

    /**
     * The setters accept any long; nothing checks that endTime is not before startTime.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        // The text labels carry an m prefix that the field names lack. The builder, endTime and
        // the closing "'}" go to StringBuilderUtil.appendAndFinish to complete the string.
        return StringBuilderUtil.appendAndFinish(new StringBuilder("LyricLineInfoEntity{mLyricContent='")
                .append(lyricContent).append("', mStartTime='")
                .append(startTime).append("', mEndTime='"), endTime, "'}");
    }
}
