/*
 * Immutable holder for two endpoints, where getLeft and getRight return the same fields as
 * getFirst and getSecond.
 */
package unnamed;

public class EndpointPair {
    public final Endpoint first;
    public final Endpoint second;

    public EndpointPair(Endpoint first, Endpoint second) {
        this.first = first;
        this.second = second;
    }

    public Endpoint getFirst() {
        return this.first;
    }

    public Endpoint getSecond() {
        return this.second;
    }

    public Endpoint getLeft() {
        return this.first;
    }

    public Endpoint getRight() {
        return this.second;
    }
}
