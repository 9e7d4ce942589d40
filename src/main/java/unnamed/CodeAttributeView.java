/*
 * Wraps a method member together with the class data it came from, forwarding member queries to
 * the wrapped object and adding the contents of its Code attribute. All parsing happens once, in
 * the constructor. Line number and local variable tables are gathered only when the matching flag
 * is set and otherwise stay EMPTY. Results are kept in final fields, so the getters just return
 * them. makeSourcePosition combines the class's source file with the line number for a bytecode
 * offset.
 */
package unnamed;

public final class CodeAttributeView implements MethodMember {
    public final MethodMember delegate;
    public final ClassFileInfo constantPool;
    public final CodeAttribute codeAttribute;
    public final LineNumbers lineNumbers;
    public final LocalVariables localVariables;

    public CodeAttributeView(MethodMember delegate, ClassFileInfo constantPool, boolean parseLineNumbers, boolean parseLocalVariables) {
        this.delegate = delegate;
        this.constantPool = constantPool;
        // The Code attribute must be present, and its nested attribute list holds the debug tables
        // read below.
        this.codeAttribute = (CodeAttribute) delegate.getAttributes().findFirst("Code");

        Attributes attributes = this.codeAttribute.attributes;

        LineNumbers lineNumbers = LineNumbers.EMPTY;
        if (parseLineNumbers) {
            LineNumberTableAttribute table = (LineNumberTableAttribute) attributes.findFirst("LineNumberTable");
            // A method can carry several LineNumberTable attributes. findNext moves on to each
            // later one, so their entries are joined in attribute order.
            while (table != null) {
                lineNumbers = LineNumbers.concat(lineNumbers, table.lineNumbers);
                table = (LineNumberTableAttribute) attributes.findNext(table);
            }
        }
        this.lineNumbers = lineNumbers;

        LocalVariables localVariables = LocalVariables.EMPTY;
        if (parseLocalVariables) {
            LocalVariableTableBase varTable = (LocalVariableTableAttribute) attributes.findFirst("LocalVariableTable");
            while (varTable != null) {
                localVariables = LocalVariables.concat(localVariables, varTable.localVariables);
                varTable = (LocalVariableTableAttribute) attributes.findNext(varTable);
            }
            // LocalVariableTypeTable entries are collected apart from LocalVariableTable ones.
            // They are merged in only when at least one exists; otherwise the plain table is kept
            // as built.
            LocalVariables localTypes = LocalVariables.EMPTY;
            LocalVariableTableBase typeTable = (LocalVariableTypeTableAttribute) attributes.findFirst("LocalVariableTypeTable");
            while (typeTable != null) {
                localTypes = LocalVariables.concat(localTypes, typeTable.localVariables);
                typeTable = (LocalVariableTypeTableAttribute) attributes.findNext(typeTable);
            }
            if (localTypes.entries.length != 0) {
                localVariables = LocalVariables.mergeTypes(localVariables, localTypes);
            }
        }
        this.localVariables = localVariables;
    }

    // 0x200 is the interface flag of the declaring class
    public final boolean isDefaultOrStaticInterfaceMethod() {
        // Class initializers are excluded even when the declaring class is an interface.
        return (this.constantPool.getAccessFlags() & 0x200) != 0 && !this.delegate.getNameAndType().isClassInit();
    }

    // 0x8 is the static flag of the method
    public final boolean isStatic() {
        return (this.delegate.getAccessFlags() & 0x8) != 0;
    }

    /**
     * The argument is used as the bytecode offset for the line lookup and is also stored in the
     * position.
     */
    public SourcePosition makeSourcePosition(final int instructionIndex) {
        return new SourcePosition(this.constantPool.getSourceFile(), instructionIndex, this.lineNumbers.lineForOffset(instructionIndex));
    }

    @Override
    public Attributes getAttributes() {
        return this.delegate.getAttributes();
    }

    @Override
    public int getAccessFlags() {
        return this.delegate.getAccessFlags();
    }

    @Override
    public MemberAnnotations getAnnotations() {
        return this.delegate.getAnnotations();
    }

    @Override
    public StringConstant getName() {
        return this.delegate.getName();
    }

    @Override
    public TypeReference getDefiningType() {
        return this.delegate.getDefiningType();
    }

    public StringConstant getSourceFile() {
        return this.constantPool.getSourceFile();
    }

    @Override
    public NameAndType getNameAndType() {
        return this.delegate.getNameAndType();
    }

    @Override
    public StringConstant getDescriptor() {
        return this.delegate.getDescriptor();
    }

    public int getMaxStack() {
        return this.codeAttribute.maxStack;
    }

    public int getMaxLocals() {
        return this.codeAttribute.maxLocals;
    }

    public CatchTable getCatches() {
        return this.codeAttribute.catches;
    }

    public LineNumbers getLineNumbers() {
        return this.lineNumbers;
    }

    public Bytecode getCode() {
        return this.codeAttribute.code;
    }

    public LocalVariables getLocalVariables() {
        return this.localVariables;
    }
}
