/*
 * Holds one earphone noise-control status, which starts at INIT_STATUS (-1) until a value is set.
 */
package com.huawei.hilink.framework.controlcenter.data.audio.bean;

/**
 * 耳机降噪状态
 */
public class NoiseStatusInfo {
    public static final int INIT_STATUS = -1;

    private int mNoiseStatus = INIT_STATUS;

    public int getNoiseStatus() {
        return mNoiseStatus;
    }

    public void setNoiseStatus(int noiseStatus) {
        mNoiseStatus = noiseStatus;
    }
}
