/*
 * Mutable holder of three ints with plain getters and setters. TYPE_FREQUENCY and TYPE_PERIOD are
 * the two named values for frequencyType, and the three KEY strings name the three fields. No
 * setter checks its input.
 */
package unnamed;

public class FrequencySettings {
    public static final int TYPE_FREQUENCY = 1;
    public static final int TYPE_PERIOD = 2;

    public static final String KEY_FREQUENCY_TYPE = "FrequencyType";
    public static final String KEY_ACQ_FREQUENCY = "AcqFrequency";
    public static final String KEY_REP_PERIOD = "RepPeriod";

    /**
     * Nothing restricts this to the two TYPE constants; its default of 0 matches neither.
     */
    public int frequencyType;

    public int acqFrequency;

    public int repPeriod;

    public int getFrequencyType() {
        return frequencyType;
    }

    public int getAcqFrequency() {
        return acqFrequency;
    }

    public int getRepPeriod() {
        return repPeriod;
    }

    public void setFrequencyType(int frequencyType) {
        this.frequencyType = frequencyType;
    }

    public void setAcqFrequency(int acqFrequency) {
        this.acqFrequency = acqFrequency;
    }

    public void setRepPeriod(int repPeriod) {
        this.repPeriod = repPeriod;
    }
}
