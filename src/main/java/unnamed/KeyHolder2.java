/*
 * Extends BlockCipher2 with an accessor that returns a BlockCipher.
 */
package unnamed;

public interface KeyHolder2 extends BlockCipher2 {

   BlockCipher getKeyPair();
}
