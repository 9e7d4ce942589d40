/*
 * Unpacks a pack200 archive into JAR entries. unpack runs three steps in order. readArchive reads
 * the header, then either buffers the band data (pass-through) or parses the bands at once.
 * decodeBands parses any buffered bands and rebuilds the class files. writeJar writes the entries.
 * Band readers live in public fields and get this writer as context. buildClassFile turns one
 * class index into a ClassFile from the constant pool and code bands. encodeClassFiles fills
 * outputBytes, deflateFlags and passThroughFlags, which writeEntries then consumes in the same
 * file order, so writeEntries needs encodeClassFiles to have run first.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.zip.CRC32;

import org.apache.commons.compress.harmony.pack200.Pack200Exception;

/**
 * Decompresses a pack200 archive to a JAR file.
 */

public class Pack200JarWriter {

    /**
     * log prints a message only when logLevel is at least the message's level, so level 0 messages
     * print at every setting.
     */
    public static final int LOG_LEVEL_ERROR = 0;
    @SuppressWarnings("unused")
    public static final int LOG_LEVEL_INFO = 1;
    @SuppressWarnings("unused")
    public static final int LOG_LEVEL_DEBUG = 2;

    /**
     * archiveHeader is created in readArchive and the other band readers in readBands;
     * encodeClassFiles prepares each one before use.
     */
    public ArchiveHeader archiveHeader;
    public ConstantPoolBands constantPool;
    public ClassBands classBands;
    public ItemComparison methodBands;
    public CodeBands codeBands;
    public AttributeBands attributeBands;
    public FileBands fileBands;

    /**
     * Rebuilt class bytes, indexed by class number rather than file number, written by
     * encodeClassFiles and read back in the same order by writeEntries.
     */
    public byte[][] outputBytes;
    /**
     * deflateFlags and passThroughFlags are indexed by file number and sized to the archive's file
     * count.
     */
    public boolean[] deflateFlags;
    public boolean[] passThroughFlags;

    /**
     * Once deflateFlagSet is true, deflateFlag replaces every per-file and archive-wide deflate
     * hint.
     */
    public boolean deflateFlagSet;
    public boolean deflateFlag;
    /**
     * When set, readArchive buffers the band bytes into remainingInput instead of parsing them
     * immediately.
     */
    public boolean passThrough;
    public InputStream remainingInput;
    public int logLevel;
    public PrintWriter logWriter;

    public Pack200JarWriter() {
    }

    /**
     * Rebuilds one class from the bands: version, source-file and other attributes,
     * class/super/interface references, fields, methods and an optional InnerClasses attribute,
     * each registered with the class's own constant pool before their indices are resolved.
     */
    public final ClassFile buildClassFile(final int classNum) {
        final ClassFile classFile = new ClassFile();

        // Per-class versions are used when the bands carry them, otherwise the archive defaults.
        final int[] majorVersions = codeBands.getMajorVersions();
        final int[] minorVersions = codeBands.getMinorVersions();
        if (majorVersions != null) {
            classFile.major = majorVersions[classNum];
            classFile.minor = minorVersions[classNum];
        } else {
            classFile.major = archiveHeader.getDefaultMajor();
            classFile.minor = archiveHeader.getDefaultMinor();
        }
        final AttributeVisitor cp = classFile.constantPool;
        final int classNameIndex = codeBands.getClassNameIndices()[classNum];
        final String className = constantPool.getStrings()[classNameIndex];
        // Index just past the last '/', or 0 with no package: "a/b/C" gives 4.
        final int packagePathEnd = className.lastIndexOf("/") + 1;
        final List attributes = codeBands.getAttributeLists()[classNum];
        SourceFileAttribute sourceFileAttribute = null;
        // The last record whose isEncrypted() is true becomes the source-file attribute; the rest
        // are appended after it below.
        for (final DeviceRecord deviceRecord : (List<DeviceRecord>) attributes) {
            if (deviceRecord.isEncrypted()) {
                sourceFileAttribute = (SourceFileAttribute) deviceRecord;
            }
        }
        if (sourceFileAttribute != null) {
            classFile.attributes = new DeviceRecord[] { (DeviceRecord) cp.addItem(sourceFileAttribute) };
        } else {
            // With no such record, a source-file index matching the "SourceFile" layout means the
            // name must be derived from the class name.
            if (classBands.getAttributeLayouts().findLayout("SourceFile", 0).matches(codeBands.getSourceFileIndices()[classNum])) {
                // The archive doesn't use the pre-pack 'null' value for the file name,
                // so work it out from the class name
                int innerClassNameIndex = -1;
                // Find the last character at or below '$'
                for (int i = 0; i < className.length(); i++) {
                    // Every character up to and including '$' in code order counts, so
                    // innerClassNameIndex ends at the last such character.
                    if (className.charAt(i) <= '$') {
                        innerClassNameIndex = i;
                    }
                }
                String sourceFileValue;
                // When that character lies in the simple-name part, appendRange builds the value
                // from that range; otherwise the whole simple name is used, e.g. "p/Foo" has
                // packagePathEnd 2 and gives "Foo.java".
                if (innerClassNameIndex > -1 && packagePathEnd <= innerClassNameIndex) {
                    sourceFileValue = SsidBuilder.appendRange(className, packagePathEnd, innerClassNameIndex, new StringBuilder(), ".java");
                } else {
                    sourceFileValue = className.substring(packagePathEnd) + ".java";
                }
                classFile.attributes = new DeviceRecord[] { (DeviceRecord) (cp.addItem(new SourceFileAttribute(constantPool.getUtf8Index(sourceFileValue, false)))) };
            } else {
                // An empty array keeps the length arithmetic below valid.
                classFile.attributes = new DeviceRecord[] {};
            }
        }
        // The remaining records keep their original order after the source-file attribute.
        final ArrayList rest = new ArrayList(attributes.size());
        for (int i = 0; i < attributes.size(); i++) {
            final DeviceRecord deviceRecord = (DeviceRecord)attributes.get(i);
            if (!deviceRecord.isEncrypted()) {
                rest.add(deviceRecord);
            }
        }
        // Grows the array by copying the existing attributes, then appending each remaining
        // record, which is also registered with cp.
        int previous = classFile.attributes.length;
        DeviceRecord[] temp = classFile.attributes;
        classFile.attributes = new DeviceRecord[classFile.attributes.length + rest.size()];
        System.arraycopy(temp, 0, classFile.attributes, 0, temp.length);
        for (int i = 0; i < rest.size(); i++) {
            final DeviceRecord deviceRecord = (DeviceRecord) rest.get(i);
            cp.addItem(deviceRecord);
            classFile.attributes[previous + i] = deviceRecord;
        }

        // References are registered with cp now so that indexOf can resolve them after finish.
        final Asn1Object thisClass = cp.addItem(constantPool.getEntry(codeBands.getClassNameIndices()[classNum]));
        final Asn1Object superClass = cp.addItem(constantPool.getEntry(codeBands.getSuperClassIndices()[classNum]));
        final Asn1Object[] interfaces = new Asn1Object[codeBands.getInterfaceIndices()[classNum].length];
        for (int index = 0; index < interfaces.length; index++) {
            interfaces[index] = cp.addItem(constantPool.getEntry(codeBands.getInterfaceIndices()[classNum][index]));
        }
        // Each field's name-and-type index selects both a descriptor entry, through
        // getClassIndices, and a name entry, through getNameIndices.
        final Asn1Object[] fields = new Asn1Object[codeBands.getFieldCount()[classNum]];
        for (int eachField = 0; eachField < fields.length; eachField++) {
            final int nameAndTypeIndex = codeBands.getFieldNameIndices()[classNum][eachField];
            final int descriptorIndex = constantPool.getClassIndices()[nameAndTypeIndex];
            final int nameIndex = constantPool.getNameIndices()[nameAndTypeIndex];
            final ConstantPoolEntry descriptor = constantPool.getClassEntry(descriptorIndex);
            final ConstantPoolEntry name = constantPool.getNameEntry(nameIndex);
            final FieldKey newField = new FieldKey(descriptor, name, codeBands.getFieldFlags()[classNum][eachField], //
                    codeBands.getFieldValues()[classNum][eachField], 0);
            fields[eachField] = cp.addItem(newField);
        }

        // Methods resolve the same way and also carry the method's own descriptor index from the
        // code bands.
        final Asn1Object[] methods = new Asn1Object[codeBands.getMethodCount()[classNum]];
        for (int eachMethod = 0; eachMethod < methods.length; eachMethod++) {
            final int nameAndTypeIndex = codeBands.getMethodNameIndices()[classNum][eachMethod];
            final int descriptorIndex = constantPool.getClassIndices()[nameAndTypeIndex];
            final int nameIndex = constantPool.getNameIndices()[nameAndTypeIndex];
            final ConstantPoolEntry descriptor = constantPool.getClassEntry(descriptorIndex);
            final ConstantPoolEntry name = constantPool.getNameEntry(nameIndex);
            final MethodKey mk = new MethodKey(descriptor, name, codeBands.getMethodFlags()[classNum][eachMethod], //
                    codeBands.getMethodDescriptorIndices()[classNum][eachMethod], 0);
            methods[eachMethod] = cp.addItem(mk);
        }

        // Called once all class members are registered; the InnerClasses attribute may still be
        // added after it below.
        cp.finish();

        // Inner classes recorded for this class in the bands
        final SortableItem[] innerClassesForThisClass = getCodeBands().getInnerClassesPerClass()[classNum];
        // null means the bands record no inner classes for this class; an empty array means they
        // record an explicitly empty list.
        final boolean writeInnerClassAttribute = innerClassesForThisClass != null ? true : false;
        boolean addedInnerClassAttribute = false;
        final InnerClassesAttribute ica = new InnerClassesAttribute("InnerClasses");

        // Inner classes known for this class name are merged with the band list, and an entry
        // present in both is dropped (see mergeInnerClasses).
        final SortableItem[] pullFromMap = getMethodBands().getInnerClasses(className, cp);
        final List<SortableItem> classes = mergeInnerClasses(innerClassesForThisClass, pullFromMap);

        for (final SortableItem innerClass : classes) {
            final int innerClassNameIndex = innerClass.getInnerClassIndex();
            final int outerClassNameIndex = innerClass.getOuterClassIndex();
            final int simpleClassNameIndex = innerClass.getNameIndex();
            final String innerClassName = innerClass.getInnerName();
            final String outerClassName = innerClass.getOuterName();
            final String simpleClassName = innerClass.getSimpleName();
            // Each reference is resolved by index when one was recorded, that is not -1, and by
            // name otherwise; anonymous classes get no simple name and classes without an outer
            // class get no outer reference.
            final ClassReference innerClassCR = innerClassNameIndex != -1 ? constantPool.getEntry(innerClassNameIndex) : constantPool
                    .getClassRefByName(innerClassName);
            ConstantPoolEntry simpleCR = null;
            if (!innerClass.isAnonymous()) {
                simpleCR = simpleClassNameIndex != -1 ? constantPool.getClassEntry(simpleClassNameIndex) : constantPool.getEntryByName(simpleClassName);
            }
            ClassReference outerCR = null;
            if (innerClass.hasOuterClass()) {
                outerCR = outerClassNameIndex != -1 ? constantPool.getEntry(outerClassNameIndex) : constantPool.getClassRefByName(outerClassName);
            }

            ica.addInnerClass(innerClassCR, outerCR, simpleCR, innerClass.flags);
            addedInnerClassAttribute = true;
        }

        // An explicitly empty band list suppresses the attribute even when entries were merged in
        // from pullFromMap.
        if (writeInnerClassAttribute && innerClassesForThisClass.length == 0) {
            addedInnerClassAttribute = false;
        }
        // The attribute is appended only when an entry was added; it is also registered with cp.
        if ((writeInnerClassAttribute || pullFromMap.length != 0) && addedInnerClassAttribute) {
            final DeviceRecord[] temp2 = classFile.attributes;
            previous = classFile.attributes.length;
            classFile.attributes = new DeviceRecord[classFile.attributes.length + 1];
            System.arraycopy(temp2, 0, classFile.attributes, 0, temp2.length);
            classFile.attributes[previous] = ica;
            cp.addAttribute(ica);
        }
        // The context is set before the indexOf lookups below.
        cp.setContext(this);
        // The flag value is cast to int, so any higher bits are dropped.
        classFile.accessFlags = (int) codeBands.getClassFlags()[classNum];
        classFile.thisClass = cp.indexOf(thisClass);
        classFile.superClass = cp.indexOf(superClass);
        classFile.interfaces = new int[interfaces.length];
        for (int index = 0; index < classFile.interfaces.length; index++) {
            classFile.interfaces[index] = cp.indexOf(interfaces[index]);
        }
        classFile.fields = fields;
        classFile.methods = methods;

        return classFile;
    }

    /**
     * Merges the lists in order: band entries first, then pulled ones, each kept once by equals.
     * An item from pull already seen adds a removal, and each removal deletes the first equal
     * element. inner [A,B] and pull [B,C] give [A,B,C], then [A,C]; pull [C,C] alone gives [C],
     * then [].
     */
    public final List<SortableItem> mergeInnerClasses(final SortableItem[] inner, final SortableItem[] pull) {
        final List<SortableItem> list = new ArrayList<SortableItem>(pull.length);
        final List<SortableItem> toRemove = new ArrayList<>(pull.length);
        final HashSet<SortableItem> hs = new HashSet<>(pull.length);
        if (inner != null) {
            for (final SortableItem item : inner) {
                if (hs.add(item)) {
                    list.add(item);
                }
            }
        }
        for (final SortableItem item : pull) {
            if (hs.add(item)) {
                list.add(item);
            } else {
                toRemove.add(item);
            }
        }
        toRemove.forEach(list::remove);
        return list;
    }

    public ClassBands getClassBands() {
        return classBands;
    }

    public CodeBands getCodeBands() {
        return codeBands;
    }

    public FileHeader getFileHeader() {
        return constantPool.getFileHeader();
    }

    public ConstantPoolBands getConstantPool() {
        return constantPool;
    }

    public ItemComparison getMethodBands() {
        return methodBands;
    }

    public ArchiveHeader getArchiveHeader() {
        return archiveHeader;
    }

    /**
     * logWriter must be set by setLogOutput before a message at or below logLevel is logged.
     */
    public void log(final int level, final String message) {
        if (logLevel >= level) {
            logWriter.println(message);
        }
    }

    /**
     * Set a deflation hint that overrides the per-file hints
     * read from the pack file
     *
     * @param deflate whether all entries are deflated
     */
    public void setDeflateFlag(final boolean deflate) {
        // From here on, encodeClassFiles ignores the per-file and archive-wide deflate hints.
        deflateFlagSet = true;
        deflateFlag = deflate;
    }

    /**
     * Decode the archive by going through each class and rebuilding it.
     *
     * @throws IOException
     * @throws Pack200Exception
     */
    public final void encodeClassFiles() throws IOException, Pack200Exception {
        // Every band is prepared before any file is processed; the bands must already have been
        // read.
        archiveHeader.prepare();
        constantPool.prepare();
        classBands.prepare();
        methodBands.prepare();
        codeBands.prepare();
        attributeBands.prepare();
        fileBands.prepare();
        int classNum = 0;
        final int numFiles = archiveHeader.getFileCount();
        final String[] fileNames = fileBands.getFileNames();
        final int[] options = fileBands.getFileFlags();
        final ArchiveOptions archiveOptions = archiveHeader.getOptions();
        outputBytes = new byte[numFiles][];
        deflateFlags = new boolean[numFiles];
        passThroughFlags = new boolean[numFiles];
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(bytes);
        for (int resourceFile = 0; resourceFile < numFiles; resourceFile++) {
            boolean isClassFile = false;
            String name = fileNames[resourceFile];
            // A null or empty name marks a class file, and so does bit 2 of the file options.
            if (name == null || name.isEmpty()) {
                isClassFile = true;
            }
            isClassFile = isClassFile || (options[resourceFile] & 2) == 2;
            // An unnamed class file takes the current class's constant-pool name plus ".class",
            // e.g. "p/Foo" gives "p/Foo.class".
            if (isClassFile && (name == null || name.isEmpty())) {
                name = constantPool.getStrings()[codeBands.getClassNameIndices()[classNum]] + ".class";
                fileNames[resourceFile] = name;
            }
            if (!deflateFlagSet) {
                // Without an override, an entry is deflated when bit 1 of its options or the
                // archive-wide deflate option is set.
                deflateFlags[resourceFile] = (options[resourceFile] & 1) == 1 || archiveOptions.isDeflateEnabled() ? true : false;
            } else {
                deflateFlags[resourceFile] = deflateFlag;
            }

            // classNum advances only on class files, so the k-th class file uses class index k.
            // Other files keep passThroughFlags false and are later written from the file bands'
            // bytes.
            if (isClassFile) {
                passThroughFlags[resourceFile] = true;
                final ClassFile classFile = buildClassFile(classNum);
                classFile.write(out);
                out.flush();
                outputBytes[classNum] = bytes.toByteArray();
                // Resetting the shared buffer makes each outputBytes slot hold only its own class.
                bytes.reset();
                classNum++;
            } else {
                passThroughFlags[resourceFile] = false;
            }
        }
    }

    /**
     * Each reader consumes its part of the same stream, so this order must match the archive's
     * band layout.
     */
    public final void readBands(final InputStream in) throws IOException, Pack200Exception {
        log(LOG_LEVEL_DEBUG, "-------");
        constantPool = new ConstantPoolBands(this);
        constantPool.read(in);
        classBands = new ClassBands(this);
        classBands.read(in);
        methodBands = new ItemComparison(this);
        methodBands.read(in);
        codeBands = new CodeBands(this);
        codeBands.read(in);
        attributeBands = new AttributeBands(this, 0);
        attributeBands.read(in);
        fileBands = new FileBands(this);
        fileBands.read(in);
        fileBands.finish();
    }

    /**
     * Set the logging level.
     *
     * @param log
     *            - Level to log.
     */
    public void setLogLevel(final int log) {
        logLevel = log;
    }

    /**
     * Set the stream that log messages will be printed to.
     *
     * @param out
     *            - OutputStream to print to
     */
    public void setLogOutput(final OutputStream out) {
        logWriter = new PrintWriter(new OutputStreamWriter(out, Charset.defaultCharset()), false);
    }

    public void setPassThrough(final boolean passThrough) {
        this.passThrough = passThrough;
    }

    /**
     * Decompress all the packed pack files in the supplied InputStream and output
     * a JarOutputStream.
     *
     * @param in
     * @param out
     * @throws IOException
     * @throws Pack200Exception
     */
    public void unpack(final InputStream in, final JarOutputStream out) throws IOException, Pack200Exception {
        readArchive(in);
        decodeBands();
        writeJar(out);
    }

    /**
     * Read and parse the archive header.
     *
     * @param in
     *            InputStream to read the archive from.
     * @throws IOException
     * @throws Pack200Exception
     */
    public void readArchive(final InputStream in) throws IOException, Pack200Exception {
        // Archive size minus header size gives the band length. For example, 1000 and 40 give 960
        // bytes to buffer. A zero archive size, or pass-through being off, parses the bands
        // straight from the stream.
        final LengthLimitedInputStream wrap = StreamWrapper.wrap(in);
        archiveHeader = new ArchiveHeader(this);
        archiveHeader.readFrom(wrap);
        final long size = archiveHeader.getArchiveSize() - archiveHeader.getHeaderSize();
        if (passThrough && archiveHeader.getArchiveSize() != 0) {
            // The range check keeps the int cast below from wrapping.
            if (size < 0 || size > Integer.MAX_VALUE) {
                throw new Pack200Exception("Invalid archive size: " + size);
            }
            final byte[] inflated = readRange(wrap, (int) size);
            remainingInput = new BufferedInputStream(new ByteArrayInputStream(inflated));
        } else {
            readBands(wrap);
        }
    }

    /**
     * Reads up to length bytes in chunks of at most 8192 and stops early at end of stream, so the
     * result can be shorter than length; the initial capacity is capped at 8192.
     */
    private static byte[] readRange(final InputStream in, final int length) throws IOException {
        final byte[] buffer = new byte[8192];
        final ByteArrayOutputStream collected = new ByteArrayOutputStream(Math.min(length, buffer.length));
        int remaining = length;
        int n;
        while (remaining > 0 && (n = in.read(buffer, 0, Math.min(remaining, buffer.length))) != -1) {
            collected.write(buffer, 0, n);
            remaining -= n;
        }
        return collected.toByteArray();
    }

    /**
     * Decode the archive bands.
     *
     * @throws IOException
     * @throws Pack200Exception
     */
    public void decodeBands() throws IOException, Pack200Exception {
        // remainingInput is set only by the pass-through branch of readArchive.
        if (remainingInput != null) {
            readBands(remainingInput);
        }
        encodeClassFiles();
    }

    /**
     * Write the read-in JAR entries to a JAR OutputStream.
     *
     * @param out
     * @throws IOException
     */
    public void writeJar(final JarOutputStream out) throws IOException {
        // The log writer is closed once all entries are written.
        writeEntries(out);
        if (logWriter != null) {
            logWriter.close();
        }
    }

    /**
     * Write the decoded entries to the JarOutputStream.
     *
     * @param out
     * @throws IOException
     */
    public void writeEntries(final JarOutputStream out) throws IOException {
        int numFiles;
        int classNum = 0;
        final String[] fileNames = fileBands.getFileNames();
        final int[] modtimes = fileBands.getFileModtimes();
        final long[] fileLengths = fileBands.getFileLengths();
        final byte[][] fileBits = fileBands.getFileBytes();
        final long archiveModtime = archiveHeader.getModificationTime();
        numFiles = archiveHeader.getFileCount();

        // classNum counts pass-through entries, so outputBytes[classNum] lines up with the order
        // encodeClassFiles used.
        for (int fileNum = 0; fileNum < numFiles; fileNum++) {

            final String name = fileNames[fileNum];
            // File times are second offsets from the archive time and are converted to
            // milliseconds: archive 1000 and file 5 give 1,005,000.
            final long modtime = (modtimes[fileNum] + archiveModtime) * 1000;
            final boolean deflate = deflateFlags[fileNum];
            final JarEntry entry = new JarEntry(name);
            if (deflate) {
                entry.setMethod(JarEntry.DEFLATED);
            } else {
                // A STORED entry needs its size and CRC set before putNextEntry, as
                // ZipOutputStream requires; they come from the same bytes written below.
                entry.setMethod(JarEntry.STORED);
                final CRC32 crc = new CRC32();
                if (passThroughFlags[fileNum]) {
                    crc.update(outputBytes[classNum]);
                    entry.setSize(outputBytes[classNum].length);
                } else {
                    crc.update(fileBits[fileNum]);
                    entry.setSize(fileLengths[fileNum]);
                }
                entry.setCrc(crc.getValue());
            }
            // Only the default zone's raw offset is subtracted, so daylight saving is not taken
            // into account.
            entry.setTime(modtime - TimeZone.getDefault().getRawOffset());
            out.putNextEntry(entry);
            // The source matches the one used for the CRC: rebuilt class bytes or the file bands'
            // original bytes.
            if (passThroughFlags[fileNum]) {
                entry.setSize(outputBytes[classNum].length);
                out.write(outputBytes[classNum]);
                classNum++;
            } else {
                entry.setSize(fileLengths[fileNum]);
                out.write(fileBits[fileNum]);
            }
        }
    }

    /**
     * The argument is ignored; all fields keep their defaults, as with the no-argument
     * constructor.
     */
    public Pack200JarWriter(int i) {
    }
}
