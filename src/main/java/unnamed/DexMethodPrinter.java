/*
 * Finds where strings matching a regular expression are referenced in a parsed dex file and prints
 * one line per reference. The constructor first records the indices of the matching entries of
 * dex.d, then wires a MethodVisitor callback that checks each visited instruction's index against
 * them. scanAndPrint walks every class, setting currentClass and currentMethod so reportIfMatched
 * can name the member holding each hit, and returns the number of lines printed.
 */
package unnamed;

import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Pattern;

public final class DexMethodPrinter {
    public final com.android.dex.e dex;
    public final MethodVisitor methodVisitor;
    public final PrintWriter out;
    /**
     * Positions in dex.d whose text matched the pattern; membership here decides whether a
     * reference is printed.
     */
    public final Set<Integer> stringIds;
    /**
     * Never reset, so a second scanAndPrint call returns a running total.
     */
    public int matchCount;
    public ClassDefinition currentClass;
    public com.android.dex.c.b currentMethod;

    public DexMethodPrinter(com.android.dex.e file, Pattern pattern, PrintWriter printWriter) {
        this.methodVisitor = new MethodVisitor();
        this.matchCount = 0;
        this.dex = file;
        this.out = printWriter;
        this.stringIds = findMatchingIndices(file, pattern);
        methodVisitor.visitor = new MethodVisitor.InstructionVisitor() {
            @Override
            public void visit(DexInstruction[] instructions, DexInstruction instruction) {
                reportIfMatched(instruction.getIndex());
            }
        };
    }

    /**
     * Example: if the current class reads "Foo", the method name is "bar" and entry i is "hello",
     * this prints "Foo.bar hello" and adds one to matchCount.
     */
    public final void reportIfMatched(int i) {
        if (this.stringIds.contains(Integer.valueOf(i))) {
            PrintWriter printWriter = this.out;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(describeCurrentMember()).append(" ").append(this.dex.d.get(i));
            printWriter.println(stringBuilder.toString());
            this.matchCount++;
        }
    }

    /**
     * matchIdx advances for every entry, matched or not, so the stored values are positions in
     * file.d.
     */
    public final Set<Integer> findMatchingIndices(com.android.dex.e file, Pattern pattern) {
        int matchIdx = 0;
        HashSet<Integer> hashSet = new HashSet<>();
        Iterator<String> it = file.d.iterator();
        while (it.hasNext()) {
            if (pattern.matcher((CharSequence) it.next()).find()) {
                hashSet.add(Integer.valueOf(matchIdx));
            }
            matchIdx++;
        }
        return hashSet;
    }

    public int scanAndPrint() {
        com.android.dex.e file = this.dex;
        Iterator it = file.new b().iterator();
        while (it.hasNext()) {
            this.currentClass = (ClassDefinition) it.next();
            // Cleared before the class-level values are scanned so hits there are reported under
            // the class name alone.
            this.currentMethod = null;
            // When this is zero, neither the class's values nor its methods are scanned.
            if (this.currentClass.staticValuesOffset != 0) {
                com.android.dex.c classData = file.s(this.currentClass);
                int i = this.currentClass.ownerIndex;
                if (i != 0) {
                    scanInstructions(new InstructionReader(file.q(i)));
                }
                for (com.android.dex.c.b method : classData.b()) {
                    this.currentMethod = method;
                    if (this.currentMethod.b() != 0) {
                        this.methodVisitor.visitAll(file.t(this.currentMethod).e);
                    }
                }
            }
        }
        // Both are cleared after the walk so no later reportIfMatched uses a stale member.
        this.currentClass = null;
        this.currentMethod = null;
        return this.matchCount;
    }

    /**
     * Requires currentClass to be set, which holds for calls made from within scanAndPrint.
     */
    public final String describeCurrentMember() {
        String str = this.dex.f.get(this.currentClass.typeIndex);
        if (this.currentMethod != null) {
            com.android.dex.h methodId = this.dex.i.get(this.currentMethod.c());
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(str).append(".").append(this.dex.d.get(methodId.d));
            str = stringBuilder.toString();
        }
        return str;
    }

    /**
     * Recurses on the same reader, so nested items are consumed in place and the outer loop
     * resumes after them.
     */
    public final void scanInstructions(InstructionReader reader) {
        int f = reader.readCount();
        for (int i = 0; i < f; i++) {
            // 23 carries a string index, 28 a nested array
            switch (reader.readType()) {
                case 23:
                    reportIfMatched(reader.readIndex());
                    break;
                case 28:
                    scanInstructions(reader);
                    break;
                default:
                    break;
            }
        }
    }
}
