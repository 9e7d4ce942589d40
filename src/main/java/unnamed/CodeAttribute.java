/*
 * Decodes a byte array of opcodes into Frame instructions and serializes them as a code attribute.
 * The constructor builds the instruction list, the byte length and the branchOffsets table;
 * addAttribute then attaches sub-attributes; writeBody emits max stack, max locals, code,
 * exception table and attributes in that order. The static constantPool is read as each instance
 * is built, so setConstantPool must run first.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CodeAttribute extends Item
{
    /**
     * Shared by every instance; the superclass receives whatever value it holds when the
     * constructor runs.
     */
    public static ConstantPoolEntry constantPool;
    public List<DeviceRecord> attributes;
    /**
     * Running offsets, one entry per decoded step; the list starts with 0, and each new entry adds
     * to the last one.
     */
    public List<Integer> branchOffsets;
    public List<Frame> instructions;
    public List<ShortIndexRecord> exceptionTable;
    public int maxLocals;
    public int maxStack;
    /**
     * Sum of getLength() over all decoded instructions, as set by the constructor.
     */
    public int codeLength;
    
    public CodeAttribute(final int maxStack, final int maxLocals, final byte[] array, final Pack200JarWriter pack200JarWriter, final BandHeader bandHeader, final List<ShortIndexRecord> exceptionTable) {
        super(CodeAttribute.constantPool, 0);
        this.attributes = new ArrayList<DeviceRecord>();
        this.branchOffsets = new ArrayList<Integer>();
        this.instructions = new ArrayList<Frame>();
        this.maxLocals = maxLocals;
        this.maxStack = maxStack;
        this.codeLength = 0;
        this.exceptionTable = exceptionTable;
        this.branchOffsets.add(0);
        // n counts instruction slots, not bytes; a wide instruction takes two slots, so every
        // later slot shifts by one.
        int n = 0;
        for (int i = 0; i < array.length; ++i) {
            final Frame fromOpcode = Frame.fromOpcode(array[i] & 0xFF);
            fromOpcode.setOffset(n++);
            // initialize receives the byte position where this instruction starts, before its own
            // length is added.
            fromOpcode.initialize(bandHeader, pack200JarWriter, this.codeLength);
            this.instructions.add(fromOpcode);
            this.codeLength += fromOpcode.getLength();
            // Last offset recorded so far. Example: a first instruction of length 3, not wide, in
            // a longer array turns [0] into [0, 3]; if it were wide the list would become [0, 1,
            // 3].
            final int intValue = (Integer) CollectionUtil.getFromEnd(this.branchOffsets, 1);
            if (fromOpcode.isWide()) {
                ++n;
                this.branchOffsets.add(intValue + 1);
            }
            // No entry is added after the final byte, and this test uses i before any skip below.
            if (i < array.length - 1) {
                this.branchOffsets.add(intValue + fromOpcode.getLength());
            }
            // this opcode is followed by an extra byte that is skipped
            if (fromOpcode.getOpcode() == 196) {
                ++i;
            }
        }
        // Runs only after all instructions are added and codeLength is final, so linkTo receives a
        // fully built attribute.
        final Iterator<Frame> iterator = this.instructions.iterator();
        while (iterator.hasNext()) {
            iterator.next().linkTo(this);
        }
    }
    
    public static void addLabelsTo(final List list, final ShortIndexRecord shortIndexRecord) {
        shortIndexRecord.readIndices(list);
    }
    
    public static void writeAttribute(final AttributeVisitor attributeVisitor, final DeviceRecord deviceRecord) {
        deviceRecord.accept(attributeVisitor);
    }
    
    public static void writeInstruction(final AttributeVisitor attributeVisitor, final Frame frame) {
        frame.accept(attributeVisitor);
    }
    
    public static void writeExceptionEntry(final AttributeVisitor attributeVisitor, final ShortIndexRecord shortIndexRecord) {
        shortIndexRecord.accept(attributeVisitor);
    }
    
    public static void setConstantPool(final ConstantPoolEntry constantPool) {
        CodeAttribute.constantPool = constantPool;
    }
    
    @Override
    public Asn1Object[] getChildren() {
        // Order: header, instructions, attributes, then the label table of each exception entry
        // whose table is non-null.
        final int size = this.attributes.size();
        final ArrayList<Object> list = new ArrayList<Object>(size + this.instructions.size() + 9 + 1);
        list.add(this.getHeader());
        list.addAll(this.instructions);
        list.addAll(this.attributes);
        final Iterator<ShortIndexRecord> iterator = this.exceptionTable.iterator();
        while (iterator.hasNext()) {
            final LabelTable table = iterator.next().getTable();
            if (table != null) {
                list.add(table);
            }
        }
        return list.toArray(Asn1Object.EMPTY_ARRAY);
    }
    
    @Override
    public void writeTo(final AttributeVisitor attributeVisitor) {
        // Visits the superclass part first, then attributes, instructions and exception entries in
        // that order.
        super.writeTo(attributeVisitor);
        this.attributes.forEach(deviceRecord -> deviceRecord.accept(attributeVisitor));
        this.instructions.forEach(frame -> frame.accept(attributeVisitor));
        this.exceptionTable.forEach(shortIndexRecord -> shortIndexRecord.accept(attributeVisitor));
    }
    
    @Override
    public int getAttributeLength() {
        // The 10 covers the two shorts and the int written before the code plus the
        // exception-count short; the 2 is the attribute-count short. Example: codeLength 5, one
        // exception entry and no attributes give 5 + 10 + 8 + 2 = 25.
        int n = this.codeLength + 10 + this.exceptionTable.size() * 8 + 2;
        final Iterator<DeviceRecord> iterator = this.attributes.iterator();
        while (iterator.hasNext()) {
            n += iterator.next().totalLength();
        }
        return n;
    }
    
    @Override
    public void writeBody(final DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeShort(this.maxStack);
        dataOutputStream.writeShort(this.maxLocals);
        dataOutputStream.writeInt(this.codeLength);
        final Iterator<Frame> iterator = this.instructions.iterator();
        while (iterator.hasNext()) {
            iterator.next().writeTo(dataOutputStream);
        }
        dataOutputStream.writeShort(this.exceptionTable.size());
        final Iterator<ShortIndexRecord> iterator2 = this.exceptionTable.iterator();
        while (iterator2.hasNext()) {
            iterator2.next().writeIndices(dataOutputStream);
        }
        dataOutputStream.writeShort(this.attributes.size());
        final Iterator<DeviceRecord> iterator3 = this.attributes.iterator();
        while (iterator3.hasNext()) {
            iterator3.next().writeTo(dataOutputStream);
        }
    }
    
    @Override
    public int[] getSubOffsets() {
        return null;
    }
    
    @Override
    public void collectOffsets(final List<Integer> list) {
        // Appends the indices of each exception entry to list, the same call addLabelsTo makes for
        // a single entry.
        this.exceptionTable.forEach(shortIndexRecord -> shortIndexRecord.readIndices(list));
    }
    
    /**
     * Copies codeLength into offset-based records when they are added; a record put into the
     * attributes list directly does not get it.
     */
    public void addAttribute(final DeviceRecord deviceRecord) {
        this.attributes.add(deviceRecord);
        if (deviceRecord instanceof CodeOffsetRecord) {
            ((CodeOffsetRecord)deviceRecord).setCodeLength(this.codeLength);
        }
        if (deviceRecord instanceof CodeOffsetTableRecord) {
            ((CodeOffsetTableRecord)deviceRecord).setCodeLength(this.codeLength);
        }
    }
    
    @Override
    public String toString() {
        return "Code: " + this.getAttributeLength() + " bytes";
    }
}
