package unnamed;

/**
 * Class that represents a position in an original source file.
 * Instances of this class are immutable.
 */
public final class SourcePosition {
	public static final SourcePosition NO_POSITION = new SourcePosition(null,
			-1, -1);

	public final CstType file;
	public final int address;
	public final int line;

	public SourcePosition(CstType sourceFile, int address, int line) {
		if (address < -1) {
			throw new IllegalArgumentException("address < -1");
		}

		if (line < -1) {
			throw new IllegalArgumentException("line < -1");
		}

		this.file = sourceFile;
		this.address = address;
		this.line = line;
	}

	/**
	 * Gets the address.
	 *
	 * @return address
	 */
	public int getAddress() {
		return address;
	}

	/**
	 * Gets the line number.
	 *
	 * @return line number
	 */
	public int getLine() {
		return line;
	}

	/**
	 * Gets the file.
	 *
	 * @return file
	 */
	public CstType getFile() {
		return file;
	}



	/**
	 * Returns whether or not this position is on the same line as the one
	 * passed in.
	 */
	public boolean isSameLine(SourcePosition other) {
		return line == other.line;
	}

	/**
	 * Returns whether or not this position is on the same file and line as the one
	 * passed in.
	 */
	public boolean isSameFileAndLine(SourcePosition other) {
		return (line == other.line)
				&& (file == other.file || (file != null && file.equals(other.file)));
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof SourcePosition))
			return false;
		if (this == other)
			return true;

		SourcePosition oxe = (SourcePosition) other;

		return (address == oxe.address) && isSameFileAndLine(oxe);
	}

	@Override
	public int hashCode() {
		return (file == null ? 0 : file.file.hashCode()) + address + line;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(50);

		if (file != null) {
			sb.append(file.toHuman());
			sb.append(":");
		}

		if (line >= 0) {
			sb.append(line);
		}

		sb.append('@');

		if (address < 0) {
			sb.append("????");
		} else {
			sb.append(Hex.format(address));
		}

		return sb.toString();
	}
}
