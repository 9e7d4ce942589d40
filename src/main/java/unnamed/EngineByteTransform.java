/*
 * Decapsulates input bytes with a key held by the parameters object, using an engine obtained once
 * from those parameters at construction.
 */
package unnamed;

public class EngineByteTransform implements AeadCipher {
    public KemCipher engine;
    public ObjectValueResult params;

    public EngineByteTransform(ObjectValueResult objectValueResult) {
        this.params = objectValueResult;
        initEngine(objectValueResult.getValueObject());
    }

    @Override
    public byte[] transform(byte[] bArr) {
        byte[] bArr2 = new byte[this.engine.getMessageBytes()];
        // params must be a KeyHolder3 or this cast fails; the output buffer is sized by the
        // engine's message length.
        this.engine.decapsulate(bArr2, bArr, ((KeyHolder3) this.params).getKey());
        return bArr2;
    }

    @Override
    public int getOutputSize() {
        return this.engine.getCiphertextSize();
    }

    public final void initEngine(EngineProvider2 ep2) {
        this.engine = ep2.getEngine();
    }
}
