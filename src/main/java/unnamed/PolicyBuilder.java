/*
 * Builder contract that exposes a criticality flag and a set of rules, then builds
 * PolicyConstraints.
 */
package unnamed;

import java.util.HashSet;

public interface PolicyBuilder
{
    boolean isCritical();

    HashSet<ValueType> getRules();

    PolicyConstraints build();
}
