/*
 * Base for keys that extend BooleanParameter with a flag and must return their encoded bytes,
 * possibly throwing IOException.
 */
package unnamed;
import org.bouncycastle.util.Encodable;

import java.io.IOException;

public abstract class AbstractEncodedKey extends BooleanParameter implements Encodable {
  public AbstractEncodedKey(boolean flag) { super(flag); }
  
  @Override
  public abstract byte[] getEncoded() throws IOException;
  
  public AbstractEncodedKey(boolean flag, int unused) { super(flag); }
}
