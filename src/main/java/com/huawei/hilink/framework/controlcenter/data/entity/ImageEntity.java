/*
 * Holds a card icon string with a timestamp, under the fastjson keys "cardIcon" and "timestamp".
 * It is also Java-serializable.
 */
package com.huawei.hilink.framework.controlcenter.data.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * entity class of image.
 */
public class ImageEntity implements Serializable {
    /**
     * A fixed id keeps existing Java-serialized forms readable; changing it makes old streams fail
     * to deserialize.
     */
    private static final long serialVersionUID = -4013217758275187819L;

    private String mCardIcon;

    private long mTimestamp;

    @JSONField(name = "cardIcon")
    public String getCardIcon() {
        return mCardIcon;
    }

    @JSONField(name = "timestamp")
    public long getTimestamp() {
        return mTimestamp;
    }

    @JSONField(name = "cardIcon")
    public void setCardIcon(String cardIcon) {
        mCardIcon = cardIcon;
    }

    @JSONField(name = "timestamp")
    public void setTimestamp(long timestamp) {
        mTimestamp = timestamp;
    }
}
