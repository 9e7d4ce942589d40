/*
 * Carries an ANC switch mode and a result code as a plain holder; toString prints result before
 * mode, e.g. "ANCSwitchInfo{result=-1, mode=-1}" for a fresh object.
 */
package com.huawei.hiplayaudiokit.layer.protocol.mbb.bean;

/**
 * ANC开关状态实体类
 *
 */
public class ANCSwitchInfo
{
    /**
     * Both fields start at -1, so any value never set through its setter reads back as -1.
     */
    public int mode = -1;
    public int result = -1;

    public int getMode()
    {
        return this.mode;
    }

    public int getResult()
    {
        return this.result;
    }

    public void setMode(int mode)
    {
        this.mode = mode;
    }

    public void setResult(int result)
    {
        this.result = result;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder().append("ANCSwitchInfo{");
        sb.append("result=").append(result);
        sb.append(", mode=").append(mode);
        sb.append('}');
        return sb.toString();
    }
}
