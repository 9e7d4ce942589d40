/*
 * Callback that takes one byte value as an int; its annotation names Controller as the
 * implementing type.
 */
package unnamed;

@ImplementedBy(type = Controller.class)
public interface ByteCallback2 {

    void onByte(int value);
}
