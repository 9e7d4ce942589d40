/*
 * Holds one parsed lyric set: artist, title and album text, a long offset, and the list of
 * LyricLineInfoEntity lines. All fields are public and mutable, and the accessors read and write
 * them directly without validation.
 */
package com.huawei.hilink.framework.fa.entity;

import java.util.List;

/**
 * lrc class info
 */
public class LyricInfoEntity {
    /**
     * Lyric Artist
     */
    public String artist;

    /**
     * Lyric Title
     */
    public String title;

    /**
     * Lyric Album
     */
    public String album;

    /**
     * Lyric Offset
     */
    public long offset;

    /**
     * LyricLineInfoEntityList
     */
    public List<LyricLineInfoEntity> lyricLineInfoEntities;

    public String getAlbum() {
        return album;
    }

    public String getArtist() {
        return artist;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this entity's lines. It is
     * null until setLyricLineInfoEntities is called or the field is assigned.
     */
    public List<LyricLineInfoEntity> getLyricLineInfoEntities() {
        return lyricLineInfoEntities;
    }

    public long getOffset() {
        return offset;
    }

    public String getTitle() {
        return title;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setLyricLineInfoEntities(List<LyricLineInfoEntity> lyricLineInfoEntities) {
        this.lyricLineInfoEntities = lyricLineInfoEntities;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
