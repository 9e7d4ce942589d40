/*
 * Single-method contract turning a BooleanParameter into an EncapsulationResult2.
 */
package unnamed;

public interface Resolver2
{
    EncapsulationResult2 resolve(BooleanParameter booleanParameter);
}
