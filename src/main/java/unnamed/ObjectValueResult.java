/*
 * Pairs a boolean flag, passed to BooleanParameter, with an EngineProvider2 value that
 * getValueObject returns.
 */
package unnamed;

public class ObjectValueResult extends BooleanParameter {
    public EngineProvider2 value4;

    public ObjectValueResult(boolean z, EngineProvider2 esdkObject) {
        super(z);
        this.value4 = esdkObject;
    }

    public EngineProvider2 getValueObject() {
        return this.value4;
    }
}
