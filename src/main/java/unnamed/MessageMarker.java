/*
 * Declares no members, so implementing it adds only the type, not any method.
 */
package unnamed;

public interface MessageMarker {
}
