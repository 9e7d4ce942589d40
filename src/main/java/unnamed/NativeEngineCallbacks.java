/*
 * Declares callback signatures only; each implementation defines what every method does.
 */
package unnamed;

public interface NativeEngineCallbacks {

    /**
     * Input and output buffers come with separate start offsets, so one call can work within
     * larger shared arrays.
     */
    int process(int inputChannel, String scheduledFuture, Object status,
        float[] inputBuffer, int inputOffset, float[] outBuffer,
        int outOffset);

    long getTimestamp();

    void notifyEvent(int v, String s, Object state, Object value);

    void setVolume(float volume);

    boolean isValid(Object thiz, final int limit_x, final int limit_y,
        final float border_x, final float border_y);

    Boolean compute(Object o, Object n, final float delta_x,
        final float delta_y, String[] s, float[] f);

    Object apply(Object newValue, final float point_x, final float point_y);

    void emit(final Object i, int y, String v, Object h);

    float scale(Object inf, int depth, float delta_x, float delta_y);
}
