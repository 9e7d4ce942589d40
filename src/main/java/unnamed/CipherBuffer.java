/*
 * Accumulates input bytes in a buffer sized by the engine and hands them to the engine in a single
 * processBlock call. init must run before any write, since only init allocates the buffer; doFinal
 * then processes bytes 0 up to position and wipes the buffer for reuse.
 */
package unnamed;

import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.InvalidCipherTextException;

public class CipherBuffer {
	public final AsymBlockCipher engine;
	public byte[] buffer;
	public int position;

	public CipherBuffer(AsymBlockCipher engine) {
		this.engine = engine;
	}

	public byte[] doFinal() throws InvalidCipherTextException {
		byte[] output = engine.processBlock(buffer, 0, position);
		// Zeroing after the call clears the input bytes from memory and sets position back to 0
		// for the next message.
		reset();
		return output;
	}

	public int getPosition() {
		return position;
	}

	public int getOutputSize() {
		return engine.getOutputBlockSize();
	}

	public int getBlockSize() {
		return engine.getInputBlockSize();
	}

	public AsymBlockCipher getEngine() {
		return engine;
	}

	// The buffer holds one input block, plus one extra byte when encrypting.
	public void init(boolean forEncryption, CipherParameters parameters) {
		reset();
		engine.init(forEncryption, parameters);
		buffer = new byte[engine.getInputBlockSize() + (forEncryption ? 1 : 0)];
		position = 0;
	}

	public void write(byte b) {
		if (position >= buffer.length) {
			throw new DataLengthException("attempt to process message too long for cipher");
        }
        buffer [position++] = b;
	}

	public void writeBytes(byte[] in, int inOff, int len) {
		if (len == 0) {
			return;
		}
		if (len < 0) {
			throw new IllegalArgumentException("Can't have a negative input length!");
		}
		// With an input block of 128 bytes while encrypting, the buffer has 129 bytes: writing 100
		// and then 30 gives 130, which throws and leaves position at 100.
		if (position + len > buffer.length) {
			throw new DataLengthException("attempt to process message too long for cipher");
		}

		System.arraycopy(in, inOff, buffer, position, len);
		position += len;
	}

	public void reset() {
		if (buffer != null) {
			for (int i = 0; i< buffer.length; i++) {
				buffer[i] = (byte) 0;
			}
		}
		position = 0;
	}
}
