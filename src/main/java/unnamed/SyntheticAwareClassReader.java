/*
 * ASM ClassReader subclass that records facts while reading. It sets a flag once any string read
 * through readUtf8Tracked equals "Synthetic". It also notes whether a constant read through
 * readConstant sits at the index remembered by readAttrNameIndex, and stores a class name supplied
 * by callers. readAttrNameIndex has to run first for the constant check to mean anything.
 */
package unnamed;

import org.objectweb.asm.ClassReader;

public class SyntheticAwareClassReader extends ClassReader {
    public boolean synthetic;
    public String className;
    public boolean inConstantName;
    public int nameIndex;

    public SyntheticAwareClassReader(byte[] classFile) {
        super(classFile);
    }

    public String getClassName() {
        return className;
    }

    public boolean isSynthetic() {
        return synthetic;
    }

    public boolean isInConstantName() {
        return inConstantName;
    }

    public Object readConstant(int constantIndex, char[] charBuffer) {
        // The flag reflects only the latest readConstant call and is overwritten each time.
        inConstantName = constantIndex == nameIndex;
        return super.readConst(constantIndex, charBuffer);
    }

    public String readUtf8Tracked(int index, char[] buffer) {
        String value = super.readUTF8(index, buffer);
        // The flag is never cleared, so a single match marks the whole read as synthetic.
        if (!synthetic && "Synthetic".equals(value)) {
            synthetic = true;
        }
        return value;
    }

    public int readAttrNameIndex(int offset) {
        int nameIdx = super.readUnsignedShort(offset);
        // remember the index only when preceded by tag byte 19, otherwise reset to a sentinel
        if (offset > 0 && this.b[offset - 1] == 19) {
            nameIndex = nameIdx;
        } else {
            nameIndex = -32768;
        }

        return nameIdx;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
