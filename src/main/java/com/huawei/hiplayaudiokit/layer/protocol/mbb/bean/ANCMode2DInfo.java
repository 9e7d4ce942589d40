/*
 * Holds an ANC mode value together with an int array of ANC mode data, exposed both as public
 * fields and through plain getters and setters.
 */
package com.huawei.hiplayaudiokit.layer.protocol.mbb.bean;

/**
 * ANCMode2D信息类
 *
 */
public class ANCMode2DInfo
{
    public int[] ANCMode2DInfo;
    public int ANCModeInfo;

    public int[] getANCMode2DInfo()
    {
        return this.ANCMode2DInfo;
    }

    public int getANCModeInfo()
    {
        return this.ANCModeInfo;
    }

    /**
     * Keeps the caller's array reference rather than a copy, so later changes to that array show
     * through the getter.
     */
    public void setANCMode2DInfo(int[] modeInfo)
    {
        this.ANCMode2DInfo = modeInfo;
    }

    public void setANCModeInfo(int modeInfo)
    {
        this.ANCModeInfo = modeInfo;
    }
}
