package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;

/**
 * Reads the attributes of a file.
 */
public final class AttributesReader implements ThreeArgOperation {
	public AttributesReader() {
	}

	/**
	 * Calls Files.readAttributes(Path, Class, LinkOption...)
	 */
	@Override
	public Object apply(final Object path, final Object type, final Object options) throws IOException {
		// Arguments must be a Path, a Class and a LinkOption array. Other types throw
		// ClassCastException.
		return Files.readAttributes((Path) path, (Class) type, (LinkOption[]) options);
	}

	// Variant constructor; the argument is not used.
	public AttributesReader(int i) {
	}
}
