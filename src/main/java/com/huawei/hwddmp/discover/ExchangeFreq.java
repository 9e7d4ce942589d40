package com.huawei.hwddmp.discover;

/**
 * The frequency of discover.
 */
public enum ExchangeFreq {
    /**
     * Values run 0 to 4 in declaration order, so each equals its ordinal().
     */
    LOW(0),
    MID(1),
    HIGH(2),
    VERY_HIGH(3),
    SUPER_HIGH(4);
    private int mValue;

    /**
     * The frequency of discover..
     * @param value int of frequency
     */
    ExchangeFreq(int value) {

        mValue = value ;
    }

    /**
     * The frequency of discover.
     * @return int of ExchangeFreq
     */
    public int getExchangeFreqValue() {
        return mValue;
    }
}
