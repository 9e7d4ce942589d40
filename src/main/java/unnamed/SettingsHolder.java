/*
 * Holds a settings table with a min and a max value, created through PayloadHolder with false and
 * null; the getters return the stored fields.
 */
package unnamed;

/**
 * Settings payload holder.
 */
public class SettingsHolder extends PayloadHolder {

    public SettingsTable settings;

    public int minValue;

    public int maxValue;

    /**
     * minValue and maxValue are stored as given, and no ordering between them is checked.
     */
    public SettingsHolder(int minValue, int maxValue, SettingsTable settings) {
        super(false, null);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.settings = new SettingsTable(settings);
    }

    public SettingsTable getSettings() {
        return this.settings;
    }

    public int getSettingsSize() {
        return this.settings.size();
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }
}
