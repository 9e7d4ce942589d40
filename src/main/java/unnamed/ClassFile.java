/*
 * Holds the parts of a JVM class file and writes them in class-file order: magic, version,
 * constant pool, access and class indexes, interfaces, fields, methods and attributes. write reads
 * the length of each of the four arrays, so all of them must be non-null before it is called.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public class ClassFile
{
    public static final int MAGIC = 0xCAFEBABE;
    public int minor;
    public int major;
    public AttributeVisitor constantPool = new AttributeVisitor();
    public int accessFlags;
    public int thisClass;
    public int superClass;
    public int[] interfaces;
    public MemberInfo[] fields;
    public MemberInfo[] methods;
    public DeviceRecord[] attributes;

    public ClassFile()
    {
    }

    public void write(DataOutputStream classFile) throws IOException
    {
        classFile.writeInt(MAGIC);
        // The minor version is written before the major version, as the format requires.
        classFile.writeShort(minor);
        classFile.writeShort(major);
        // The count written is one more than the pool size because pool indexes start at 1; a pool
        // of 10 entries writes 11.
        classFile.writeShort(constantPool.size() + 1);
        // Entries are fetched by 1-based index, up to and including size.
        for (int i = 1; i <= constantPool.size(); ++i)
        {
            NbtTag entry = (NbtTag) constantPool.getEntry(i);

            entry.encode(classFile);

            // long and double entries take two slots
            if (entry.getTagType() == 6
                || entry.getTagType() == 5)
            {
                // Skips the slot that follows tags 5 and 6. For such an entry at index 3, the loop
                // next writes index 5.
                ++i;
            }
        }

        classFile.writeShort(accessFlags);
        classFile.writeShort(thisClass);
        classFile.writeShort(superClass);
        classFile.writeShort(interfaces.length);
        for (int iface : interfaces)
        {
            classFile.writeShort(iface);
        }
        classFile.writeShort(fields.length);
        for (MemberInfo fi : fields)
        {
            fi.writeTo(classFile);
        }
        classFile.writeShort(methods.length);
        for (MemberInfo mi : methods)
        {
            mi.writeTo(classFile);
        }
        classFile.writeShort(attributes.length);
        for (DeviceRecord a : attributes)
        {
            a.writeBody(classFile);
        }
    }
}
