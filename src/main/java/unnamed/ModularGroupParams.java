/*
 * Passes fixed parameters to AbstractGroupParams and creates a Packed12Codec engine that takes
 * this instance.
 */
package unnamed;

public class ModularGroupParams extends AbstractGroupParams {
    public ModularGroupParams() {
        super(821, 12, 32, 32, 32, 0);
    }

    @Override // unnamed.AbstractGroupParams
    public Endpoint createEngine() {
        return new Packed12Codec((CipherParameters2) this);
    }
}
