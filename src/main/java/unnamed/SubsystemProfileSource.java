/*
 * Declares no members of its own beyond those inherited from AddCallback.
 */
package unnamed;

public interface SubsystemProfileSource extends AddCallback {
}
