package unnamed;

/**
 * A subsystem listener that also takes the data a speaker sends during its registration (Base64).
 */
public interface SubsystemDataListener extends SubsystemListener {
    void onData(String data);
}
