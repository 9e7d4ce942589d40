/*
 * Two-method contract: perform an action, and reset it afterwards.
 */
package unnamed;

public interface ActionListener2 {
    void perform();

    void reset();
}
