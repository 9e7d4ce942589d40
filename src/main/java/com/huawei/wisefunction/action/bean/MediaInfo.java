/*
 * Holds what a media session reports about its current item: the title, artist, album, duration
 * and media id, together with its PlaybackState.
 */
package com.huawei.wisefunction.action.bean;

import android.media.session.PlaybackState;

/**
 * What a media session reports about the item it is playing.
 */
public class MediaInfo {
    private String title;

    private String artist;

    private String album;

    /**
     * Stays 0 until setDuration is called.
     */
    private long duration;

    private String mediaId;

    /**
     * The framework's PlaybackState object as it was handed in, which carries the playing or
     * paused state and the position; it is null until setPlaybackState is called.
     */
    private PlaybackState playbackState;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public PlaybackState getPlaybackState() {
        return playbackState;
    }

    public void setPlaybackState(PlaybackState playbackState) {
        this.playbackState = playbackState;
    }
}
