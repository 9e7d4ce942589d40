package unnamed;

/**
 * The CoAP session that device registration opens with a device to write its verify code: the app's
 * serial number and seed (sn1), the device's serial number (sn2) and session id, where the device
 * answers, and the verify code mode that the device chose.
 */
public class CoapSession extends BleSessionInfo {
    public String ip;

    public boolean hasAppIp;

    public long seq;

    public int dtlsPort;

    public int modeResp;

    public int verifyCodeSeed;

    public void setVerifyCodeSn(String verifyCodeSn) {
        setSn1(verifyCodeSn);
    }

    public void setVerifyCodeSeed(int verifyCodeSeed) {
        this.verifyCodeSeed = verifyCodeSeed;
    }

    public void setSerialNumber(String serialNumber) {
        setSn2(serialNumber);
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public boolean isHasAppIp() {
        return hasAppIp;
    }

    public void setHasAppIp(boolean hasAppIp) {
        this.hasAppIp = hasAppIp;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public void setDtlsPort(int dtlsPort) {
        this.dtlsPort = dtlsPort;
    }

    public void setModeResp(int modeResp) {
        this.modeResp = modeResp;
    }

    /**
     * The verify code mode is the one the device answered the session request with.
     */
    public int getCodeType() {
        return modeResp;
    }
}
