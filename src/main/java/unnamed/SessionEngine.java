/*
 * A final SessionEngineBase that also exposes an EngineHandle through DeviceInfo2, built once in
 * the constructor from the same arguments passed to the base.
 */
package unnamed;

public final class SessionEngine extends SessionEngineBase implements DeviceInfo2 {
    public final EngineHandle engine;

    @Override
    public EngineHandle getEngine() {
        return this.engine;
    }

    public SessionEngine(StringConstant stringConstant, int i, TypeInfo typeInfo, SessionContext sessionContext) {
        super(stringConstant, i, typeInfo, sessionContext);
        // The handle combines the shared engine type, the constant's value, the formatted integer
        // and the type info's value.
        this.engine = EngineHandle.create(EngineConstants.shared.type, stringConstant.value, IntFormatter.format(i), typeInfo.getValue());
    }
}
