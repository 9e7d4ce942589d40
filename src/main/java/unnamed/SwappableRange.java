package unnamed;

/**
 * Keeps two values that can be swapped, with optional per-slot overrides layered over defaults.
 * UNSET means "leave unchanged" or "no override".
 */
public class SwappableRange {
    public static final int UNSET = Integer.MIN_VALUE;  // Represents "unset" value, used to differentiate between set and unset values.

    public int activeFirst = 0;   // Represents the currently active value for the first range.
    public int activeSecond = 0;  // Represents the currently active value for the second range.

    public int overrideFirst = UNSET;  // Represents the overridden value for the first range, can be unset.
    public int overrideSecond = UNSET; // Represents the overridden value for the second range, can be unset.

    public int defaultFirst = 0;   // Default value for the first range, used when overrides are unset.
    public int defaultSecond = 0;  // Default value for the second range, used when overrides are unset.

    public boolean swapped = false;  // Indicates whether the first and second ranges are swapped.
    public boolean hasOverride = false;  // Indicates whether any override has been set for the ranges.

    /**
     * Get the first value based on whether the ranges are swapped or not.
     * @return the first or second range depending on the swapped status.
     */
    public int getFirst() {
        // Returns activeFirst when not swapped and activeSecond when swapped. getSecond does the
        // reverse.
        int value;
        if (this.swapped) {
            value = this.activeSecond;
        } else {
            value = this.activeFirst;
        }
        return value;
    }

    /**
     * Get the currently active value for the first range.
     * @return the currently active value for the first range.
     */
    public int getActiveFirst() {
        return this.activeFirst;
    }

    /**
     * Get the currently active value for the second range.
     * @return the currently active value for the second range.
     */
    public int getActiveSecond() {
        return this.activeSecond;
    }

    /**
     * Get the second value based on whether the ranges are swapped or not.
     * @return the first or second range depending on the swapped status.
     */
    public int getSecond() {
        int value;
        if (this.swapped) {
            value = this.activeFirst;
        } else {
            value = this.activeSecond;
        }
        return value;
    }

    /**
     * Set the default values for both ranges.
     * This method also clears any overrides.
     *
     * @param first The default value for the first range.
     * @param second The default value for the second range.
     */
    public void setDefaults(int first, int second) {
        // Only the flag is cleared. The stored override values stay and come back into use after a
        // later setOverrides.
        this.hasOverride = false;  // Reset overrides
        // If a side is passed as UNSET, both its default and active value are kept as they were.
        if (first != UNSET) {
            this.defaultFirst = first;
            this.activeFirst = first;  // Set the active value to the default
        }
        if (second != UNSET) {
            this.defaultSecond = second;
            this.activeSecond = second;  // Set the active value to the default
        }
    }

    /**
     * Set whether the first and second ranges should be swapped.
     * If the swap status changes, this method updates the active values accordingly.
     *
     * @param swapped true if the ranges should be swapped, false otherwise.
     */
    public void setSwapped(boolean swapped) {
        if (swapped == this.swapped) {
            return;  // No change needed
        }
        this.swapped = swapped;

        // With overrides set, the active values come from the overrides in the new order. Each
        // UNSET override falls back to the default of its own active slot, not a swapped default.
        // Example: defaults (1, 2) with overrides (5, UNSET), swapped, gives activeFirst = 1 and
        // activeSecond = 5.
        if (this.hasOverride) {
            // If swapped, use overrides in reverse order
            if (swapped) {
                this.activeFirst = (this.overrideSecond == UNSET) ? this.defaultFirst : this.overrideSecond;
                this.activeSecond = (this.overrideFirst == UNSET) ? this.defaultSecond : this.overrideFirst;
            } else {
                this.activeFirst = (this.overrideFirst == UNSET) ? this.defaultFirst : this.overrideFirst;
                this.activeSecond = (this.overrideSecond == UNSET) ? this.defaultSecond : this.overrideSecond;
            }
        } else {
            // If no overrides, fall back to the default values
            this.activeFirst = this.defaultFirst;
            this.activeSecond = this.defaultSecond;
        }
    }

    /**
     * Set overrides for both ranges.
     * This method handles the case of overriding the first and second ranges separately.
     *
     * @param first The override value for the first range.
     * @param second The override value for the second range.
     */
    public void setOverrides(int first, int second) {
        // UNSET is stored as given. The matching active value is left alone here, but setSwapped
        // will later replace it with a default.
        this.overrideFirst = first;
        this.overrideSecond = second;
        this.hasOverride = true;

        if (this.swapped) {
            // If swapped, override values need to be swapped as well
            if (second != UNSET) {
                this.activeFirst = second;
            }
            if (first != UNSET) {
                this.activeSecond = first;
            }
        } else {
            // If not swapped, apply the overrides directly
            if (first != UNSET) {
                this.activeFirst = first;
            }
            if (second != UNSET) {
                this.activeSecond = second;
            }
        }
    }
}
