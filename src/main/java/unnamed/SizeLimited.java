/*
 * Exposes an object's size alongside a shared MAX_SIZE constant of 65536.
 */
package unnamed;

public interface SizeLimited {
   int MAX_SIZE = 65536;

   int getSize();
}
