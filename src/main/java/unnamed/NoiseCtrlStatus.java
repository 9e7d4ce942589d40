/*
 * Holds one noise control mode, which stays -1 until setNoiseMode is called, plus an optional
 * array of modes that only toString reads; an unset array prints as "null".
 */
package unnamed;

import java.util.Arrays;

/**
 * The noise control mode read from a two-byte TLV reply (BatteryProtocol.parseVersionInfo).
 */
public class NoiseCtrlStatus {
    public int noiseMode = -1;
    public int[] noiseModes;

    public NoiseCtrlStatus(int i) {
    }

    public int getMode() {
        return this.noiseMode;
    }

    /**
     * Returns the same field as getMode.
     */
    public int getValue() {
        return this.noiseMode;
    }

    public void setNoiseMode(int noiseMode) {
        this.noiseMode = noiseMode;
    }

    public void setNoiseModes(int[] noiseModes) {
        this.noiseModes = noiseModes;
    }

    @Override
    public String toString() {
        return "NoiseCtrlStatus{noiseMode=" + this.noiseMode + ", noiseModes=" + Arrays.toString(this.noiseModes) + "}";
    }
}
