/*
 * Groups object identifiers into a tree of constants. Each constant is built from a parent
 * constant by calling branch with a dotted suffix, starting from a single root. Because interface
 * fields are implicitly static and final, every value is built once, when the interface is first
 * initialised.
 */
package unnamed;

public interface BsiOids {
    /**
     * Root of every identifier below, so changing it shifts all of them.
     */
    ObjectIdentifier baseOid = new ObjectIdentifier("0.4.0.127.0.7");
    ObjectIdentifier versionBranch = baseOid.branch("1.1");

    /**
     * The subCategory constants hang directly off this node, each with a single-number suffix.
     */
    ObjectIdentifier categoryBranch = versionBranch.branch("4.1");
    ObjectIdentifier subCategory1 = categoryBranch.branch("1");
    ObjectIdentifier subCategory2 = categoryBranch.branch("2");
    ObjectIdentifier subCategory3 = categoryBranch.branch("3");
    ObjectIdentifier subCategory4 = categoryBranch.branch("4");
    ObjectIdentifier subCategory5 = categoryBranch.branch("5");
    ObjectIdentifier subCategory6 = categoryBranch.branch("6");
    ObjectIdentifier subCategory8 = categoryBranch.branch("8");
    ObjectIdentifier subCategory9 = categoryBranch.branch("9");
    ObjectIdentifier subCategory10 = categoryBranch.branch("10");
    ObjectIdentifier subCategory11 = categoryBranch.branch("11");

    /**
     * Derived straight from the root, not from versionBranch, so it sits beside it rather than
     * below it.
     */
    ObjectIdentifier baseVersion = baseOid.branch("1");

    /**
     * Parent of the two groups below, whose leaves add one more number each.
     */
    ObjectIdentifier versionFive = versionBranch.branch("5.1");
    ObjectIdentifier pBranch = versionFive.branch("1");
    ObjectIdentifier pLeaf1 = pBranch.branch("1");
    ObjectIdentifier pLeaf2 = pBranch.branch("2");
    ObjectIdentifier pLeaf3 = pBranch.branch("3");
    ObjectIdentifier pLeaf4 = pBranch.branch("4");
    ObjectIdentifier pLeaf5 = pBranch.branch("5");
    ObjectIdentifier pLeaf6 = pBranch.branch("6");
    ObjectIdentifier wBranch = versionFive.branch("2");
    ObjectIdentifier wLeaf1 = wBranch.branch("1");
    ObjectIdentifier wLeaf2 = wBranch.branch("2");
    ObjectIdentifier wLeaf3 = wBranch.branch("3");
    ObjectIdentifier wLeaf4 = wBranch.branch("4");
}
