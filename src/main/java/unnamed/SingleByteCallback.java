/*
 * Declares a callback that receives one int value per onByte call.
 */
package unnamed;

@ImplementedBy(type = Controller.class)
public interface SingleByteCallback {

    void onByte(int value);
}
