/*
 * Node in the IndexedNode hierarchy that also exposes its key parameters through getKeyParameters.
 */
package unnamed;

public interface ParamsProvider
        extends IndexedNode
{
    KeyParams2 getKeyParameters();
}
