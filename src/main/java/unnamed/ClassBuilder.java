package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a runtime Dalvik class-generation library (no served package does this here). It
 * keeps the class, fields and methods that callers define, with their instructions as text, but
 * cannot turn them into a dex file: createClassLoader always fails with an IOException, which the
 * callers already handle.
 */
public final class ClassBuilder {
    private TypeDescriptor<?> type;

    private TypeDescriptor<?> superType;

    private String sourceFile;

    private int flags;

    private final Map<CacheKey<?, ?>, Integer> fields = new LinkedHashMap<>();

    private final Map<MethodSignature<?, ?>, MethodBuilder> methods = new LinkedHashMap<>();

    public void defineClass(TypeDescriptor<?> type, String sourceFile, int flags, TypeDescriptor<?> superType) {
        if (type == null || superType == null) {
            throw new NullPointerException();
        }
        this.type = type;
        this.sourceFile = sourceFile;
        this.flags = flags;
        this.superType = superType;
    }

    public void addField(CacheKey<?, ?> field, int flags, Object staticValue) {
        if (fields.containsKey(field)) {
            throw new IllegalStateException("already declared: " + field);
        }
        fields.put(field, flags);
    }

    public MethodBuilder createMethod(MethodSignature<?, ?> method, int flags) {
        if (methods.containsKey(method)) {
            throw new IllegalStateException("already declared: " + method);
        }
        MethodBuilder builder = new MethodBuilder(method, flags);
        methods.put(method, builder);
        return builder;
    }

    public List<MethodBuilder> getMethods() {
        return Collections.unmodifiableList(new ArrayList<>(methods.values()));
    }

    /**
     * Would write the defined class as a dex file into dexCache and load it. No dex generation is
     * available here, so this always throws.
     */
    public ClassLoader createClassLoader(ClassLoader parent, File dexCache) throws IOException {
        if (type == null) {
            throw new IllegalStateException("no class defined");
        }
        throw new IOException("cannot generate " + type + " (extends " + superType + ", " + fields.size()
                + " fields, " + methods.size() + " methods): no dex generator on this host");
    }
}
