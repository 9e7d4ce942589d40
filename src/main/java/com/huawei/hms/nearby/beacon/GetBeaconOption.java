package com.huawei.hms.nearby.beacon;

/**
 * Options of a beacon scan task: the picker that selects the beacons it waits for.
 */
public class GetBeaconOption {
    private final BeaconPicker picker;

    private GetBeaconOption(BeaconPicker picker) {
        this.picker = picker;
    }

    public BeaconPicker getPicker() {
        return picker;
    }

    /**
     * Builder of {@link GetBeaconOption}.
     */
    public static final class Builder {
        private BeaconPicker picker;

        public Builder picker(BeaconPicker picker) {
            this.picker = picker;
            return this;
        }

        public GetBeaconOption build() {
            return new GetBeaconOption(picker);
        }
    }
}
