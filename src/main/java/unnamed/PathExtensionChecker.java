/*
 * Decides whether a sequence may be extended or one block replaced by another, with a priority
 * number.
 */
package unnamed;

public interface PathExtensionChecker {
  boolean canExtend(FilterContext context, ValueSequence sequence);

  int getPriority();

  boolean canReplace(FilterContext context, BlockInfo blockInfo, BlockInfo blockInfo2);
}
