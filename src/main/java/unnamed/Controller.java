/*
 * Control surface with enabled, visible and muted switches, a reset, and a segmented configuration
 * setter.
 */
package unnamed;

/**
 * 控制器.
 */
public interface Controller {
    void setEnabled(boolean enabled);

    boolean isEnabled();

    void setVisible(boolean visible);

    void setConfig(String type, int lowMeanSegment, int highMeanSegment, int segment);

    void reset();

    void setMuted(boolean muted);
}
