package unnamed;

/**
 * The state of an animation at one moment: time in seconds, value, velocity and acceleration.
 */
public class AnimationFrame {
    public final float time;
    public final float value;
    public final float velocity;
    public final float acceleration;

    public AnimationFrame(float time, float value, float velocity, float acceleration) {
        this.time = time;
        this.value = value;
        this.velocity = velocity;
        this.acceleration = acceleration;
    }
}
