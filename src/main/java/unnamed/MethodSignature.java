/*
 * Describes one method by owner type, name, parameter types and return type, and at construction
 * derives a name-and-descriptor pair and an owner-bound constant from them. getDescriptor
 * assembles the JVM-style descriptor string from the descriptors of the parts. Equality compares
 * all four parts.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * A method signature.
 * @param <D> The declaring type.
 * @param <R> The return type.
 */
public final class MethodSignature<D, R> {

    /**
     * Owner type descriptor.
     */
    public final TypeDescriptor<D> owner;

    /**
     * Method name.
     */
    public final String name;

    /**
     * Method parameters.
     */
    public final TypeList parameterList;

    /**
     * Constant built from the owner type and the name-and-type pair.
     */
    public final ObjectValue methodHandle;

    /**
     * Return type descriptor.
     */
    public final TypeDescriptor<R> returnType;

    /**
     * Name and descriptor pair.
     */
    public final NameAndType nameAndType;

    /**
     * Constructor.
     * @param owner      The owner type descriptor.
     * @param returnType Return type descriptor.
     * @param name       Method name.
     * @param methodList Method parameters.
     */
    public MethodSignature(final TypeDescriptor<D> owner,
        final TypeDescriptor<R> returnType,
        final String name,
        final TypeList methodList) {
        super();
        // All four arguments are required: any null makes throw null raise a NullPointerException
        // before any field is set.
        if (owner == null || returnType == null || name == null || methodList == null) {
            throw null;
        }
        this.owner = owner;
        this.returnType = returnType;
        this.name = name;
        this.parameterList = methodList;
        // The descriptor built here leaves the owner out, e.g. name run with no parameters and
        // return V gives the pair run and ()V.
        nameAndType = new NameAndType(new CstType(name), new CstType(getDescriptor(false)));
        // Must follow the nameAndType assignment, since that pair is one of its inputs.
        methodHandle = new ObjectValue(owner.typeMetadata, nameAndType, 0);
    }

    public TypeDescriptor<D> getOwner() {
        return owner;
    }

    public String getName() {
        return name;
    }

    public List<TypeDescriptor<?>> getParameters() {
        return parameterList.asList();
    }

    public TypeDescriptor<R> getReturnType() {
        return returnType;
    }

    public boolean isConstructor() {
        // <init> is the JVM's fixed name for constructors.
        return name.equals("<init>");
    }

    public boolean isStaticInitializer() {
        // <clinit> is the JVM's fixed name for a class's static initializer.
        return name.equals("<clinit>");
    }

    /**
     * With owner true, the owner type becomes the first parameter of the returned prototype.
     */
    public MethodPrototype getMethodType(boolean owner) {
        return MethodPrototype.fromDescriptor(getDescriptor(owner));
    }

    public String getDescriptor(boolean owner) {
        final StringBuilder sb = new StringBuilder();
        sb.append("(");
        if (owner) {
            sb.append(this.owner.descriptor);
        }
        for (TypeDescriptor<?> typeDescriptor : parameterList.types) {
            sb.append(typeDescriptor.descriptor);
        }
        sb.append(")");
        sb.append(returnType.descriptor);
        return sb.toString();
    }

    @Override
    public int hashCode() {
        // Folds in owner descriptor, name, the parameter type array and the return descriptor in
        // that order, so the same parts in another order hash differently.
        int i = HashUtil.accumulate(owner.descriptor, 527, 31);
        i = HashUtil.accumulate(name, i, 31);
        i = (Arrays.hashCode(parameterList.types) + i) * 31;
        return returnType.descriptor.hashCode() + i;
    }

    @Override
    public boolean equals(final Object object) {
        if (object instanceof MethodSignature) {
            final MethodSignature<?, ?> anotherSignature = (MethodSignature<?, ?>) object;
            return anotherSignature.owner.equals(owner)
                    && anotherSignature.name.equals(name)
                    && anotherSignature.parameterList.equals(parameterList)
                    && anotherSignature.returnType.equals(returnType);
        }
        return false;
    }

    @Override
    public String toString() {
        return owner + "." + name + "(" + parameterList + ")";
    }
}
