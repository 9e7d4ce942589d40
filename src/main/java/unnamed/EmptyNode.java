/*
 * Node type with no members of its own; it passes 0 to the BaseNode constructor.
 */
package unnamed;

public class EmptyNode extends BaseNode {
    public EmptyNode() {
        super(0);
    }
}
