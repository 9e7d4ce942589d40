package unnamed;

import java.io.PrintStream;

public final class ClassDisassembler extends WrappingPrinter {
	public ClassDisassembler(byte[] bytes, PrintStream out,
                              String header, FormatOptions options) {
		super(bytes, out, header, options);
	}

	/**
	 * Disassembles class file bytes and writes human-readable output
	 * to the given stream.
	 *
	 * @param bytes class file bytes
	 * @param out where to send human-oriented output
	 * @param header header string to attach to the output
	 * @param options output options
	 */
	public static void disassemble(byte[] bytes, PrintStream out,
                            String header, FormatOptions options) {
		// The trailing 0 picks the constructor that ignores its int, so it behaves like the
		// four-argument one.
		ClassDisassembler disassembler =
            new ClassDisassembler(bytes, out, header, options, 0);
		disassembler.disassembleAll();
	}

    /**
     * Parses and prints the bytes, flagging any extra data at the end.
     */
	public void disassembleAll() {
		byte[] bytes = this.bytes;

		ArrayStorage storage = new ArrayStorage(bytes);
        ClassParser parser
            = new ClassParser(storage, label, filled);
        parser.setOptions(ParsingOptions.DEFAULT);
        // Set before parse so the parser prints through this instance.
        parser.printer = this;
        parser.parse();

        int consumedBytes = printedCount;
		// Bytes beyond printedCount are shown as one trailing row; for example, 100 bytes with 96
		// printed gives a 4-byte row at offset 96.
		if (consumedBytes != bytes.length) {
			int extraAtEnd = bytes.length - consumedBytes;
			printRow(storage, consumedBytes, extraAtEnd,
                "<extra data at end of file>");
        }
	}

	public ClassDisassembler(byte[] bytes, PrintStream out,
                              String header, FormatOptions options, int i) {
		super(bytes, out, header, options);
	}
}
