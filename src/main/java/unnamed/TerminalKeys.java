/*
 * Defines string key constants and ALL_KEYS, a read-only ordered list built once in the static
 * initializer from most of those key strings.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TerminalKeys {
    public static final String BANDWIDTH = "bandwidth";
    public static final String BATTERY_LEVEL = "battery_level";
    public static final String CPU_LOAD = "cpu_load";
    public static final String FREE_RAM = "free_ram";
    public static final String FREE_ROM = "free_rom";
    public static final String IS_HEADSET_CONNECTED = "is_headset_connected";
    public static final String IS_LOCAL_TERMINAL = "is_local_terminal";
    public static final String IS_MICROPHONE_FREE = "is_microphone_free";
    public static final String IS_POWER_SUPPLY = "is_power_supply";
    public static final String IS_SPEAKER_OCCUPIED = "is_speaker_occupied";
    public static final String MICROPHONE_TYPE = "microphone_type";
    public static final String SIGNAL_NOISE_RATIO = "signal_noise_ratio";
    public static final String SOC_VERSION = "soc_version";
    public static final String SPEAKER_VOLUME = "speaker_volume";
    public static final String TERMINAL_ACTIVE_STATE = "terminal_active_state";
    public static final String TERMINAL_ID = "terminal_id";
    public static final String TERMINAL_NAME = "terminal_name";
    public static final String TERMINAL_SCORE = "terminal_score";
    public static final String TERMINAL_TYPE = "terminal_type";
    public static final String VOICE_INTENSITY = "voice_intensity";
    public static final String WAKEUP_DATA_SAVE_TIME = "wakeup_data_save_time";
    public static final String WIFI_STRENGTH = "wifi_strength";
    /**
     * Holds 20 of the 22 constants: "terminal_score" and "terminal_type" are not in it.
     */
    public static final List<String> ALL_KEYS;

    static {
        // The array repeats the literal strings instead of referring to the constants, so changing
        // a constant's value does not change this list; the order here is the list's iteration
        // order.
        String[] keys = new String[]{"terminal_id", "is_local_terminal", "is_power_supply", "soc_version", "free_ram", "free_rom", "battery_level", "bandwidth", "cpu_load", "microphone_type", "is_speaker_occupied", "speaker_volume", "is_microphone_free", "voice_intensity", "signal_noise_ratio", "wakeup_data_save_time", "wifi_strength", "is_headset_connected", "terminal_active_state", "terminal_name"};
        // The wrapper makes add, remove and set throw UnsupportedOperationException, and the
        // backing array is local, so nothing else can change the list.
        ALL_KEYS = Collections.unmodifiableList(Arrays.asList(keys));
    }
}
