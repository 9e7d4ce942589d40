/*
 * Abstract base that holds a public count, which subclasses update and callers read.
 */
package unnamed;

public abstract class BaseCounter {
    public int count;


    public int getCount() {
        return this.count;
    }
}
