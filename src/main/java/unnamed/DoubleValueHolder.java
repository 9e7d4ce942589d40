/*
 * Mutable box for one double, set by the constructor and writable afterwards.
 */
package unnamed;

public class DoubleValueHolder {
    public double value;

    public DoubleValueHolder(double initialValue) {
        this.value = initialValue;
    }
}
