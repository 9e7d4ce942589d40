/*
 * Holds a single static preload method whose body is empty.
 */
package unnamed;

public final class Preloader {

    public static void preload() {
    }

}
