/*
 * Positioned input that can skip or peek a number of units.
 */
package unnamed;

public interface StreamInput {
    long getPosition();

    long skip(long units);

    long peek(long units);
}
