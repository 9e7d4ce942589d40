package unnamed;

import org.bouncycastle.asn1.x509.NameConstraintValidatorException;

/**
 * Validator of names against permitted and excluded subtrees.
 */
public interface NameConstraintsValidator{

    /**
     * Intersects the permitted subtrees with the given subtree.
     *
     * @param minimum The subtree to intersect with.
     */
    void intersectPermittedSubtree(final NameSubtree minimum);

    /**
     * Intersects the permitted subtrees with the given subtrees.
     *
     * @param subtrees The subtrees to intersect with.
     */
    void intersectPermittedSubtrees(final NameSubtree[] subtrees);

    /**
     * Sets an empty permitted subtree.
     *
     * @param maximum The value selecting the subtree.
     */
    void intersectEmptyPermittedSubtree(final int maximum);

    /**
     * Adds an excluded subtree.
     *
     * @param maximum The subtree to add.
     */
    void addExcludedSubtree(final NameSubtree maximum);

    /**
     * Checks the name against the exclusions.
     *
     * @param names The name to check.
     * @throws NameConstraintValidatorException If a violation occurred.
     */
    void checkExcluded(final CertKey names) throws NameConstraintValidatorException;

    /**
     * Checks the name against the permitted subtrees.
     *
     * @param names The name to check.
     * @throws NameConstraintValidatorException If a violation occurred.
     */
    void checkPermitted(final CertKey names) throws NameConstraintValidatorException;

}
