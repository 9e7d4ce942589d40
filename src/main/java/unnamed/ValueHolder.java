/*
 * Wraps one object and exposes it and its text form.
 */
package unnamed;

/**
 * 值容器类
 */
public class ValueHolder {
    public Object value;

    public ValueHolder(Object value){
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public String getValueString() {
        // Throws NullPointerException when value is null; toString does the same.
        return value.toString();
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
