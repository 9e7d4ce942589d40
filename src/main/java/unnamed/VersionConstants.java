/*
 * Holds one int constant, VERSION, readable without any instance.
 */
package unnamed;

public interface VersionConstants {
    int VERSION = 4097;
}
