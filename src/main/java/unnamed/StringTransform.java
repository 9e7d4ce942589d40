/*
 * Declares a pair of string operations, transform and inverseTransform, each mapping one string to
 * another.
 */
package unnamed;

public interface StringTransform {
    
    String transform(String input);
    
    String inverseTransform(String input);
}
