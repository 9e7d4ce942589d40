/*
 * Fixed identifier tree: ROOT is 1.3.6.1.4.1.3029, BRANCH takes branch 1 and then 5 from it, and
 * LEAF takes branch 1 from BRANCH.
 */
package unnamed;

public class EnterpriseOids {

    public final static ObjectIdentifier ROOT =
            new ObjectIdentifier("1.3.6.1.4.1.3029");

    public final static ObjectIdentifier BRANCH = ROOT
            .branch("1")
            .branch("5");

    public final static ObjectIdentifier LEAF = BRANCH
            .branch("1");

}
