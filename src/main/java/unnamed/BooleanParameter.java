/*
 * Carries one boolean through APIs that accept CipherParameters. The public field can still be
 * changed after construction.
 */
package unnamed;
import org.bouncycastle.crypto.CipherParameters;

public class BooleanParameter
    implements CipherParameters
{
    public boolean value;

    public BooleanParameter(boolean value)
    {
        this.value = value;
    }

    public boolean getValue()
    {
        return value;
    }
}
