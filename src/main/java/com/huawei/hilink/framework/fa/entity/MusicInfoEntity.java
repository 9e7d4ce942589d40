/*
 * Describes a music item and its playback state: track metadata, image references, a quality
 * string, a token and an integer type, plus the isPlaying and isLoading flags. The eleven
 * annotated fields map to JSON keys of the same name through fastjson. albumId, section, cpName
 * and url have no accessors and are reached only through the public fields. toString reports just
 * the token, the type and the playing flag.
 */
package com.huawei.hilink.framework.fa.entity;

import com.alibaba.fastjson.annotation.JSONField;

import unnamed.ToStringUtil;
import unnamed.ToStringHelper;

/**
 * Music Status Information Class
 */
public class MusicInfoEntity {
    @JSONField(name = "albumId")
    public String albumId;

    @JSONField(name = "section")
    public String section;

    @JSONField(name = "imageInfo")
    public String imageInfo;

    @JSONField(name = "backupImageInfo")
    public String backupImageInfo;

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "cpName")
    public String cpName;

    @JSONField(name = "url")
    public String url;

    @JSONField(name = "artistName")
    public String artistName;

    @JSONField(name = "highestQuality")
    public String highestQuality;

    @JSONField(name = "token")
    public String token;

    @JSONField(name = "type")
    public int type;

    /**
     * isPlaying and isLoading carry no JSONField name, so their JSON handling follows the library
     * defaults for these fields and for the isPlaying() and isLoading() getters.
     */
    public boolean isPlaying;

    public boolean isLoading;

    /**
     * Constructor
     *
     */
    public MusicInfoEntity() {
    }

    public String getArtistName() {
        return artistName;
    }

    public String getBackupImageInfo() {
        return backupImageInfo;
    }

    public String getHighestQuality() {
        return highestQuality;
    }

    public String getImageInfo() {
        return imageInfo;
    }

    public String getTitle() {
        return title;
    }

    public String getToken() {
        return token;
    }

    public int getType() {
        return type;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setArtistName(String mArtistName) {
        this.artistName = mArtistName;
    }

    public void setBackupImageInfo(String mBackupImageInfo) {
        this.backupImageInfo = mBackupImageInfo;
    }

    public void setHighestQuality(String mHighestQuality) {
        this.highestQuality = mHighestQuality;
    }

    public void setImageInfo(String mImageInfo) {
        this.imageInfo = mImageInfo;
    }

    public void setLoading(boolean mIsLoading) {
        this.isLoading = mIsLoading;
    }

    public void setPlaying(boolean mIsPlaying) {
        this.isPlaying = mIsPlaying;
    }

    public void setTitle(String mTitle) {
        this.title = mTitle;
    }

    public void setToken(String mToken) {
        this.token = mToken;
    }

    public void setType(int mType) {
        this.type = mType;
    }

    @Override
    public String toString() {
        // The token goes through ToStringUtil.appendWithText together with the following "mType"
        // label. The type is then appended directly, and the playing flag goes through
        // ToStringHelper.appendAndFinish with the closing "'}". Title, image and the other fields
        // never appear in the text.
        StringBuilder builder = new StringBuilder("MusicInfoEntity{music='");
        ToStringUtil.appendWithText(token, builder, "', mType='");
        return ToStringHelper.appendAndFinish(builder.append(type).append("', mIsPlaying='"), isPlaying, "'}");
    }
}
