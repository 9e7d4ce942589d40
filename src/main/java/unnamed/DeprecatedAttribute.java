/*
 * Record with no payload: length zero and an empty body. The constructor passes whatever static
 * constantPool holds at that moment, so setConstantPool should run first.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public class DeprecatedAttribute extends DeviceRecord {
  public static ConstantPoolEntry constantPool;

  public static void setConstantPool(ConstantPoolEntry cp) {
    constantPool = cp;
  }

  public DeprecatedAttribute() {
    super(constantPool);
  }

  @Override
  public int payloadLength() {
    return 0;
  }

  @Override
  public void writeBody(DataOutputStream ds) throws IOException {}

  @Override
  public String toString() {
    return "Deprecated Attribute";
  }
}
