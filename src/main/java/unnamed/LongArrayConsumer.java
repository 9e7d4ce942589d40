/*
 * Declares two callbacks, consumeStart and consumeEnd, each receiving a long array.
 */
package unnamed;

public interface LongArrayConsumer {
    void consumeEnd(long[] jArr);

    void consumeStart(long[] jArr);
}
