package com.huawei.wisefunction.virtual.network;

import androidx.annotation.Keep;

/**
 * The settings block of a virtual app brief; cardType "preSet" marks a preset card.
 */
@Keep
public class BriefSettings {
    private String cardType;

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
