/*
 * Merges BlockCipher2 and SessionLifecycle into one type with no members of its own.
 */
package unnamed;

public interface SessionContract extends BlockCipher2, SessionLifecycle {
}
