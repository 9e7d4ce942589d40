/*
 * Abstract base for subclasses that return a name; both constructors do nothing.
 */
package unnamed;

public abstract class BaseLabel    {
    public BaseLabel() {}

    public abstract String getName()    ;

    public BaseLabel(int i) {}
}
